/*
 * Serializable holder for one downloaded group row: its id, name, member list, edit time text and
 * a top value. Unlike the other row beans, group_id and client_editCustomTime are strings, so
 * comparing them with int ids needs a parse first.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;

/**
 * 同步下载的 clientGroupMsg 表一行；group_content 为逗号分隔的客户 id。
 */
public class ClientGroupMsg implements Serializable {

    private String group_id;
    private String group_name;
    /**
     * Being one comma-joined string, this must be split before use. String.split(",") drops
     * trailing empty pieces but keeps an empty piece between two adjacent commas.
     */
    private String group_content;
    private String client_editCustomTime;
    /**
     * top is an int, and this class gives no meaning to its values.
     */
    private int top;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_content() {
        return group_content;
    }

    public void setGroup_content(String group_content) {
        this.group_content = group_content;
    }

    public String getClient_editCustomTime() {
        return client_editCustomTime;
    }

    public void setClient_editCustomTime(String client_editCustomTime) {
        this.client_editCustomTime = client_editCustomTime;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

}
