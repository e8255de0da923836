package com.jude.rollviewpager;

/**
 * 轮播指示器
 **/
public interface PageIndicator {
    /**
     * 只负责初始化
     *
     * @param count      页面数
     * @param gravity    位置
     */
    void initIndicator(int count, int gravity);

    /**
     * 根据页面改变当前指示
     * @param index  当前显示页第几页
     */
    void setCurrent(int index);
}
