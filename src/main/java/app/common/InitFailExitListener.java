/*
 * Dialog button handler for a failed SplashAct.InitTask. It dismisses the dialog, finishes the
 * splash activity, logs the exit through Logger and then terminates the process.
 */
package app.common;

import android.content.DialogInterface;

import app.log.Logger;

import com.lorbetia.android.complaints.SplashAct;

public class InitFailExitListener implements DialogInterface.OnClickListener {
	public final SplashAct.InitTask initTask;

	public InitFailExitListener(SplashAct.InitTask initTask) {
		this.initTask = initTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.initTask.activity.finish();
		Logger.logInfo(this.initTask.activity.getApplicationContext(), "=====>初始化失败退出程序");
		// Exit comes last so that the finish and the log call above both run before the process
		// ends.
		System.exit(0);
	}
}
