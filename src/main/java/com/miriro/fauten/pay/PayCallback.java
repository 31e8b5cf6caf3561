/*
 * Receives one payment's outcome: success, cancellation, or an error code with message.
 */
package com.miriro.fauten.pay;

public interface PayCallback {

    /**
     * 支付错误
     */
    void onPayError(String errorCode, String msg);

    void onPaySuccess();

    void onPayCancel();
}
