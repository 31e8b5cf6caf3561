/*
 * Mutable holder for one customer tag; it does not implement Serializable, and each getter returns
 * its field as last set.
 */
package com.miriro.fauten.http.model;

/**
 * 客户标签：标签名、内容，以及使用该标签的客户数。
 */
public class Biaoqianmodel {

    private String name;
    private String content;
    /**
     * An unset count reads as 0, not as missing.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
