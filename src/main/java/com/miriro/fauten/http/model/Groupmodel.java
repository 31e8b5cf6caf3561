/*
 * Mutable holder for one customer group; all three fields are text, and it does not implement
 * Serializable.
 */
package com.miriro.fauten.http.model;

/**
 * 客户分组：分组 id、名称，group_content 为显示用的人数文本，例如 "3人"。
 */
public class Groupmodel {

    /**
     * group_id is a String, so ids compare with equals, not ==.
     */
    private String group_id;
    private String group_name;
    private String group_content;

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

}
