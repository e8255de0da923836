/*
 * Integer view ids used by the rolling pager's views, kept as static constants in one final holder
 * class.
 */
package com.jude.rollviewpager;

/**
 * rollviewpager使用到的id，添加到这里
 */
public final class RollViewIds {

    /**
     * view pager里的id名字
     */
    public static final int viewpager_inner = 0x7f0701ee;
    public static final int center = 0x7f070086;
    public static final int left = 0x7f0700f1;
    public static final int number = 0x7f07011d;
    public static final int point = 0x7f07012d;
    public static final int right = 0x7f070162;


}
