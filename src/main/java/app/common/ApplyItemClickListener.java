/*
 * Turns a tap on an item of the apply screen's list into a pick dialog for that slot.
 */
package app.common;

import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.ApplyAct;

public class ApplyItemClickListener implements AdapterView.OnItemClickListener {

    public final ApplyAct applyAct;

    public ApplyItemClickListener(ApplyAct applyAct) {
        this.applyAct = applyAct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Slots are one-based here: position 0 is passed as 1.
        ApplyAct.showPickDialog(applyAct, position + 1);
    }
}
