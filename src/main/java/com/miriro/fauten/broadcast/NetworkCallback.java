/*
 * Receives one flag per network broadcast: true when some network is connected.
 */
package com.miriro.fauten.broadcast;

public interface NetworkCallback {
    public void UpdateUI(boolean isNetWorkAvailable);
}
