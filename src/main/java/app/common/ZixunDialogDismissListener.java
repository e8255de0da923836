/*
 * Dialog button handler for ZixunAct that only closes the dialog; the button index passed in is
 * ignored.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ZixunAct;

public class ZixunDialogDismissListener implements DialogInterface.OnClickListener {
    public final ZixunAct zixunAct;

    public ZixunDialogDismissListener(ZixunAct act) {
        this.zixunAct = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
