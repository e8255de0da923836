/*
 * Click handler that leaves the praise success screen through PriseSuccessAct.goBack for the
 * activity it was built with.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.PriseSuccessAct;

public class PriseSuccessClickListener implements View.OnClickListener {
    public final PriseSuccessAct priseSuccessAct;

    public PriseSuccessClickListener(PriseSuccessAct priseSuccessAct) {
        this.priseSuccessAct = priseSuccessAct;
    }

    @Override
    public void onClick(View v) {
        PriseSuccessAct.goBack(priseSuccessAct);
    }
}
