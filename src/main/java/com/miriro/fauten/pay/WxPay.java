/*
 * Starts a WeChat payment through the WeChat SDK and reports the outcome to a PayCallback. pay
 * registers a broadcast receiver, checks this app's signing certificate, the WeChat install and
 * its API support, then parses the order JSON into a PayReq and sends it. The result returns as a
 * broadcast carrying a code extra; the receiver unregisters itself on the first one and maps the
 * code to success, cancel or error. The IWXAPI is shared through a static field across instances.
 */
package com.miriro.fauten.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixdevo.utils.log.LogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

public class WxPay implements PayHandler {

    public static final String ACTION_PAY_RESULT = "com.miriro.fauten.wxpay.result";
    public static final String PERMISSION_PAY_RESULT = "com.miriro.fauten.permission.PAY_RESULT";

    private Context context;
    private PayCallback callback;
    private BroadcastReceiver resultReceiver;
    /**
     * Created once by createApi from the first context passed in and reused by every WxPay.
     */
    private static IWXAPI api;

    public WxPay(@NonNull Context context, PayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 备选方案：启动微信APP
     */
    private void launchWeChat() {
        try {
            // Opens WeChat by its URL scheme. NEW_TASK allows starting from a non-activity
            // context, and resolveActivity avoids an exception when nothing handles the scheme.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("weixin://"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Log.e("WXPay", "未安装微信或无法唤起");
            }
        } catch (Exception e) {
            Log.e("WXPay", "兜底方案失败", e);
        }
    }

    private void unregisterResultReceiver() {
        if (resultReceiver != null) {
            context.unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    /**
     * 验证应用签名是否与微信开放平台配置一致
     */
    private boolean verifySignature() {
        // Takes the first signing certificate, hashes its DER encoding with MD5 and compares the
        // lowercase hex with a fixed fingerprint; any exception counts as a mismatch.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            
            byte[] signature = packageInfo.signatures[0].toByteArray();
            ByteArrayInputStream bais = new ByteArrayInputStream(signature);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(bais);
            
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] certBytes = cert.getEncoded();
            byte[] digest = md.digest(certBytes);
            // toHex gives upper-case pairs joined by colons; for example, bytes 0x0A and 0xFF give
            // "0A:FF", which becomes "0aff" here.
            String fingerPrint = toHex(digest).replace(":", "").toLowerCase();
            
            // 打印当前应用的签名
            Log.d("WXPay", "当前应用签名: " + fingerPrint);
            Log.d("WXPay", "期望应用签名: " + "8258bea3bd53d9dff89cedd24947f3c4");
            
            return fingerPrint.equals("8258bea3bd53d9dff89cedd24947f3c4");
        } catch (Exception e) {
            Log.e("WXPay", "验证应用签名失败", e);
            return false;
        }
    }

    @Override
    public void destroy() {
        unregisterResultReceiver();
    }

    /**
     * Registers at most once while a payment is pending. From API 33 the receiver is not exported,
     * so only broadcasts from within this app reach it.
     */
    private void registerResultReceiver() {
        if (resultReceiver == null) {
            resultReceiver = new PayResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PAY_RESULT);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Below 33 only a sender holding this signature permission, this app, is heard.
                context.registerReceiver(resultReceiver, filter, PERMISSION_PAY_RESULT, null);
            }
        }
    }

    /**
     * Lazily creates the shared IWXAPI and registers the app id once; later calls return the same
     * object whatever context they pass.
     */
    public static IWXAPI createApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, null);
            api.registerApp("YOUR_WX_APP_ID");
        }
        return api;
    }

    /**
     * Order of steps: register the receiver, log the WeChat version, then check the signature, the
     * install and API support. A failed check reports an error and returns, and the receiver stays
     * registered until a broadcast arrives or destroy runs.
     */
    @Override
    public void pay(String param) {
        Log.d("WXPay", "开始支付，参数: " + param);
        registerResultReceiver();

        IWXAPI api = createApi(context);
        checkWeChatVersion(); // 检查微信版本

        if (!verifySignature()) {
            Log.e("WXPay", "应用签名与微信开放平台配置不一致");
            reportError(new Exception("应用签名验证失败"));
            return;
        }

        if (!api.isWXAppInstalled()) {
            Log.e("WXPay", "微信未安装");
            reportError(new Exception("微信未安装"));
            return;
        }

        if (!api.isWXAppSupportAPI()) {
            Log.e("WXPay", "微信版本不支持支付");
            reportError(new Exception("微信版本过低，请更新微信"));
            return;
        }

        try {
            PayReq req = new PayReq();
            // param must be a JSON object holding appid, partnerid, prepayid, noncestr, timestamp,
            // package and sign. A missing key throws, which is reported as an error, and no
            // request is sent.
            JSONObject json = new JSONObject(param);

            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");

            Log.d("WXPay", "发送支付请求: " + req.toString());
            api.sendReq(req);
        } catch (Exception e) {
            LogUtils.debug(e);
            reportError(e);
        }
    }

    /**
     * Sends the exception's simple class name as the code and its message as the text, so a
     * JSONException gives the code "JSONException". With a null callback nothing is reported.
     */
    private void reportError(Throwable ex) {
        if (callback != null) {
            callback.onPayError(
                    ex.getClass().getSimpleName(),
                    ex.getMessage()
            );
        }
    }

    /**
     * Each byte becomes two upper-case hex digits. Integer.toHexString sign-extends negative
     * bytes, so 0x9C gives "ffffff9c" and only the last two digits are kept; a single digit such
     * as "a" is padded to "0a".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i]);
            int length = hex.length();
            if (length == 1) hex = '0' + hex;
            if (length > 2) hex = hex.substring(length - 2, length);
            result.append(hex.toUpperCase());
            if (i < bytes.length - 1) result.append(':');
        }
        return result.toString();
    }

    /**
     * Unregisters itself first, so only one result is handled per registration. Code "0" means
     * success and "-2" means cancel; anything else, including a missing code, goes to onPayError
     * with the msg extra.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterResultReceiver();
            if (callback == null) {
                return;
            }
            try {
                String code = intent.getStringExtra("code");
                if (TextUtils.equals(code, String.valueOf(0))) {
                    callback.onPaySuccess();
                } else if (TextUtils.equals(code, String.valueOf(-2))) {
                    callback.onPayCancel();
                } else {
                    String msg = intent.getStringExtra("msg");
                    callback.onPayError(code, msg);
                }
            } catch (Exception e) {
                LogUtils.debug(e);
                reportError(e);
            }
        }
    }

    /**
     * Logs the installed WeChat version. When the package is not found it calls launchWeChat, and
     * pay goes on to its own checks either way.
     */
    private void checkWeChatVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            Log.d("WXPay", "微信版本: " + versionName);
            Log.d("WXPay", "微信版本号: " + versionCode);
            
            if (versionCode < 0) {
                Log.e("WXPay", "微信版本过低，不支持支付");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("WXPay", "获取微信版本信息失败", e);
            launchWeChat();
        }
    }
}
