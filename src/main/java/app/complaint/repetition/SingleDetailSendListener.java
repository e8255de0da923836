/*
 * Starts a new ReplenishTask for the detail screen's complaint on each click, the same action as
 * the retry listener.
 */
package app.complaint.repetition;

import android.view.View;

import app.complaint.task.ReplenishTask;

import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class SingleDetailSendListener implements View.OnClickListener {
    public final SingleRepetitionDetial detial;

    public SingleDetailSendListener(SingleRepetitionDetial detial) {
    this.detial=detial;
    }

    @Override
    public void onClick(View v) {
        new ReplenishTask(detial,SingleRepetitionDetial.getComplaint(detial)).execute();
    }
}
