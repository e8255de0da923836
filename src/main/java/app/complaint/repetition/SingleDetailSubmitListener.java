/*
 * Opens the rating dialog on the detail screen when the submit control is clicked.
 */
package app.complaint.repetition;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailSubmitListener implements View.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailSubmitListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(View v) {
        SingleRepetitionDetial.callShowRating(detial);
    }
}
