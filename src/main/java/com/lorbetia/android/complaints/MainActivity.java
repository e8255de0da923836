/*
 * Home screen with two buttons that pass on the "mobile" extra it was launched with: complaint
 * opens SearchContactAct and query opens ChaxunAct. The static trigger helpers let code that only
 * holds the activity run these actions.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.common.MainFirstClickListener;
import app.common.MainSecondClickListener;

public class MainActivity extends AppCompatActivity {
	public Button tousuBtn, chaxunBtn;
	public String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_to);		
		// This may be null if the launcher omitted the extra; it is forwarded unchanged to both
		// screens.
		mobile = getIntent().getStringExtra("mobile");
		tousuBtn = (Button) findViewById(R.id.tousuBtn);
		chaxunBtn = (Button) findViewById(R.id.chaxunBtn);

		//点击投诉按钮
		tousuBtn.setOnClickListener(new MainFirstClickListener(MainActivity.this));

		//点击查询按钮
		chaxunBtn.setOnClickListener(new MainSecondClickListener(MainActivity.this));
	}

	//点击了查询按钮
    public final void openQuery(){	
		ChaxunAct.start(MainActivity.this, mobile);		
	}
	
	//点击了投诉按钮
	public final void onComplaintClick(){
		Intent intent = new Intent(MainActivity.this, SearchContactAct.class);
		intent.putExtra("mobile", mobile);
		startActivity(intent);
	}

	public static void triggerQuery(MainActivity act) {
		act.openQuery();
	}

	public static void triggerComplaint(MainActivity act) {
		act.onComplaintClick();
	}

}
