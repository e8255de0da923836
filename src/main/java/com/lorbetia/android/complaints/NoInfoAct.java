/*
 * Shows a message from the "onInfoMsg" extra on an otherwise empty page, with a back image handled
 * by NoInfoBackListener.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.NoInfoBackListener;

public class NoInfoAct extends AppCompatActivity{
	public ImageView backImg;
	public TextView titleTv, infoTv;
	public String infoMsg;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_empty);		
		infoMsg = getIntent().getStringExtra("onInfoMsg");		
		backImg = (ImageView) findViewById(R.id.emptyBackImg);
		titleTv = (TextView) findViewById(R.id.tv_cen_title);
		infoTv = (TextView)findViewById(R.id.noInfoTV);
		// Only this exact message changes the title; any other keeps the layout's default. infoMsg
		// must not be null, so open this screen through start.
		if(infoMsg.equals("您还未曾提交过延误或取消申请"))
			titleTv.setText("延误取消申请记录");
		infoTv.setText(infoMsg);
		backImg.setOnClickListener(new NoInfoBackListener(NoInfoAct.this));
	}

	public static void start (Context context, String message){
		Intent intent = new Intent(context, NoInfoAct.class);
		intent.putExtra("onInfoMsg", message);
		context.startActivity(intent);
	}
}
