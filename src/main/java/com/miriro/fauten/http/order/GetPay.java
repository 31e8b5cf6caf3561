/*
 * Requests payment information for one order from v1/order/get_pay. It sends the order number and
 * a pay type, and the reply reaches the callback as a String.
 */
package com.miriro.fauten.http.order;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;

/**
 *Get payment information
 */
public class GetPay extends AppRequest<String, Void> {
    private final static String path = "v1/order/get_pay";

    /**
     * Source-only marker placed on the payType argument; it is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {
    }

    /**
     * The two pay types go out as the plain ints 1 and 2 under payType.
     */
    public final static int PAY_TYPE_1 = 1;
    public final static int PAY_TYPE_2 = 2;

    public GetPay(@NonNull Activity activity, @NonNull String orderNo,  @PayType int payType, SimpleHttpCallback<String, Void> callback) {
        super(activity, path, callback);
        addParam("orderNo", orderNo);
        addParam("payType", payType);
    }

    /**
     * With String.class as the response type, the payment reply is returned unparsed.
     */
    @Override
    public Type getRespType() {
        return String.class;
    }
}
