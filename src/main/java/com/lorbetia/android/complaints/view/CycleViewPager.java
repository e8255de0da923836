/*
 * A fragment that holds the settings and state for an image carousel. These include the image
 * list, the switch interval in milliseconds, the current position, pause and touch flags, and two
 * message codes. No behaviour is defined here.
 */
package com.lorbetia.android.complaints.view;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播
 */
public class CycleViewPager extends Fragment {

	/**
	 * Starts empty.
	 */
	public List<ImageView> imageViews = new ArrayList<ImageView>();
	/** 轮播间隔时间 */
	public int time = 5000;
	/** 定位当前广告的下标 */
	public int currentIndex = 0;
	/** 是否启动自动轮播,默认为false,不开启自动轮播 */
	public boolean autoScroll = false;
	/** 手指在广告上 */
	public boolean isTouching = false;
	/** 是否暂停自动轮播 */
	public boolean isPaused = false;
	/** 广告离上一次切换的时间间隔 */
	public long lastSwitchTime = 0;
	/** 切换下一张图的指令 */
	public int msgSwitch = 100;
	/** 暂停自动切换的指令 */
	public int msgPauseSwitch = 101;
}
