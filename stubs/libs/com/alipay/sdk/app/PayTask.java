// Stand-in for the Alipay SDK (com.alipay.sdk), because it is not served by any registry.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one Alipay payment for a signed order string. Must be called off the main thread.
 * This stand-in cannot reach Alipay, so every payment ends unpaid with resultStatus "4000"
 * (order payment failed). Only a test's own call to {@link #setResultForTesting} changes that.
 */
public class PayTask {
    private static Map<String, String> testResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the result the next payV2 calls return; null restores the default. */
    public static synchronized void setResultForTesting(Map<String, String> result) {
        testResult = result == null ? null : new HashMap<>(result);
    }

    /**
     * Returns resultStatus, result and memo. An empty order string is rejected as "4001"
     * (parameter error).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (testResult != null) {
                return new HashMap<>(testResult);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("result", "");
        if (orderInfo == null || orderInfo.length() == 0) {
            result.put("resultStatus", "4001");
            result.put("memo", "订单参数错误");
        } else {
            result.put("resultStatus", "4000");
            result.put("memo", "支付宝支付不可用，订单未支付");
        }
        return result;
    }
}
