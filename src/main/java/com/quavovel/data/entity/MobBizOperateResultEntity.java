/*
 * Holds what the page reported for one call. Code, type and msg give the outcome, and data carries
 * a download URL or a ring list. Every field except msg has a setter, and msg is written through
 * setMessage. toString shows only code, type and msg, so a logged result leaves out the redirect
 * URL, the transaction id and data.
 */
package com.quavovel.data.entity;

import java.util.List;

/**
 * 彩铃页面 (webJs 回调 notifiyState) 的操作结果. msg 只有一个字段, getMsg 与 getMessage 读的是同一个值.
 */
public class MobBizOperateResultEntity {
    /**
     * Stays 0 until setCode runs or a parser fills it.
     */
    private int code;
    private String type;          // 页面回调的 name, 例如 init, toQryUserRingBase
    private String currentType;   // ringbase 原文
    private String msg;
    private String crbt;
    private String redirectUrl;
    private String transactionId;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Reads the same msg field as getMsg, so a value written by setMessage shows up in both
     * getters.
     */
    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    public void setCrbt(String crbt) {
        this.crbt = crbt;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Null until setData runs, so read getData().getDownUrl() only after checking getData for
     * null.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MobBizOperateResultEntity{code=" + code + ", type=" + type + ", msg=" + msg + "}";
    }

    /**
     * 结果里的 data: 下载地址或铃声列表. 非静态内部类, 由 entity.new Data() 创建.
     */
    public class Data {
        /**
         * A non-static inner class, so each Data keeps a reference to the entity it was created
         * from.
         */
        private String downUrl;
        private String resCode;
        private List<RingEntity> ringEntities;

        public String getDownUrl() {
            return downUrl;
        }

        public void setDownUrl(String downUrl) {
            this.downUrl = downUrl;
        }

        public void setResCode(String resCode) {
            this.resCode = resCode;
        }

        public void setRingEntities(List<RingEntity> ringEntities) {
            this.ringEntities = ringEntities;
        }
    }
}
