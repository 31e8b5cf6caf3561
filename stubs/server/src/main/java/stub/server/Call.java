/*
 * Part of the app server stand-in (see AppServer): one request as the app sends it (a form, a
 * multipart upload or a query string, with the "token" header and the "sign" parameter).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Call {
    /** A file part of a multipart upload. */
    public static class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final Map<String, String> params = new TreeMap<>();
    private final Map<String, Upload> uploads = new TreeMap<>();
    private final String token;
    private final Store store;
    private Integer uid;

    private Call(String token, Store store) {
        this.token = token == null ? "" : token;
        this.store = store;
    }

    static Call read(HttpExchange exchange, Store store) throws IOException {
        Call call = new Call(exchange.getRequestHeaders().getFirst("token"), store);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            call.readForm(query);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            call.readMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).trim());
        } else if (body.length > 0) {
            call.readForm(new String(body, StandardCharsets.UTF_8));
        }
        return call;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void readForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            starts.add(i);
        }
        for (int p = 0; p + 1 < starts.size(); p++) {
            int partStart = starts.get(p) + delimiter.length + 2;
            int partEnd = starts.get(p + 1) - 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > partEnd) {
                continue;
            }
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, partEnd);
            if (fileName != null) {
                uploads.put(name, new Upload(fileName, data));
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String attribute) {
        String key = attribute + "=\"";
        int start = headers.indexOf("; " + key);
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The app signs every parameter but "sign", sorted by name as "k=v" joined with "&" (files
     * under image[..] or excel[.. left out), followed by its token: base64 of md5(md5(text)). A
     * file under another name is signed with the phone's own path, which can't be checked here.
     */
    boolean signatureValid() {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        for (String key : uploads.keySet()) {
            if (!key.contains("image[") && !key.contains("excel[")) {
                return true;
            }
        }
        Map<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        for (String key : uploads.keySet()) {
            signed.put(key, "");
        }
        List<String> keys = new ArrayList<>(signed.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (key.contains("image[") || key.contains("excel[")) {
                continue;
            }
            text.append(key).append('=').append(signed.get(key));
            if (i != keys.size() - 1) {
                text.append('&');
            }
        }
        text.append(token);
        return sign.equals(Base64.getEncoder().encodeToString(md5(md5(text.toString())).getBytes(StandardCharsets.UTF_8)));
    }

    /** Hex MD5 of the text's bytes in the platform charset, as the app computes it. */
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds the user of the token. A missing or unknown token answers 101 and a token replaced by
     * a later login answers 100: the codes the app treats as a lost login.
     */
    Reply authenticate() {
        return authenticate(token);
    }

    /** The same, for a token the app sends in the form rather than in the header. */
    Reply authenticate(String token) {
        Map<String, Object> session = store.one("SELECT uid, active FROM sessions WHERE token = ?", token);
        if (token.isEmpty() || session == null) {
            return Reply.fail(101, "登录已失效，请重新登录");
        }
        if (!Boolean.TRUE.equals(session.get("ACTIVE"))) {
            return Reply.fail(100, "您的账号已在其他设备登录");
        }
        uid = ((Number) session.get("UID")).intValue();
        return null;
    }

    public String token() {
        return token;
    }

    /** The signed-in user; only for calls that need one. */
    public int uid() {
        return uid;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(params.get(name).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    public Map<String, Upload> uploads() {
        return uploads;
    }
}
