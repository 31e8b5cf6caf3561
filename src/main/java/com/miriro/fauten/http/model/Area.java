/*
 * Plain serializable holder for one area record; id defaults to 0 and name to null until a setter
 * fills them.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A province or city: its id and name.
 */
public class Area implements Serializable {
    private int id;
    private String name;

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
}
