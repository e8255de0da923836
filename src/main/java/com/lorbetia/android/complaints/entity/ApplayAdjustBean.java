/*
 * Serializable holder for one adjustment application: a complaint number, the request text, the
 * handler, reply time and result, all kept as unparsed Strings with public fields plus getters and
 * setters.
 */
package com.lorbetia.android.complaints.entity;

import java.io.Serializable;

/**
 * 申请调整实体类
 * */
public class ApplayAdjustBean implements Serializable{
    public String cptId;//投诉编号
    public String suqiuContent;//诉求内容
    public String disposeName;//处理人
    public String replyDate;//回复时间
    public String disposeEnding;//处理结果

    public ApplayAdjustBean() {
    }

    public String getCptId() {
        return cptId;
    }

    public String getDisposeEnding() {
        return disposeEnding;
    }

    public String getDisposeName() {
        return disposeName;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getSuqiuContent() {
        return suqiuContent;
    }

    public void setCptId(String cptId) {
        this.cptId = cptId;
    }

    public void setDisposeEnding(String disposeEnding) {
        this.disposeEnding = disposeEnding;
    }

    public void setDisposeName(String disposeName) {
        this.disposeName = disposeName;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public void setSuqiuContent(String suqiuContent) {
        this.suqiuContent = suqiuContent;
    }

    /**
     * Stores the five values in declaration order without checks; since every parameter is a
     * String, a misordered call such as passing the reply date third still compiles and lands in
     * disposeName.
     */
    public ApplayAdjustBean(String cptId, String suqiuContent,String disposeName, String replyDate, String disposeEnding) {
        this.cptId = cptId;
        this.suqiuContent = suqiuContent;


        this.disposeName = disposeName;
        this.replyDate = replyDate;
        this.disposeEnding = disposeEnding;
    }
}
