/*
 * Carries the id, name and client status of a customer as Serializable fields. clientStatus here
 * is a String, whereas AcceptTranmodel stores its clientStatus as an int.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class AddCustomerResult implements Serializable {
    private int id;
    private String name;
    private String clientStatus;

    public String getClientStatus() {
        return clientStatus;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
