/*
 * Holds a single child name string, exposed through a getter and setter.
 */
package com.miriro.fauten.fragment.customer.model;

public class Childlist {

    private  String Childname;

    public String getChildname() {
        return Childname;
    }

    public void setChildname(String childname) {
        Childname = childname;
    }
}
