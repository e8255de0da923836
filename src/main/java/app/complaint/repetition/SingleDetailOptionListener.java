/*
 * The rating dialog's option handler. It logs the chosen option and passes its index, which, to
 * the screen as the rating, where the confirm listener later checks it.
 */
package app.complaint.repetition;

import android.content.DialogInterface;
import android.util.Log;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailOptionListener implements DialogInterface.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailOptionListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d(SingleRepetitionDetial.getTag(detial), "onClick: 点击的选项："+which);
        // The raw option index is stored unchanged, so the first option gives 0.
        SingleRepetitionDetial.setRating(detial, which);
    }
}
