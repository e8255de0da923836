/*
 * Shows the details of one complaint reply. onCreate reads four string extras from the launching
 * intent, trims them and puts them into four text views. A value that is empty or is the literal
 * text "null" is replaced by a placeholder message. The reply time goes through
 * DateUtils.normalizeDate before it is shown, and the back image gets a CompDetailBackListener
 * built around this activity.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger;
import app.util.DateUtils;

public class CompDetailMsg extends AppCompatActivity {
	public TextView companyView;

	public TextView replyView;

	public String code;

	public String company;

	public String time;

	public String reply;

	public ImageView backImage;

	public TextView timeView;

	public TextView codeView;

	/**
	 * The simple class name, used as the logcat tag for the debug line that prints the normalized
	 * time.
	 */
	public final String TAG=CompDetailMsg.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_comp_detail_msg);
		// Each extra is trimmed right away, so surrounding whitespace never reaches the views or
		// the empty and "null" checks.
		code = getIntent().getStringExtra("replaycode").trim();
		company = getIntent().getStringExtra("replaycompany").trim();
		time = getIntent().getStringExtra("reptime").trim();
		reply = getIntent().getStringExtra("replay").trim();
		Logger.logInfo(getApplicationContext(), "CompDetailMsg  --》单个投诉详细信息");

		codeView = (TextView) findViewById(R.id.compCodeTV);
		companyView = (TextView) findViewById(R.id.compRepComTV);
		timeView = (TextView) findViewById(R.id.compReplayTimeTV);
		replyView = (TextView) findViewById(R.id.compFinalreplayTV);
		backImage = (ImageView) findViewById(R.id.compDetailback);

		// The literal string "null" counts as missing just as the empty string does, so a reply
		// field sent as "null" shows the placeholder instead of that text.
		if (!code.equals("null") && !"".equals(code) && code != null) {
			codeView.setText(code);
		} else {
			codeView.setText("请稍后再查");
		}
		if (!company.equals("null") && !"".equals(company) && company != null) {
			companyView.setText(company);
		} else {
			companyView.setText("请耐心等待");
		}

		if (!time.equals("null") && !"".equals(time) && time != null) {
			timeView.setText(DateUtils.normalizeDate(time));
			Log.d(TAG, "onCreate: "+DateUtils.normalizeDate(time));
		} else {
			timeView.setText("请耐心等待");
		}

		if (!reply.equals("null") && !"".equals(reply) && reply != null) {
			replyView.setText(reply);
			// 使得 replyView 可以滑动
			replyView.setMovementMethod(new ScrollingMovementMethod());
		} else {
			replyView.setText("请耐心等待");
		}
		
		backImage.setOnClickListener(new app.common.CompDetailBackListener(CompDetailMsg.this));

	}
}
