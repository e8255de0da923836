/*
 * Shows a service-terms screen like TousuTiaokuanAct but carrying airportName instead of orgName,
 * with its own layout and the toti_back icon. Extras mobile, value, type and airportName are read
 * once in onCreate and exposed, with the agree CheckBox, through static accessors; the agree
 * button goes to a TousuTermsActivityConfirmListener built with this activity.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.common.TousuTermsActivityConfirmListener;

/**
 * 服务条款
 */
public class TousuTiaokuanActivity extends AppCompatActivity implements OnClickListener {

	public String mobile, airportName, value, type;
	public Button agreeButton;
	public ImageView backIcon;
	public CheckBox agreeCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaokuan_tousu_title_act);
		// Absent extras come back as null, so each field may be null.
		mobile = this.getIntent().getStringExtra("mobile");
		value = this.getIntent().getStringExtra("value");
		type = this.getIntent().getStringExtra("type");
		airportName = this.getIntent().getStringExtra("airportName");
		//隐藏顶部状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		backIcon = (ImageView) this.findViewById(R.id.toti_back);
		backIcon.setOnClickListener(this);
		agreeCheck = (CheckBox) this.findViewById(R.id.agreeCB);
		agreeButton = (Button) this.findViewById(R.id.agreeBtn);
		agreeButton.setOnClickListener(new TousuTermsActivityConfirmListener(this));
	}

	@Override
	public void onClick(View v) {
		// The back icon is the only view registered here; tapping it finishes the screen.
		if (v.getId() == R.id.toti_back) {
			TousuTiaokuanActivity.this.finish();
		}
	}

	/**
	 * These return the values read in onCreate.
	 */
	public static String getType(TousuTiaokuanActivity activity) {
		return activity.type;
	}

	public static String getValue(TousuTiaokuanActivity activity) {
		return activity.value;
	}

	public static String getAirportName(TousuTiaokuanActivity activity) {
		return activity.airportName;
	}

	public static String getMobile(TousuTiaokuanActivity activity) {
		return activity.mobile;
	}

	public static CheckBox getAgreeCheck(TousuTiaokuanActivity activity) {
		return activity.agreeCheck;
	}
}
