package com.lorbetia.android.complaints;

import a.a.d.a.m;

import android.os.Bundle;
import android.widget.Button;

import app.common.ZiXunSuccessBackListener;

public class ZiXunSuccessAct extends m {

	public Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_zi_xun_success);
		backButton = (Button) findViewById(R.id.back_first);
		backButton.setOnClickListener(new ZiXunSuccessBackListener(this));
	}

	/**
	 * Static entry used by ZiXunSuccessBackListener to close this screen.
	 */
	public static void finishSuccess(ZiXunSuccessAct act) {
		act.closeAct();
	}

	public final void closeAct() {
		this.finish();
	}
}
