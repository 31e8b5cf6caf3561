package com.miriro.fauten.http.model;

/**
 * One line of an order's pay_info: the user (uid) who gets the services, their titles and the
 * comma-separated service ids.
 */
public class Serversmodel {
    private String uid;
    private String title;
    private String serve;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getServe() {
        return serve;
    }

    public void setServe(String serve) {
        this.serve = serve;
    }
}
