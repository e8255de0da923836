package app.common;

import android.content.DialogInterface;

import app.log.Logger;
import app.util.UserPrefs;

import com.lorbetia.android.complaints.LoginActivity;

public class LoginUpdateCancelListener implements DialogInterface.OnClickListener {
    public final LoginActivity.CheckUpdateTask holder;

    public LoginUpdateCancelListener(LoginActivity.CheckUpdateTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!UserPrefs.isFirstRun(holder.loginActivity)) {
            Logger.logInfo(holder.loginActivity.getApplicationContext(), "----->取消更新");
        }
    }
}
