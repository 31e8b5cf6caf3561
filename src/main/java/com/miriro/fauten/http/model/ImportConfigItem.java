package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * One editable customer field from the client config: its key, label, input type
 * ("text", "num", "select" or "time"), current content, the api that lists its choices, and a
 * status (0, 1 or 2). An address field also carries province and city.
 */
public class ImportConfigItem implements Serializable {
    private String key;
    private String name;
    private String type;
    private String content;
    private String api;
    private int status;
    private String province;
    private String city;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
