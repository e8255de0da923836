/*
 * Click handler that closes the advice success screen through its static closeFrom helper.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.AdviceSuccessAct;

public class AdviceSuccessBackListener implements View.OnClickListener {
    public final AdviceSuccessAct adviceSuccessAct;

    public AdviceSuccessBackListener(AdviceSuccessAct adviceSuccessAct) {
        this.adviceSuccessAct = adviceSuccessAct;
    }

    @Override
    public void onClick(View v) {
        AdviceSuccessAct.closeFrom(adviceSuccessAct);
    }
}
