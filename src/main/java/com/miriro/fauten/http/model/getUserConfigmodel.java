package com.miriro.fauten.http.model;

/**
 * One user setting from v2/System/getUserConfig: its id (sent back with v2/System/userConfig),
 * its current value as text and the content that describes the value.
 */
public class getUserConfigmodel {
    private int id;
    private String value;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
