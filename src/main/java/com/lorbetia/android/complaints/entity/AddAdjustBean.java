/*
 * Plain data holders for an adjustment request: AddAdjustBean pairs a complaint number with
 * adjustment text, and the nested CompInfo carries seven String fields of one company record. Both
 * expose public fields alongside getters and setters, so callers may use either route, and neither
 * class validates or copies anything it is given.
 */
package com.lorbetia.android.complaints.entity;

import java.io.Serializable;

/**
 * 添加调整bean
 */
public class AddAdjustBean implements Serializable {
    /**
     * Public and unchecked, so null or empty values pass straight through to whatever later reads
     * or sends the bean.
     */
    public String cptId;//投诉单号
    public String adjustContent;//调整内容
    public String getAdjustContent() {
        return adjustContent;
    }
    public String getCptId() {
        return cptId;
    }
    public void setAdjustContent(String adjustContent) {
        this.adjustContent = adjustContent;
    }
    public void setCptId(String cptId) {
        this.cptId = cptId;
    }

    /**
     * Stores both arguments as given; the no-argument constructor below leaves both fields null
     * until setters or direct field writes fill them.
     */
    public AddAdjustBean(String cptId, String adjustContent) {
        this.cptId = cptId;
        this.adjustContent = adjustContent;
    }

    public AddAdjustBean() {
    }

    // 增加调整
    public static class CompInfo
    {
        /**
         * CompInfo is static, so its instances hold no reference to an AddAdjustBean and are built
         * as new AddAdjustBean.CompInfo(...); its fields start null unless the seven-argument
         * constructor fills them.
         */
        public String compcode; // 当事公司
        public String time; // 记录创建时间
        public String flightnum; // 航班号
        public String reply; // 调整内容
        public String company; // 回复公司
        public String replaytime; // 回复时间
        public String beizhu; // 备注

        public CompInfo() {
        }
        /**
         * Arguments are taken in field order, and the parameter replayTime lands in the field
         * replaytime; the sixth argument becomes replaytime and the seventh beizhu, and because
         * all seven are String a swapped pair still compiles.
         */
        public CompInfo(String compcode, String time, String flightnum,
                        String reply, String company, String replayTime, String beizhu) {
            this.compcode = compcode;
            this.time = time;
            this.flightnum = flightnum;
            this.reply = reply;
            this.company = company;
            this.replaytime = replayTime;
            this.beizhu = beizhu;
        }
        public String getBeizhu() {
            return beizhu;
        }
        public String getCompany() {
            return company;
        }
        public String getCompcode() {
            return compcode;
        }
        public String getFlightnum() {
            return flightnum;
        }
        public String getReplaytime() {
            return replaytime;
        }
        public String getReply() {
            return reply;
        }
        public String getTime() {
            return time;
        }
        public void setBeizhu(String beizhu) {
            this.beizhu = beizhu;
        }
        public void setCompany(String company) {
            this.company = company;
        }
        public void setCompcode(String compcode) {
            this.compcode = compcode;
        }
        public void setFlightnum(String flightnum) {
            this.flightnum = flightnum;
        }

        public void setReplaytime(String replayTime) {
            this.replaytime = replayTime;
        }
        public void setReply(String reply) {
            this.reply = reply;
        }
        public void setTime(String time) {
            this.time = time;
        }

    }
}
