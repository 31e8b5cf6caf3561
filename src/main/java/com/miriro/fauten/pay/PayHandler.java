/*
 * Contract for a payment backend: start a payment with a parameter string, then release resources.
 */
package com.miriro.fauten.pay;

public interface PayHandler {
    void pay(String param);
    void destroy();
}
