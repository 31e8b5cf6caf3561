package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * The server's answer envelope read on its own: status code and message.
 */
public class Codemodel implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
