/*
 * Pairs a status code with a name and a list of mobile numbers, and defines CONTENT, DELETE and
 * INSTALL as the codes 0, 1 and 2.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class ContactStatus implements Serializable {

    public static final int CONTENT = 0;
    public static final int DELETE = 1;        //删除
    public static final int INSTALL = 2;

    private int status;
    private String name;
    private List<String> mobile;

    /**
     * The constructor and setStatus accept any int, so a status outside 0 to 2 is stored as is,
     * and callers must handle it.
     */
    public ContactStatus(int status, String name, List<String> mobile) {
        this.status = status;
        this.name = name;
        this.mobile = mobile;
    }

    public List<String> getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setMobile(List<String> mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
