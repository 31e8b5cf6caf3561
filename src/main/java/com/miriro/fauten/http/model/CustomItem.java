/*
 * Serializable holder for one custom field of a customer.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A customer's custom title/content entry; cu_id is its id on the server.
 */
public class CustomItem implements Serializable {
    private int cu_id;
    private String title;
    private String content;

    /**
     * The getter is named getCuId while the setter keeps setCu_id; both read or write the same
     * cu_id field, which defaults to 0.
     */
    public int getCuId() {
        return cu_id;
    }

    public void setCu_id(int cu_id) {
        this.cu_id = cu_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
