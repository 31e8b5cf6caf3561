/*
 * Receives rows as string-keyed maps on success, or a failure without detail.
 */
package com.miriro.fauten.callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定義數據回調接口
 */
public interface ListCallback {
    void success(ArrayList<HashMap<String, String>> object);
    void showErrorInfo();
}
