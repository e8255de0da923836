/*
 * Turns a tap on an item of the advice screen's list into a pick dialog for that slot.
 */
package app.common;

import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.AdviceAct;

public class AdviceItemClickListener implements AdapterView.OnItemClickListener {

    public final AdviceAct adviceAct;

    public AdviceItemClickListener(AdviceAct adviceAct) {
        this.adviceAct = adviceAct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Slot numbers are one-based here: the first item, position 0, is passed as 1.
        AdviceAct.showPickDialogFor(adviceAct, position + 1);
    }
}
