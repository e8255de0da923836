/*
 * Dialog button handler that retries initialisation: it dismisses the dialog, logs the retry, and
 * starts a brand-new InitTask on the same SplashAct, storing it through setInitTask.
 */
package app.common;

import android.content.DialogInterface;

import app.log.Logger;

import com.lorbetia.android.complaints.SplashAct;

public class InitRetryListener implements DialogInterface.OnClickListener {
	public final SplashAct.InitTask initTask;

	public InitRetryListener(SplashAct.InitTask initTask) {
		this.initTask = initTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Logger.logInfo(this.initTask.activity.getApplicationContext(), "----》在次初始化数据");
		// The failed task is not executed again; it only supplies the activity, and a new instance
		// is made with activity.new InitTask().
		SplashAct.setInitTask(this.initTask.activity, this.initTask.activity.new InitTask().execute());
	}
}
