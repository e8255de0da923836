/*
 * Handles a tap on a dropdown row. It stores the position in the spinner, passes the event to the
 * spinner's item-click and item-selected listeners, and marks the position in the adapter. It then
 * sets the spinner's text to that item and closes the dropdown.
 */
package app.spinner;

import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

public class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final NiceSpinner spinner;

    public SpinnerItemClickListener(final NiceSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NiceSpinner.storeSelectedIndex(spinner, position);
        // Both listeners are optional, and one that is null is skipped.
        if (NiceSpinner.getOnItemClickListener(spinner) != null) {
            NiceSpinner.getOnItemClickListener(spinner).onItemClick(parent, view, position, id);
        }
        if (NiceSpinner.getOnItemSelectedListener(spinner) != null) {
            NiceSpinner.getOnItemSelectedListener(spinner).onItemSelected(parent, view, position, id);
        }
        NiceSpinner.getAdapter(spinner).setSelectedIndex(position);
        // The shown text is getItemAt(position).toString(), so that item must not be null.
        spinner.setText(NiceSpinner.getAdapter(spinner).getItemAt(position).toString());
        spinner.dismissDropDown();
    }
}
