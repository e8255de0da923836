/*
 * Finishes the single-complaint detail screen when its back control is clicked.
 */
package app.complaint.repetition;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailBackListener implements View.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailBackListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(View v) {
        detial.finish();
    }
}
