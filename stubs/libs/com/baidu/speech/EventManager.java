/*
 * Stand-in for the Baidu speech SDK, which no registry serves: the recognizer's command channel.
 */
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
