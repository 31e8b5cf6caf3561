package com.miriro.fauten.im.callback;

/**
 * Receives ids one at a time for later processing, and can drop whatever is still pending.
 */
public interface InputCallback {
    void onInput(String id);

    void cancel();
}
