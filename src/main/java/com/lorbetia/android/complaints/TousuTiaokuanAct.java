/*
 * Shows a terms screen that takes mobile, orgName, value and type from its Intent extras, keeps
 * them in fields and exposes them with the agree CheckBox through static accessors. The agree
 * button goes to a TousuTermsConfirmListener built with this activity, while the back icon is
 * handled by this class's onClick and simply finishes the screen.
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

import app.common.TousuTermsConfirmListener;

/**
 * 条款
 */
public class TousuTiaokuanAct extends AppCompatActivity implements OnClickListener {

	public String mobile, orgName, value, type;
	public Button agreeButton;
	public ImageView backIcon;
	public CheckBox agreeCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaokuan_tousu_title);
		// getStringExtra yields null for any absent extra, so these fields can be null.
		mobile = this.getIntent().getStringExtra("mobile");
		//隐藏顶部状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		orgName = this.getIntent().getStringExtra("orgName");
		value = this.getIntent().getStringExtra("value");
		type = this.getIntent().getStringExtra("type");
		backIcon = (ImageView) this.findViewById(R.id.tot_back);
		backIcon.setOnClickListener(this);
		agreeCheck = (CheckBox) this.findViewById(R.id.agreeCB);
		agreeButton = (Button) this.findViewById(R.id.agreeBtn);
		agreeButton.setOnClickListener(new TousuTermsConfirmListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is registered to this listener; the agree button has its own.
		if (v.getId() == R.id.tot_back) {
			TousuTiaokuanAct.this.finish();
		}
	}

	public static String getType(TousuTiaokuanAct act) {
		return act.type;
	}

	public static String getValue(TousuTiaokuanAct act) {
		return act.value;
	}

	public static String getOrgName(TousuTiaokuanAct act) {
		return act.orgName;
	}

	public static String getMobile(TousuTiaokuanAct act) {
		return act.mobile;
	}

	public static CheckBox getAgreeCheck(TousuTiaokuanAct act) {
		return act.agreeCheck;
	}
}
