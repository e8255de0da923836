/*
 * A click on the bound view calls finish on the activity given at construction, the same kind of
 * activity SubmitClickListener works with.
 */
package app.ui.adjust;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.adjust.ApplayAdjustAct;

/**
 * Back control of the mediation request screen: closes it without sending anything.
 */
public class CancelClickListener implements View.OnClickListener {
    public final ApplayAdjustAct activity;

    public CancelClickListener(ApplayAdjustAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
