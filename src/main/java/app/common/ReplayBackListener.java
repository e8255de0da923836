/*
 * Click handler that finishes the Replay activity it was given.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.Replay;

public class ReplayBackListener implements View.OnClickListener {
    public final Replay replay;

    public ReplayBackListener(Replay replay) {
        this.replay = replay;
    }

    @Override
    public void onClick(View v) {
        replay.finish();
    }
}
