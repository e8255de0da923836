/*
 * Finishes the single-complaint detail screen when its finish control is clicked.
 */
package app.complaint.repetition;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailFinishListener implements View.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailFinishListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(View v) {
        detial.finish();
    }
}
