/*
 * The rating dialog's cancel button handler. It dismisses the dialog, finishes the detail screen
 * and logs the button value under the screen's tag.
 */
package app.complaint.repetition;

import android.content.DialogInterface;
import android.util.Log;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailCancelListener implements DialogInterface.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailCancelListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SingleRepetitionDetial.getRatingDialog(detial).dismiss();

        // finish() does not stop this method, so the log call after it still runs.
        detial.finish();
        Log.d(SingleRepetitionDetial.getTag(detial), "onClick: 点击取消按钮的i值："+which);
    }
}
