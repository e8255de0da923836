/*
 * Serializable reply entry with unit, time and content Strings plus two extra fields, zhongxin and
 * yaodian, exposed both publicly and through getters and setters.
 */
package com.lorbetia.android.complaints.entity;

import java.io.Serializable;

/**
 * 回复内容实体
 * */
public class ReplayContent implements Serializable {


    public String replayUnit;//点击显示更多回复 的回复单位
    public String replayTime;//回复时间
    public String replayContent;//回复内容
    public String zhongxin;
    public String yaodian;

    public String getReplayContent() {
        return replayContent;
    }

    public String getReplayTime() {
        return replayTime;
    }

    public String getReplayUnit() {
        return replayUnit;
    }
    public String getYaodian() {
        return yaodian;
    }
    public String getZhongxin() {
        return zhongxin;
    }

    public void setReplayContent(String replayContent) {
        this.replayContent = replayContent;
    }

    public void setReplayTime(String replayTime) {
        this.replayTime = replayTime;
    }

    public void setReplayUnit(String replayUnit) {
        this.replayUnit = replayUnit;
    }
    public void setYaodian(String yaodian) {
        this.yaodian = yaodian;
    }
    public void setZhongxin(String zhongxin) {
        this.zhongxin = zhongxin;
    }
    /**
     * Fills only unit, time and content; zhongxin and yaodian stay null until setZhongxin,
     * setYaodian or a direct field write sets them, and the no-argument constructor leaves all
     * five null.
     */
    public ReplayContent(String replayUnit, String replayTime, String replayContent) {
        this.replayUnit = replayUnit;
        this.replayTime = replayTime;
        this.replayContent = replayContent;
    }

    public ReplayContent() {
    }
}
