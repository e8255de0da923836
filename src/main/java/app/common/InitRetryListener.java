package app.common;

import android.content.DialogInterface;

import app.log.Logger;

import com.lorbetia.android.complaints.SplashAct;

public class InitRetryListener implements DialogInterface.OnClickListener {
	public final SplashAct.InitTask holder;

	public InitRetryListener(SplashAct.InitTask holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Logger.logInfo(this.holder.activity.getApplicationContext(), "----》在次初始化数据");
		// Each retry builds a fresh InitTask, because an AsyncTask can execute only once.
		SplashAct.setInitTask(this.holder.activity, this.holder.activity.new InitTask().execute());
	}
}
