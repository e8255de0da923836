/*
 * Dialog button handler for ChangePasswordAct that closes the dialog and does nothing else,
 * whichever button index is passed in.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.ChangePasswordAct;

public class ChangePasswordDismissListener implements DialogInterface.OnClickListener {
    public final ChangePasswordAct changePasswordAct;

    public ChangePasswordDismissListener(ChangePasswordAct act) {
        this.changePasswordAct = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the whole action, so any button wired to this listener behaves as a plain
        // cancel.
        dialog.dismiss();
    }
}
