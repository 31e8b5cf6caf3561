/*
 * Holds one created customer from a batch-import response, with plain getters and setters for its
 * id, name and mobile and no logic of its own.
 */
package com.miriro.fauten.fragment.customer.model;

/**
 * 批量导入客户接口返回的一条已创建客户：服务端 id、姓名、手机号。
 */
public class Addcustomermodel {

    private int id;
    private String name;
    private String mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
