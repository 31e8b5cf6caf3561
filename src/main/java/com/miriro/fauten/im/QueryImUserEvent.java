/*
 * Immutable EventBus payload carrying the IM id whose display info should be fetched.
 */
package com.miriro.fauten.im;

import java.io.Serializable;

public class QueryImUserEvent implements Serializable {
    private final String id;

    public QueryImUserEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
