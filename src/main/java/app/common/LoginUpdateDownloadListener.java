/*
 * Confirm handler for the update prompt raised by LoginActivity's CheckUpdateTask: it closes the
 * dialog and opens the new version's address through an ACTION_VIEW Intent. The start of the
 * download is logged unless this is the first run.
 */
package app.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.log.Logger;
import app.util.UserPrefs;

import com.lorbetia.android.complaints.LoginActivity;

public class LoginUpdateDownloadListener implements DialogInterface.OnClickListener {
    public final LoginActivity.CheckUpdateTask updateTask;

    public LoginUpdateDownloadListener(LoginActivity.CheckUpdateTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 开始下载
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://" + LoginActivity.getVersionUrl(updateTask.loginActivity)));
            updateTask.loginActivity.startActivity(intent);

            if (!UserPrefs.isFirstRun(updateTask.loginActivity)) {
                Logger.logInfo(updateTask.loginActivity.getApplicationContext(), "--->开始下载新版本");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!UserPrefs.isFirstRun(updateTask.loginActivity)) {
                Logger.logError(updateTask.loginActivity.getApplicationContext(), "", e);
            }
        }
    }
}
