/*
 * Base fragment whose onCreateView returns an empty FrameLayout; subclasses fill it through
 * setContentView. It adds a second set of "lazy" lifecycle callbacks that fire only while
 * getUserVisibleHint() is true. The first visible onResume, or setUserVisibleHint(true) once the
 * view exists, runs createLazy, which delivers onCreateLazy, onStartLazy and onResumeLazy in that
 * order. onDestroyView resets the cycle for the next view. Dialog, toast and fragment calls are
 * forwarded to the host activity only when it implements BaseView. A connectivity receiver is
 * registered on the host from onCreate to onDestroy.
 */
package com.miriro.fauten.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.base.view.BaseView;
import com.miriro.fauten.broadcast.NetWorkStateReceiver;
import com.miriro.fauten.callback.ListErrorCallback;
import com.miriro.fauten.dialog.TipDialog;
import com.ixdevo.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseFragment extends Fragment implements ListErrorCallback {
    public static final int CODE_PERMISSION = 666;
    public static final String F_TAG = "Fragment";
    /**
     * Stays true until createLazy runs for the current view. While true, no lazy callback is
     * delivered except the first creation.
     */
    private boolean isLazyLoaded = true;
    /**
     * Saved state from the latest onCreateView, handed to onCreateLazy.
     */
    private Bundle mSavedInstanceState;
    private LayoutInflater mInflater;
    private FrameLayout mContentView;
    /**
     * Host activity cached by checkContainerActivity. Cleared in onDestroy.
     */
    private BaseView mContainerActivity;
    /**
     * True from createLazy until onDestroyView, so onDestroyLazy runs only when a lazy create has
     * happened.
     */
    private boolean hadOnCreate;
    /**
     * Computed once per class load. Stays false if the property lookup throws.
     */
    private static boolean isMiUi;
    protected NetWorkStateReceiver receiver; // 网络连接状态监听

    static {
        // Reads a system property through the hidden SystemProperties.get method. isMiUi is true
        // only for versions comparing at or above "V6" on Android below 7.0 (API 24). For example,
        // "V8" on API 23 gives true.
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            String version = (String) method.invoke(spClz, "ro.miui.ui.version.name");
            isMiUi = version.compareTo("V6") >= 0 && android.os.Build.VERSION.SDK_INT < 24;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method manager reports it active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 检查bindActivity
     * */
    private boolean checkContainerActivity(){
        // Returns true once a BaseView host is cached. Every forwarding method below depends on
        // it, so they do nothing when the host is missing or not a BaseView.
        if(mContainerActivity == null){
            // 获取容器 activity
            Activity parent = getActivity();
            if(parent != null && parent instanceof BaseView){
                    mContainerActivity = (BaseView) parent;
                return true;
            }
            return false;
        }else{
            return true;
        }
    }

    private void createLazy() {
        // The flags are set before the callbacks run, so a subclass callback that triggers
        // setUserVisibleHint sees the fragment as already created.
        isLazyLoaded = false;
        hadOnCreate = true;
        onCreateLazy(mSavedInstanceState);
        onStartLazy();
        onResumeLazy();
    }

    /**
     * 安全的隐藏Dialog
     */
    public static void dismissDialogSafety(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressLint("InlinedApi")
    private int getStatusBarLightMode() {
        // Returns 0 (no change), 1 (isMiUi path), 2 (vendor window flag set) or 3 (API 23+ light
        // status bar). Branches 2 and 3 already apply the dark icons as a side effect.
        int result = 0;
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (isMiUi) {//小米
                result = 1;
            } else if (setMeiZuDarkMode(getActivity().getWindow(), true)) {//魅族
                result = 2;
            } else if (Build.VERSION.SDK_INT >= 23) {//6.0以上版本
                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    @SuppressLint("PrivateApi")
    private void setMIUIStatusBarDarkMode() {
        if (isMiUi) {
            // Reflectively calls setExtraFlags on the window with the dark-mode flag as both value
            // and mask, which turns on dark status bar icons. Any failure is only logged.
            Class<? extends Window> clazz = getActivity().getWindow().getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(getActivity().getWindow(), darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 魅族的设置黑色字体方法
     *
     * @param window
     * @param dark
     * @return
     */
    public static boolean setMeiZuDarkMode(Window window, boolean dark) {
        // 7.0版本以上拦截
        if (Build.VERSION.SDK_INT >= 24) {
            return false;
        }
        // Returns false on API 24+, for a null window, or when the vendor fields are missing.
        // Example: flags 0b0100 with bit 0b0010 become 0b0110 when dark and stay 0b0100 when
        // cleared.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void dismissLoadingDialog() {
        if(checkContainerActivity()){
            mContainerActivity.dismissLoadingDialog();
        }
    }

    protected <T extends View> T findViewById(@IdRes int viewID) {
        // Searches only the content container, so it returns null before onCreateView or after
        // onDestroyView.
        if (mContentView != null) {
            return mContentView.findViewById(viewID);
        }
        return null;
    }

    public String getFragmentAlias() {
        return getClass().getSimpleName();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard(Activity context) {
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly
        // stays up. Nothing happens if the window has no decor view yet.
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(context.INPUT_METHOD_SERVICE);
        View localView = context.getWindow().peekDecorView();
        if (null != localView) {
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * 退出
     */
    public void onBackPressed(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Caches the host early so forwarding calls work before the view exists.
        checkContainerActivity();

        // The receiver object is reused if a subclass created one. Each onCreate registers it
        // once, and onDestroy unregisters it and drops it, so the calls stay paired.
        if (receiver == null) {
            receiver = new NetWorkStateReceiver();
        }

        android.content.IntentFilter filter = new android.content.IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(receiver, filter);

    }

    protected void onCreateLazy(Bundle savedInstanceState) {
        LogUtils.info(F_TAG, getFragmentAlias() + ": onCreateLazy");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflater and state are kept for setContentView and createLazy. They are released in
        // onDestroyView.
        mInflater = inflater;
        mSavedInstanceState = savedInstanceState;
        mContentView = new FrameLayout(inflater.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        mContainerActivity = null;
        if (receiver != null) {
            // Needs the host activity to still be attached, because the receiver was registered on
            // it.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

        super.onDestroy();
    }

    protected void onDestroyLazy() {
        LogUtils.info(F_TAG, getFragmentAlias() + ": onDestroyLazy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the container makes findViewById and setContentView no-ops until the next
        // onCreateView.
        mContentView = null;
        mSavedInstanceState = null;
        mInflater = null;
        // onDestroyLazy runs only if createLazy ran for this view.
        if (hadOnCreate) {
            onDestroyLazy();
        }
        // Re-arms the lazy cycle so the next view gets a fresh createLazy.
        isLazyLoaded = true;
        hadOnCreate = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and stop lazy callbacks are sent only when the fragment is visible to the user.
        if (getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    protected void onPauseLazy() {
        LogUtils.info(F_TAG, getFragmentAlias() + ": onPauseLazy");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // On the first visible resume, createLazy also delivers onStartLazy and onResumeLazy.
            // Later resumes deliver only onResumeLazy.
            if (isLazyLoaded) {
                createLazy();
            } else {
                onResumeLazy();
            }
        }
    }

    protected void onResumeLazy() {
        LogUtils.info(F_TAG, getFragmentAlias() + ": onResumeLazy");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the first lazy create while the fragment is visible.
        if (!isLazyLoaded && getUserVisibleHint()) {
            onStartLazy();
        }
    }

    protected void onStartLazy() {
        LogUtils.info(F_TAG, getFragmentAlias() + ": onStartLazy");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getUserVisibleHint()) {
            onStopLazy();
        }
    }

    protected void onStopLazy() {
        LogUtils.info(F_TAG, getFragmentAlias() + ": onStopLazy");
    }

    public void setContentView(int layoutResID) {
        if (mContentView != null && mInflater != null) {
            // Replaces any earlier content. Inflating with attachToRoot false keeps the root's
            // layout params sized for the FrameLayout. Does nothing before onCreateView.
            mContentView.removeAllViews();
            View view = mInflater.inflate(layoutResID, mContentView, false);
            mContentView.addView(view);
        }
    }

    public void setFragment(Fragment fragment){
        if(checkContainerActivity()){
            mContainerActivity.setFragment(fragment);
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    public void setStatusBarColor(@ColorInt int color) {
        if (checkContainerActivity()) {
            mContainerActivity.setStatusBarColor(color);
        }
    }

    /**
     * 根据版本自动设置黑色文字
     */
    @SuppressLint("InlinedApi")
    protected void setStatusBarDarkMode() {
        // Picks the mechanism from getStatusBarLightMode and applies dark icons. For types 2 and 3
        // this repeats what that probe already did.
        int type = getStatusBarLightMode();
        if (type == 1) {
            setMIUIStatusBarDarkMode();
        } else if (type == 2) {
            setMeiZuDarkMode(getActivity().getWindow(), true);
        } else if (type == 3) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Example in a pager: a hint of true before the view exists does nothing here, and
            // onResume creates later. With a view, a first true creates. Afterwards, false sends
            // stop then pause, and true again sends start then resume.
            if (isLazyLoaded && mContentView != null) {
                createLazy();
            } else {
                if (!isLazyLoaded) {
                    onStartLazy();
                    onResumeLazy();
                }
            }
        } else {
            if (!isLazyLoaded) {
                onStopLazy();
                onPauseLazy();
            }
        }

    }

    public void showDialogSafety(Dialog dialog) {
        // Skipped when the fragment is no longer added, since showing a dialog on a detached host
        // can fail.
        if (dialog != null && !dialog.isShowing() && isAdded()) {
            dialog.show();
        }
    }

    @Override
    public void showErrorInfo(String error) {
        // An empty error leads to a dialog whose confirm button opens LoginActivity and finishes
        // the host. Any other error shows a fixed backup-failed toast.
        if (error.equals("")) {
            // Looper.prepare throws on a thread that already has a Looper. Looper.loop then runs
            // the dialog, which only its button closes, and ends there.
            Looper.prepare();
            TipDialog tipDialog = new TipDialog(getActivity(), new TipDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Looper.myLooper().quitSafely();
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                    getActivity().finish();
                }
            });
            // Html.fromHtml removes the markup, and String.valueOf keeps only the plain text.
            tipDialog.setMessage(String.valueOf(Html.fromHtml(getString(R.string.h_to_long1))));
            showDialogSafety(tipDialog);
            dismissLoadingDialog();
            Looper.loop();
        } else {
            Looper.prepare();
            try {
                Toast.makeText(getActivity(), "数据备份失败，请重试", Toast.LENGTH_LONG).show();
            } catch (Exception e) {

            }
            dismissLoadingDialog();
            // The loop ends once pending messages are handled.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    public void showLoadingDialog(){
        if(checkContainerActivity()){
            mContainerActivity.showLoadingDialog();
        }
    }

    public void showLoadingDialog(@StringRes int resId){
        if(checkContainerActivity()){
            mContainerActivity.showLoadingDialog(resId);
        }
    }

    public void showLoadingDialog(String message){
        if(checkContainerActivity()){
            mContainerActivity.showLoadingDialog(message);
        }
    }

    public void showLoadingDialogs(String message){
        if(checkContainerActivity()){
            mContainerActivity.showLoadingDialogs(message);
        }
    }
    public void showToast(String msg){
        if(checkContainerActivity()){
            mContainerActivity.showToast(msg);
        }
    }

    public void showToast(@StringRes int resId){
        if(checkContainerActivity()){
            mContainerActivity.showToast(resId);
        }
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> list) {
        // Callable only from a worker thread. The loop ends once pending messages are handled.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        dismissLoadingDialog();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    public void setContentView(View view) {
        // Appends without clearing, unlike the layout-id overload. Does nothing before
        // onCreateView.
        if (mContentView != null) {
            mContentView.addView(view);
        }
    }
}
