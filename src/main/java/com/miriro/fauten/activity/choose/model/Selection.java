package com.miriro.fauten.activity.choose.model;

import java.io.Serializable;

/**
 * One chosen entry of a chooser: the id sent to the server and the name shown to the user.
 */
public class Selection implements Serializable {
    private final String id;
    private final String name;

    public Selection(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
