/*
 * Dialog button handler that closes the dialog and starts a fresh submit on the advice activity.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.AdviceAct;

public class AdviceRetryListener implements DialogInterface.OnClickListener {

    public final AdviceAct adviceAct;

    public AdviceRetryListener(AdviceAct adviceAct) {
        this.adviceAct = adviceAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Each retry builds a new SubmitTask and stores what execute returns on the activity.
        AdviceAct.setSubmitTask(adviceAct, adviceAct.new SubmitTask().execute());
    }
}
