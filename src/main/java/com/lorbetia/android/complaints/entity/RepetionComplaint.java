/*
 * Serializable record of a repeated complaint: flight and passenger details plus two ReplayContent
 * replies, three int markers and a free-form other value. Fields are public with matching getters
 * and setters, and the full constructor fills all twelve in declaration order with no checks.
 */
package com.lorbetia.android.complaints.entity;

import java.io.Serializable;

/**
 * 重复投诉实体
 * */
public class RepetionComplaint implements Serializable{

    public String cptId;//原投诉编号
    public String flightTime;//航班时刻
    public String flightNo;//航班号
    public String passname;//乘机人姓名
    public String passengerType;//持票人类型
    public String complaintTime;//投诉时间
    /**
     * Each of the two reply fields holds a ReplayContent, which is itself Serializable, so a
     * RepetionComplaint serializes together with both replies; either may be null.
     */
    public ReplayContent companyAdjustOrFinalReplay;//公司调整回复，终结回复
    public ReplayContent finalAdjustOrCenterReplay;//终结调整回复，数据中心回复
    /**
     * flag, kind and kind1 are primitives, so the no-argument constructor leaves them at 0 rather
     * than null, and an unset value cannot be told apart from an explicit 0.
     */
    public int flag;//标志
    public int kind;//是否分配
    public int kind1;//是否地面投诉
    /**
     * Declared as Object, so Java serialization of the whole record succeeds only if the value
     * stored here is null or Serializable; otherwise writeObject throws NotSerializableException.
     */
    public Object other;//其他

    public RepetionComplaint() {
    }

    public ReplayContent getCompanyAdjustOrFinalReplay() {
        return companyAdjustOrFinalReplay;
    }

    public String getComplaintTime() {
        return complaintTime;
    }

    public String getCptId() {
        return cptId;
    }

    public ReplayContent getFinalAdjustOrCenterReplay() {
        return finalAdjustOrCenterReplay;
    }

    public int getFlag() {
        return flag;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFlightTime() {
        return flightTime;
    }

    public int getKind() {
        return kind;
    }

    public int getKind1() {
        return kind1;
    }

    public Object getOther() {
        return other;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public String getPassname() {
        return passname;
    }

    public void setCompanyAdjustOrFinalReplay(ReplayContent companyAdjustOrFinalReplay) {
        this.companyAdjustOrFinalReplay = companyAdjustOrFinalReplay;
    }

    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    public void setCptId(String cptId) {
        this.cptId = cptId;
    }

    public void setFinalAdjustOrCenterReplay(ReplayContent finalAdjustOrCenterReplay) {
        this.finalAdjustOrCenterReplay = finalAdjustOrCenterReplay;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFlightTime(String flightTime) {
        this.flightTime = flightTime;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setKind1(int kind1) {
        this.kind1 = kind1;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public void setPassname(String passname) {
        this.passname = passname;
    }

    /**
     * Arguments follow field order: six Strings, the company-adjust reply, the final-adjust reply,
     * then flag, kind, kind1 and other; for example new RepetionComplaint(id, t, no, name, type,
     * ct, a, b, 1, 0, 1, null) puts a and b in the two reply fields and leaves other null.
     */
    public RepetionComplaint(String cptId, String flightTime, String flightNo, String passname, String passengerType, String complaintTime, ReplayContent companyAdjustOrFinalReplay, ReplayContent finalAdjustOrCenterReplay, int flag, int kind, int kind1, Object other) {
        this.cptId = cptId;
        this.flightTime = flightTime;
        this.flightNo = flightNo;
        this.passname = passname;
        this.passengerType = passengerType;
        this.complaintTime = complaintTime;
        this.companyAdjustOrFinalReplay = companyAdjustOrFinalReplay;
        this.finalAdjustOrCenterReplay = finalAdjustOrCenterReplay;
        this.flag = flag;
        this.kind = kind;
        this.kind1 = kind1;
        this.other = other;
    }

}
