package app.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.log.Logger;
import app.util.UserPrefs;

import com.lorbetia.android.complaints.LoginActivity;

public class LoginUpdateDownloadListener implements DialogInterface.OnClickListener {
    public final LoginActivity.CheckUpdateTask holder;

    public LoginUpdateDownloadListener(LoginActivity.CheckUpdateTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 开始下载
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://" + LoginActivity.getVersionUrl(holder.loginActivity)));
            holder.loginActivity.startActivity(intent);

            if (!UserPrefs.isFirstRun(holder.loginActivity)) {
                Logger.logInfo(holder.loginActivity.getApplicationContext(), "--->开始下载新版本");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!UserPrefs.isFirstRun(holder.loginActivity)) {
                Logger.logError(holder.loginActivity.getApplicationContext(), "", e);
            }
        }
    }
}
