/*
 * Click handler that leaves the success screen by passing its ZiXunSuccessAct to the activity's
 * static finishSuccess method.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.ZiXunSuccessAct;

public class ZiXunSuccessBackListener implements View.OnClickListener {
    public final ZiXunSuccessAct ziXunSuccessAct;

    public ZiXunSuccessBackListener(ZiXunSuccessAct act) {
        this.ziXunSuccessAct = act;
    }

    @Override
    public void onClick(View v) {
        ZiXunSuccessAct.finishSuccess(ziXunSuccessAct);
    }
}
