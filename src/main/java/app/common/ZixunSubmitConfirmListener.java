/*
 * Confirm handler for ZixunAct's submit dialog: it closes the dialog, creates a new SubmitTask
 * bound to that activity, runs execute on it and gives the returned value to setSubmitTask.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ZixunAct;

public class ZixunSubmitConfirmListener implements DialogInterface.OnClickListener {
    public final ZixunAct zixunAct;

    public ZixunSubmitConfirmListener(ZixunAct act) {
        this.zixunAct = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ZixunAct.setSubmitTask(zixunAct, zixunAct.new SubmitTask().execute());
    }
}
