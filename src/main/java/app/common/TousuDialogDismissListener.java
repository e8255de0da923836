/*
 * Dialog button handler for TousuAct that only closes the dialog; the button index passed in is
 * ignored.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.TousuAct;

public class TousuDialogDismissListener implements DialogInterface.OnClickListener {
    public final TousuAct tousuAct;

    public TousuDialogDismissListener(TousuAct act) {
        this.tousuAct = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
