/*
 * Hosts the main screen, a bottom RadioGroup of four tabs each backed by one fragment in
 * main_frame. onCreate registers with MyApplication, looks up the tab buttons, opens the home tab
 * through selectTab and only then attaches a TabCheckedListener built with this activity.
 * selectTab creates a tab's fragment on first use and afterwards only shows and hides fragments,
 * with currentTabId naming the visible one. The back key asks for exit confirmation instead of
 * leaving.
 */
package com.lorbetia.android.complaints;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.common.DismissTabListener;
import app.common.ExitAppListener;
import app.common.MyApplication;
import app.common.TabCheckedListener;

import com.lorbetia.android.complaints.fragment.BookFragment;
import com.lorbetia.android.complaints.fragment.GameFragment;
import com.lorbetia.android.complaints.fragment.HomeFragment;
import com.lorbetia.android.complaints.fragment.MusicFragment;

/**
 * 首页
 */
public class TabChooseAct extends FragmentActivity {

	/**
	 * 底部标签
	 */
	public RadioGroup tabGroup;

	public RadioButton first, center, delay, myTab;
	/**
	 * 当前选中的Tab
	 */
	public int currentTabId = 0;
	public MyApplication appManager;

	public FragmentTransaction transaction;

	public FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appManager = MyApplication.getInstance();
		appManager.registerActivity(this);
		setContentView(R.layout.home_main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
		first = (RadioButton) findViewById(R.id.main_home);
		center = (RadioButton) findViewById(R.id.main_center);
		delay = (RadioButton) findViewById(R.id.main_delay);
		myTab = (RadioButton) findViewById(R.id.main_my);
		fragmentManager = getSupportFragmentManager();
		// currentTabId is still 0 here, so only the add transaction runs and no show/hide step
		// follows.
		selectTab(R.id.main_home);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling does not finish the
		// activity; the dialog's buttons take over.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void selectTab(int checkedId) {
		// Tagging by the tab's view id lets a later call find and reuse the fragment instead of
		// rebuilding it.
		Fragment fragment = fragmentManager.findFragmentByTag(String
				.valueOf(checkedId));

		if (fragment == null) {

			transaction = fragmentManager.beginTransaction();
			switch (checkedId) {
			case R.id.main_home:
				fragment = new HomeFragment();
				break;

			case R.id.main_center:
				fragment = new BookFragment();
				break;

			case R.id.main_delay:
				fragment = new MusicFragment();
				break;

			case R.id.main_my:
				fragment = new GameFragment();
				break;
			}
			// 添加到main_frame，以Tab的id为标记
			transaction.add(R.id.main_frame, fragment,
					String.valueOf(checkedId));
			transaction.commit();
		}
		// 0 means nothing is shown yet. Example: with home current, choosing main_center adds a
		// BookFragment tagged with that id, then shows it and hides home's fragment; choosing home
		// again skips creation and only swaps visibility.
		if (currentTabId != 0) {
			// 显示选中的Tab，隐藏之前的Tab
			transaction = fragmentManager.beginTransaction();
			transaction.show(fragment);
			Fragment fragmentHide = fragmentManager.findFragmentByTag(String
					.valueOf(currentTabId));
			transaction.hide(fragmentHide);
			transaction.commit();
		}
		currentTabId = checkedId;
	}

	public final void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle("提示");
		builder.setMessage("是否确认退出？");
		builder.setPositiveButton("确定", new ExitAppListener(this));
		builder.setNegativeButton("取消", new DismissTabListener(this));
		builder.show();

	}


	/**
	 * context must be an Activity: it is cast and finished after starting this screen.
	 */
	public static void launch(Context context, String mobile) {
		Intent launcher = new Intent(context, TabChooseAct.class);
		launcher.putExtra("mobile", mobile);
		context.startActivity(launcher);
		((Activity) context).finish();
	}

	/**
	 * Accessors hand the tab buttons to code holding an instance.
	 */
	public static RadioButton getFirst(TabChooseAct act) {
		return act.first;
	}

	public static RadioButton getCenter(TabChooseAct act) {
		return act.center;
	}

	public static RadioButton getDelay(TabChooseAct act) {
		return act.delay;
	}

	public static RadioButton getMy(TabChooseAct act) {
		return act.myTab;
	}

}
