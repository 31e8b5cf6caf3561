/*
 * Models a response envelope: an int code, a msg string, an int time, a list of Datalistmodel
 * entries, and an ExtraBean holding a num count and a list of time strings.
 */
package com.miriro.fauten.http.model;

import java.util.List;

/**
 * Neither this class nor ExtraBean implements Serializable, so neither can pass through Java
 * object serialization the way CustomerInfo can.
 */
public class Datamodels {

    private ExtraBean extra;
    private int code;
    private String msg;
    private int time;
    private List<Datalistmodel> data;

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public List<Datalistmodel> getData() {
        return data;
    }

    public void setData(List<Datalistmodel> data) {
        this.data = data;
    }

    /**
     * Declared static, so it can be created with new Datamodels.ExtraBean() without an enclosing
     * Datamodels instance.
     */
    public static class ExtraBean {
        private int num;
        private List<String> time;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<String> getTime() {
            return time;
        }

        public void setTime(List<String> time) {
            this.time = time;
        }
    }

}
