/*
 * Cancellable unit of work carrying an id and a settable group tag.
 */
package com.ixdevo.http.api;

public interface Task {
    String getTaskId();

    String getGroupTag();

    void setGroupTag(String param);

    void execute();

    void cancel();
}
