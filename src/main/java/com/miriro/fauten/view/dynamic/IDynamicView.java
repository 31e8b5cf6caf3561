/*
 * Form field contract: key, api, label, string content in and out, and the backing View.
 */
package com.miriro.fauten.view.dynamic;

import android.view.View;

/**
 * 动态视图构建基类
 */
public interface IDynamicView {

    String getApi();

    View getView();

    String getContent();

    String getKey();

    void setApi(String api);

    void setContent(String content);

    void setKey(String key);

    void setName(String name);
}
