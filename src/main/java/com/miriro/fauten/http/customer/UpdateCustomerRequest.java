/*
 * Sends an update for one customer to v1/client/update_client, with customerId sent as cid
 * together with a step number. The result is typed as a String.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpdateCustomerRequest extends AppRequest<String, Void> {

    public static final int STEP_FIRST = 1;
    public static final int STEP_SECOND = 2;
    public static final int STEP_THIRD = 3;

    private static final String PATH = "v1/client/update_client";

    /**
     * step goes out without a range check; the STEP_ constants give its values as 1 to 3.
     */
    public UpdateCustomerRequest(@NonNull Activity activity, int customerId, @UpdateStep int step, SimpleHttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("cid", customerId);
        addParam("step", step);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateStep {

    }
}
