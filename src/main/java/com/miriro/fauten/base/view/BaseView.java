/*
 * Contract a screen implements so shared code can show or dismiss a loading dialog, show toasts
 * from text or string resources, recolour the status bar and receive a fragment. How the overloads
 * differ is left to implementers.
 */
package com.miriro.fauten.base.view;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public interface BaseView {
    String getPageAlias();
    /* 显示一个、不带message（默认文案） */
    void showLoadingDialog();
    /* 显示一个、带message（自定义） */
    void showLoadingDialognum(String message);
    /* 显示一个、带message */
    void showLoadingDialogs(String message);
    /* 显示一个 */
    void showLoadingDialog(String message);
    /* dismiss */
    void dismissLoadingDialog();
    /* 显示一个Toast */
    void showToast(String msg);
    /* 显示一个Toast */
    void showToast(@StringRes int resId);
    /* 修改状态栏颜色 */
    void setStatusBarColor(@ColorInt int res);
    public void setFragment(Fragment fragment);
    /*显示一个*/
    public void showLoadingDialog(@StringRes int resId);
}
