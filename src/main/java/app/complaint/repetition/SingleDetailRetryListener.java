/*
 * Starts a new ReplenishTask for the detail screen's complaint each time the retry control is
 * clicked.
 */
package app.complaint.repetition;

import android.view.View;

import app.complaint.task.ReplenishTask;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailRetryListener implements View.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailRetryListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(View v) {
        new ReplenishTask(detial,SingleRepetitionDetial.getComplaint(detial)).execute();
    }
}
