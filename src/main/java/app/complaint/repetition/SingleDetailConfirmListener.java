/*
 * The rating dialog's confirm button handler. It dismisses the dialog, then branches on the rating
 * the screen reports.
 */
package app.complaint.repetition;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailConfirmListener implements DialogInterface.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailConfirmListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SingleRepetitionDetial.getRatingDialog(detial).dismiss();
        Log.d(SingleRepetitionDetial.getTag(detial), "onClick: 点击确定按钮的i值："+which);
        // A rating above 3, such as 4, opens the appeal dialog and keeps the screen open. A rating
        // of 3 or less shows a short thank-you toast and closes the screen.
        if (SingleRepetitionDetial.getRating(detial)>3)
            SingleRepetitionDetial.callShowAppeal(detial);
        else{
            Toast.makeText(detial,"感谢您的评价",Toast.LENGTH_SHORT).show();
            detial.finish();
        }
    }
}
