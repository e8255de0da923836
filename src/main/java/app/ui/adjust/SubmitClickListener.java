/*
 * Hands the whole click to ApplayAdjustAct.submitAdjust, so the checks and the sending are done by
 * the activity. The clicked view is ignored.
 */
package app.ui.adjust;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.adjust.ApplayAdjustAct;

/**
 * Submit control of the mediation request screen: checks the typed request and sends it.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final ApplayAdjustAct activity;

    public SubmitClickListener(ApplayAdjustAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAdjust();
    }
}
