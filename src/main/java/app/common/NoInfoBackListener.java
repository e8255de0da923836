/*
 * Back-button handler that finishes the no-info activity it was given, returning to the previous
 * screen.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.NoInfoAct;

public class NoInfoBackListener implements View.OnClickListener {
    public final NoInfoAct noInfoAct;

    public NoInfoBackListener(NoInfoAct noInfoAct) {
        this.noInfoAct = noInfoAct;
    }

    @Override
    public void onClick(View v) {
        noInfoAct.finish();
    }
}
