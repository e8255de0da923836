/*
 * Confirm handler for TousuTiaokuanAct. TousuAct is opened only when the agree box is checked, and
 * it receives the screen's mobile, org name, value and type. The terms screen is then closed. If
 * the box is unchecked, a short toast asks the user to agree first.
 */
package app.common;

import android.view.View;
import android.widget.Toast;

import com.lorbetia.android.complaints.TousuAct;
import com.lorbetia.android.complaints.TousuTiaokuanAct;

public class TousuTermsConfirmListener implements View.OnClickListener {
    public final TousuTiaokuanAct tousuTiaokuanAct;

    public TousuTermsConfirmListener(TousuTiaokuanAct act) {
        this.tousuTiaokuanAct = act;
    }

    @Override
    public void onClick(View v) {
        if (TousuTiaokuanAct.getAgreeCheck(tousuTiaokuanAct).isChecked()) {
            TousuAct.start(tousuTiaokuanAct, TousuTiaokuanAct.getMobile(tousuTiaokuanAct),
                    TousuTiaokuanAct.getOrgName(tousuTiaokuanAct),
                    TousuTiaokuanAct.getValue(tousuTiaokuanAct), TousuTiaokuanAct.getType(tousuTiaokuanAct));
            // Finishing here keeps the terms screen out of the back stack behind TousuAct.
            tousuTiaokuanAct.finish();
        } else {
            Toast.makeText(tousuTiaokuanAct,
                    "请您同意以上协议后，点击确定",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
