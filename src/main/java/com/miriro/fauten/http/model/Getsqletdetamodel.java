/*
 * Holds a response envelope made of an int code, a message string, an int time and a DataBean
 * payload. The payload groups eight independent lists of row beans from the sqlet package. Every
 * field has a plain getter and setter and no logic or validation. An object is therefore filled
 * either through the setters or by a reflection-based mapper. Each list starts null and stays null
 * until set, so readers must null-check each one before iterating.
 */
package com.miriro.fauten.http.model;

import com.miriro.fauten.http.model.sqlet.ClientComImageSqlBean;
import com.miriro.fauten.http.model.sqlet.ClientComMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientCustomMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientFollowImageSqlBean;
import com.miriro.fauten.http.model.sqlet.ClientFollowMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientGroupMsg;
import com.miriro.fauten.http.model.sqlet.ClientSharpMsgBean;
import com.miriro.fauten.http.model.sqlet.ClientmessageBean;

import java.util.List;

public class Getsqletdetamodel {

    private int code;
    private String msg;
    /**
     * Held as an int, so it can only range up to 2147483647; larger values cannot be represented
     * here.
     */
    private int time;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own without an enclosing Getsqletdetamodel
     * instance, which a reflection-based mapper relies on when building the payload.
     */
    public static class DataBean {
        /**
         * The eight lists are never cross-checked against each other, so their lengths may differ
         * and any of them may be empty or null.
         */
        private List<ClientComImageSqlBean> clientComImageSql;
        private List<ClientComMsgBean> clientComMsg;
        private List<ClientCustomMsgBean> clientCustomMsg;
        private List<ClientFollowImageSqlBean> clientFollowImageSql;
        private List<ClientFollowMsgBean> clientFollowMsg;
        private List<ClientGroupMsg> clientGroupMsg;
        private List<ClientSharpMsgBean> clientSharpMsg;
        private List<ClientmessageBean> clientmessage;

        /**
         * Getters return the stored list itself, not a copy, so a caller that adds or removes
         * entries changes this object's contents.
         */
        public List<ClientComImageSqlBean> getClientComImageSql() {
            return clientComImageSql;
        }

        public List<ClientComMsgBean> getClientComMsg() {
            return clientComMsg;
        }

        public List<ClientCustomMsgBean> getClientCustomMsg() {
            return clientCustomMsg;
        }

        public List<ClientFollowImageSqlBean> getClientFollowImageSql() {
            return clientFollowImageSql;
        }

        public List<ClientFollowMsgBean> getClientFollowMsg() {
            return clientFollowMsg;
        }

        public List<ClientGroupMsg> getClientGroupMsg() {
            return clientGroupMsg;
        }

        public List<ClientSharpMsgBean> getClientSharpMsg() {
            return clientSharpMsg;
        }

        public List<ClientmessageBean> getClientmessage() {
            return clientmessage;
        }

        /**
         * Setters keep the reference passed in, so later changes the caller makes to that list
         * show through the matching getter.
         */
        public void setClientComImageSql(List<ClientComImageSqlBean> clientComImageSql) {
            this.clientComImageSql = clientComImageSql;
        }

        public void setClientComMsg(List<ClientComMsgBean> clientComMsg) {
            this.clientComMsg = clientComMsg;
        }

        public void setClientCustomMsg(List<ClientCustomMsgBean> clientCustomMsg) {
            this.clientCustomMsg = clientCustomMsg;
        }

        public void setClientFollowImageSql(List<ClientFollowImageSqlBean> clientFollowImageSql) {
            this.clientFollowImageSql = clientFollowImageSql;
        }

        public void setClientFollowMsg(List<ClientFollowMsgBean> clientFollowMsg) {
            this.clientFollowMsg = clientFollowMsg;
        }

        public void setClientGroupMsg(List<ClientGroupMsg> clientGroupMsg) {
            this.clientGroupMsg = clientGroupMsg;
        }

        public void setClientSharpMsg(List<ClientSharpMsgBean> clientSharpMsg) {
            this.clientSharpMsg = clientSharpMsg;
        }

        public void setClientmessage(List<ClientmessageBean> clientmessage) {
            this.clientmessage = clientmessage;
        }
    }
}
