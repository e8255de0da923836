/*
 * Dialog button handler for ChaxunAct that only closes the dialog; the button index passed in is
 * ignored.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ChaxunAct;

public class ChaxunDialogDismissListener implements DialogInterface.OnClickListener {
    public final ChaxunAct chaxunAct;

    public ChaxunDialogDismissListener(ChaxunAct act) {
        this.chaxunAct = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
