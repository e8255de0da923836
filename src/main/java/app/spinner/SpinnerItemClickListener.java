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
        NiceSpinner.a(spinner, position);
        if (NiceSpinner.a(spinner) != null) {
            NiceSpinner.a(spinner).onItemClick(parent, view, position, id);
        }
        if (NiceSpinner.b(spinner) != null) {
            NiceSpinner.b(spinner).onItemSelected(parent, view, position, id);
        }
        NiceSpinner.c(spinner).setSelectedIndex(position);
        spinner.setText(NiceSpinner.c(spinner).getItemAt(position).toString());
        spinner.dismissDropDown();
    }
}
