/*
 * A dialog button handler that dismisses the appeal dialog and starts an AdjustQueryTask for the
 * detail screen's complaint. Unlike the dismiss listener, it leaves the screen open.
 */
package app.complaint.repetition;

import android.content.DialogInterface;

import app.complaint.task.AdjustQueryTask;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class DetailDialogOkListener implements DialogInterface.OnClickListener {
    public final SingleRepetitionDetial detial;

    public DetailDialogOkListener(SingleRepetitionDetial detial) {
        this.detial=detial;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SingleRepetitionDetial.getAppealDialog(detial).dismiss();
        // A new task is built on every click, taking the complaint from the screen at click time.
        new AdjustQueryTask(detial,SingleRepetitionDetial.getComplaint(detial)).execute();
    }
}
