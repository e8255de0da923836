/*
 * Click handler that leaves the result screen by passing its TousuResultAct to the activity's
 * static finishResult method.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.TousuResultAct;

public class TousuResultBackListener implements View.OnClickListener {
    public final TousuResultAct tousuResultAct;

    public TousuResultBackListener(TousuResultAct act) {
        this.tousuResultAct = act;
    }

    @Override
    public void onClick(View v) {
        TousuResultAct.finishResult(tousuResultAct);
    }
}
