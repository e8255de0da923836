/*
 * Dialog button handler that only dismisses the dialog; the advice activity reference is kept but
 * is never read here.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.AdviceAct;

public class AdviceDismissListener implements DialogInterface.OnClickListener {
    public final AdviceAct adviceAct;

    public AdviceDismissListener(AdviceAct adviceAct) {
        this.adviceAct = adviceAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
