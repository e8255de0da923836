/*
 * Plain holder whose four public fields are set once by the constructor and read through getters.
 * Nothing is checked, so null or empty values pass through unchanged.
 */
package com.lorbetia.android.complaints.entity;

/**
 * One row of the airline and airport lists: the unit's name, its complaint phone ("" or "无" when
 * it has none), its index letter (url) and its code (value), which is sent as the complaint target.
 */
public class ResultBean {
    public String name;
    public String phoneNum;
    public String url;
    public String value;

    /**
     * Argument order is name, phone, url, value.
     */
    public ResultBean(String name, String phoneNum, String url, String value) {
        this.name = name;
        this.phoneNum = phoneNum;
        this.url = url;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }
}
