/*
 * Dialog button handler that closes the dialog, starts a new SubmitTask on the praise activity and
 * stores what execute returns through PraiseAct.setTask.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.PraiseAct;

public class PraiseConfirmListener implements DialogInterface.OnClickListener {

    public final PraiseAct praiseAct;

    public PraiseConfirmListener(PraiseAct praiseAct) {
        this.praiseAct = praiseAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PraiseAct.setTask(praiseAct, praiseAct.new SubmitTask().execute());
    }
}
