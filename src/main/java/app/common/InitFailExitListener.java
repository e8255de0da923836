package app.common;

import android.content.DialogInterface;

import app.log.Logger;

import com.lorbetia.android.complaints.SplashAct;

public class InitFailExitListener implements DialogInterface.OnClickListener {
	public final SplashAct.InitTask holder;

	public InitFailExitListener(SplashAct.InitTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.holder.activity.finish();
		Logger.logInfo(this.holder.activity.getApplicationContext(), "=====>初始化失败退出程序");
		// System.exit ends the process at once, so the log line has to come before it.
		System.exit(0);
	}
}
