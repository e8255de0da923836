/*
 * Dialog button handler for ChangePasswordAct that closes the dialog and then calls onTerminate on
 * the activity's appManager.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ChangePasswordAct;

public class ChangePasswordExitListener implements DialogInterface.OnClickListener {
    public final ChangePasswordAct changePasswordAct;

    public ChangePasswordExitListener(ChangePasswordAct act) {
        this.changePasswordAct = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before termination is requested, so it is not left on screen while
        // the app is shutting down.
        dialog.dismiss();
        changePasswordAct.appManager.onTerminate();
    }
}
