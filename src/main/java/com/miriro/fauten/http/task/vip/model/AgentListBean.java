/*
 * Serializable holder for one agency plan. All four fields are strings, so price and rebate must
 * be parsed before any arithmetic, and Double.parseDouble throws on a value that is not a plain
 * number.
 */
package com.miriro.fauten.http.task.vip.model;

import java.io.Serializable;

/**
 * An agency plan in the agent list: title, area, price and rebate percentage.
 */
public class AgentListBean implements Serializable {
    private String title;
    private String area;
    private String price;
    private String rebate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }
}
