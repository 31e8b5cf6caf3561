/*
 * Wraps the JPush SDK: init sets debug logging, starts the SDK and tags the device android plus
 * test or product according to the debug flag, and the alias methods bind or unbind the device
 * alias. Each SDK call passes the current Unix time in seconds, cast to int, as its sequence
 * number.
 */
package com.ixdevo.jpush;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    public static void init(Application instance, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(instance);
        // 设置标签
        Set<String> tags = new HashSet<>();
        tags.add("android");
        if (debug) {
            tags.add("test");
        } else {
            tags.add("product");
        }
        JPushInterface.setTags(instance, (int) (System.currentTimeMillis() / 1000), tags);
    }

    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, (int) (System.currentTimeMillis() / 1000), alias);
    }

    public static void deleteAlias(Context context) {
        JPushInterface.deleteAlias(context, (int) (System.currentTimeMillis() / 1000));
    }

}
