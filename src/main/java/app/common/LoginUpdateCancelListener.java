/*
 * Cancel handler for the update prompt raised by LoginActivity's CheckUpdateTask: it closes the
 * dialog and, except on the app's first run, logs that the update was cancelled.
 */
package app.common;

import android.content.DialogInterface;

import app.log.Logger;
import app.util.UserPrefs;

import com.lorbetia.android.complaints.LoginActivity;

public class LoginUpdateCancelListener implements DialogInterface.OnClickListener {
    public final LoginActivity.CheckUpdateTask updateTask;

    public LoginUpdateCancelListener(LoginActivity.CheckUpdateTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The first-run check gates only the log entry; the dialog is always dismissed.
        if (!UserPrefs.isFirstRun(updateTask.loginActivity)) {
            Logger.logInfo(updateTask.loginActivity.getApplicationContext(), "----->取消更新");
        }
    }
}
