/*
 * Only holds info as raw text. Turning it into objects is a separate, second parse.
 */
package com.miriro.fauten.http.model.sqlet;

/**
 * 公海任务接口返回数组中的一项；info 是 JSON 文本，可再解析为 Highsasemodels。
 */
public class Highsasemodel {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
