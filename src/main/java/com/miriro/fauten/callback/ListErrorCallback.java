/*
 * Same shape as the list callback, except that failure carries a message string.
 */
package com.miriro.fauten.callback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定義數據回調接口包括错误信息
 */
public interface ListErrorCallback {
    void success(ArrayList<HashMap<String, String>> object);
    void showErrorInfo(String msg);
}
