/*
 * Shows the confirmation screen after a successful praise submission. Its single button's listener
 * receives this activity and can close it through the static goBack, which calls back() and
 * finishes.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.Button;

import app.common.PriseSuccessClickListener;

@SuppressWarnings("deprecation")
public class PriseSuccessAct extends AppCompatActivity {


	public Button backBtn;

	public PriseSuccessAct() {
		super();
	}
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_prise_success);
		
		backBtn = (Button)findViewById(R.id.priseBackfirstBtn);
		backBtn.setOnClickListener(new PriseSuccessClickListener(this));
	}

	public final void back(){
		finish();
	}
	
	public static void goBack(PriseSuccessAct act){
		act.back();
	}
}
