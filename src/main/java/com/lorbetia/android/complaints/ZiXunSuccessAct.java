/*
 * Shows a success screen whose back_first button goes to a ZiXunSuccessBackListener; finishSuccess
 * delegates to closeAct, which finishes the activity.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.Button;

import app.common.ZiXunSuccessBackListener;

public class ZiXunSuccessAct extends AppCompatActivity {

	public Button backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_zi_xun_success);
		backButton = (Button) findViewById(R.id.back_first);
		backButton.setOnClickListener(new ZiXunSuccessBackListener(this));
	}

	/**
	 * Static entry point for code holding an instance.
	 */
	public static void finishSuccess(ZiXunSuccessAct act) {
		act.closeAct();
	}

	public final void closeAct() {
		this.finish();
	}
}
