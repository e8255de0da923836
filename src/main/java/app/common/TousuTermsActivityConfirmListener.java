/*
 * Confirm handler for TousuTiaokuanActivity. TousuAct is opened only when the agree box is
 * checked, and it receives the screen's mobile, airport name, value and type. The terms screen is
 * then closed. If the box is unchecked, a short toast asks the user to agree first.
 */
package app.common;

import android.view.View;
import android.widget.Toast;

import com.lorbetia.android.complaints.TousuAct;
import com.lorbetia.android.complaints.TousuTiaokuanActivity;

public class TousuTermsActivityConfirmListener implements View.OnClickListener {
    public final TousuTiaokuanActivity tousuTiaokuanActivity;

    public TousuTermsActivityConfirmListener(TousuTiaokuanActivity activity) {
        this.tousuTiaokuanActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TousuTiaokuanActivity.getAgreeCheck(tousuTiaokuanActivity).isChecked()) {
            TousuAct.start(tousuTiaokuanActivity, TousuTiaokuanActivity.getMobile(tousuTiaokuanActivity),
                    TousuTiaokuanActivity.getAirportName(tousuTiaokuanActivity),
                    TousuTiaokuanActivity.getValue(tousuTiaokuanActivity),
                    TousuTiaokuanActivity.getType(tousuTiaokuanActivity));
            // Finishing here removes the terms screen from the back stack, so backing out of
            // TousuAct does not return to it.
            tousuTiaokuanActivity.finish();
        } else {
            Toast.makeText(tousuTiaokuanActivity,
                    "请您同意以上协议后，点击确定",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
