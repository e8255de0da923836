/*
 * Confirm handler for TousuAct's submit dialog: it closes the dialog, creates a new SubmitTask
 * bound to that activity, runs execute on it and gives the returned value to setSubmitTask.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.TousuAct;

public class TousuSubmitConfirmListener implements DialogInterface.OnClickListener {
    public final TousuAct tousuAct;

    public TousuSubmitConfirmListener(TousuAct act) {
        this.tousuAct = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TousuAct.setSubmitTask(tousuAct, tousuAct.new SubmitTask().execute());
    }
}
