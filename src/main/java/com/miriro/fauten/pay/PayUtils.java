package com.miriro.fauten.pay;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the order string of an Alipay app payment on the client: the request parameters, their
 * URL-encoded query form and the RSA signature over the sorted raw pairs.
 */
public final class PayUtils {

    private static final String CHARSET = "utf-8";

    private PayUtils() {
    }

    /**
     * Parameters of an alipay.trade.app.pay request for one order. The amount is sent with two
     * decimals; rsa2 chooses the signature type (RSA2 = SHA256WithRSA, RSA = SHA1WithRSA).
     */
    public static Map<String, String> buildOrderParams(String appId, String orderNo, double amount, boolean rsa2) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", appId == null ? "" : appId);
        params.put("biz_content", buildBizContent(orderNo, amount));
        params.put("charset", CHARSET);
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * key=URL-encoded value pairs joined by '&amp;', keys in ascending order.
     */
    public static String buildOrderInfo(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : sortedKeys(params)) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(urlEncode(params.get(key)));
        }
        return sb.toString();
    }

    /**
     * Signs the sorted raw pairs with the PKCS#8 private key and returns "sign=" plus the
     * URL-encoded signature, ready to be appended to the order info. A key that cannot sign gives
     * an empty signature, which Alipay rejects.
     */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        StringBuilder content = new StringBuilder();
        for (String key : sortedKeys(params)) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(params.get(key));
        }
        String sign = null;
        if (privateKey != null && privateKey.length() > 0) {
            sign = RsaSigner.sign(content.toString(), privateKey, rsa2);
        }
        return "sign=" + urlEncode(sign == null ? "" : sign);
    }

    /** Same as {@link #buildOrderParams}. */
    public static Map<String, String> createPayParams(String appId, String orderNo, double amount, boolean rsa2) {
        return buildOrderParams(appId, orderNo, amount, rsa2);
    }

    /** Same as {@link #buildOrderInfo}. */
    public static String toQueryString(Map<String, String> params) {
        return buildOrderInfo(params);
    }

    /** Same as {@link #getSign}. */
    public static String sign(Map<String, String> params, String privateKey, boolean rsa2) {
        return getSign(params, privateKey, rsa2);
    }

    private static String buildBizContent(String orderNo, double amount) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", String.format(Locale.US, "%.2f", amount));
            biz.put("subject", "服务购买");
            biz.put("body", "服务购买");
            biz.put("out_trade_no", orderNo == null ? "" : orderNo);
        } catch (JSONException e) {
            // put with non-null keys and plain values does not throw
        }
        return biz.toString();
    }

    private static List<String> sortedKeys(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        return keys;
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
