/*
 * Callback for a tap on a pager page; with a LoopPagerAdapter it receives the real item index.
 */
package com.jude.rollviewpager;

/**
 * 条目点击监听
 */
public interface OnItemClickListener {
    public void onItemClick(int position);
}
