/*
 * Runs one payment at a time through the Alipay SDK on a worker thread and reports the outcome to
 * a PayCallback. pay starts the thread, run posts the SDK's result map to this Handler, and
 * handleMessage clears payThread and picks the callback; destroy interrupts the worker and drops
 * any queued result. The Handler gets no explicit Looper, so it uses the constructing thread's,
 * where callbacks run.
 */
package com.miriro.fauten.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ixdevo.utils.log.LogUtils;

import java.util.Map;

public class PayTask extends Handler implements Runnable, PayHandler {

    private static final int MSG_PAY_RESULT = 100;

    private Thread payThread;
    private Activity activity;
    private String orderInfo;
    private PayCallback listener;

    public PayTask(@NonNull Activity activity, PayCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void pay(String orderInfo) {
        // A call while a payment is in flight is ignored, its order info included; payThread is
        // cleared by handleMessage or destroy.
        if (payThread == null) {
            this.orderInfo = orderInfo;
            payThread = new Thread(this);
            payThread.start();
        }
    }

    @Override
    public synchronized void destroy() {
        if (payThread != null) {
            payThread.interrupt();
            payThread = null;
        }
        // Drops a result already queued, so no callback fires after destroy.
        removeMessages(MSG_PAY_RESULT);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || msg.what != MSG_PAY_RESULT) {
            return;
        }
        payThread = null;
        if (listener == null) {
            return;
        }

        try {
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");
            String memo = result.get("memo");

            // resultStatus 9000 maps to success and 6001 to cancel; any other value, null
            // included, goes to onPayError with memo.
            if ("9000".equals(resultStatus)) {
                listener.onPaySuccess();
            } else {
                if ("6001".equals(resultStatus)) {
                    listener.onPayCancel();
                } else {
                    listener.onPayError(resultStatus, memo);
                }
            }
        } catch (Exception e) {
            // A missing or wrongly typed result lands here; for example a null obj reports
            // NullPointerException.
            LogUtils.debug(e);
            notifyError(e);
        }
    }

    @Override
    public void run() {
        com.alipay.sdk.app.PayTask payTask = new com.alipay.sdk.app.PayTask(activity);
        Map<String, String> result = payTask.payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = MSG_PAY_RESULT;
        msg.obj = result;
        // Only the payment still running posts its result: not one ended by destroy, nor one
        // replaced by a later pay.
        synchronized (this) {
            if (payThread == Thread.currentThread()) {
                sendMessage(msg);
            }
        }
    }

    private void notifyError(Throwable e) {
        if (listener != null) {
            listener.onPayError(e.getClass().getSimpleName(), e.getMessage());
        }
    }

}
