/*
 * Finishes the single-complaint detail screen when its close control is clicked.
 */
package app.complaint.repetition;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailCloseListener implements View.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailCloseListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(View v) {
        detial.finish();
    }
}
