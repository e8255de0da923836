/*
 * A dialog button handler that dismisses the detail screen's appeal dialog and then finishes the
 * screen. It ignores which button was pressed, so it can be wired to any button.
 */
package app.complaint.repetition;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class DetailDialogDismissListener implements DialogInterface.OnClickListener {
    public final SingleRepetitionDetial detial;

    public DetailDialogDismissListener(SingleRepetitionDetial detial){
        this.detial=detial;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SingleRepetitionDetial.getAppealDialog(detial).dismiss();
        detial.finish();
    }
}
