/*
 * Base screen for the app's activities. It registers with the default EventBus from onCreate to
 * onDestroy, so a LoginStatusError that reaches the resumed screen shows one StatusErrorDialog;
 * confirming it logs out and restarts at LoginActivity. Loading dialogs go through showLoading,
 * which keeps at most one in loadingDialog and closes it on destroy, and every dialog is shown
 * through showDialogSafety. Permission requests share CODE_PERMISSION, and each result is split
 * into granted and denied arrays passed to two overridable hooks. The static sdksLoaded flag lets
 * loadSDKs do its setup once per process.
 */
package com.miriro.fauten.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ixdevo.jpush.PushManager;
import com.ixdevo.um.share.ShareHelper;
import com.ixdevo.utils.ActivityRouter;
import com.ixdevo.utils.PermissionUtils;
import com.ixdevo.utils.log.LogUtils;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.base.view.BaseView;
import com.miriro.fauten.config.AppPaths;
import com.miriro.fauten.data.CallRecord;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.dialog.LoadingDialog;
import com.miriro.fauten.dialog.NonCancelableLoadingDialog;
import com.miriro.fauten.dialog.StatusErrorDialog;
import com.miriro.fauten.event.LoginStatusError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: loading dialog, toasts, keyboard, status bar, navigation helpers and
 * runtime permissions. A lost login posted as {@link LoginStatusError} sends the user back to the
 * login screen.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Request code for every permission request made here; onRequestPermissionsResult handles only
     * this code and leaves other codes to ActivityRouter.
     */
    public static final int CODE_PERMISSION = 666;
    /**
     * Posts the app's notifications, with their channels (follow-up reminders: "new_task") made;
     * set when the app starts (FautenApplication).
     */
    public static NotificationManager notificationChannelManager;
    /**
     * Static, so it is shared by all screens for the life of the process. loadSDKs sets it before
     * starting the SDKs, so a second call, even from another screen, returns at once, and an init
     * that fails is not run again.
     */
    private static boolean sdksLoaded;

    /**
     * The one loading dialog this screen may have open; showLoading replaces it and
     * dismissLoadingDialog sets it back to null.
     */
    private Dialog loadingDialog;
    /**
     * Only stored by setFragment and returned by getFragment; this class never reads it itself.
     */
    private Fragment currentFragment;
    /**
     * Kept so that a second LoginStatusError arriving while this dialog is open does not stack
     * another one on top.
     */
    private StatusErrorDialog statusErrorDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration works for every subclass because the @Subscribe method below is inherited.
        // onDestroy undoes it, so a finished screen gets no more events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A call started by callCustomer is reported once the user is back from the dialer.
        CallRecord.getInstance().uploadCallRecord(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered while the screen is being
        // torn down.
        EventBus.getDefault().unregister(this);
        // A dialog still showing when its window goes away is leaked, so the loading dialog is
        // closed here.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusError(LoginStatusError error) {
        // Only the screen in front answers, so one dialog shows however many screens are open.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) || isFinishing()
                || (statusErrorDialog != null && statusErrorDialog.isShowing())) {
            return;
        }
        statusErrorDialog = new StatusErrorDialog(this, new StatusErrorDialog.KnownListener() {
            @Override
            public void onKnown() {
                UserSession.getInstance().logout();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every screen of the task, so
                // LoginActivity becomes the only one and Back cannot return to a signed-out
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        statusErrorDialog.setMessage(error.getErrMsg());
        showDialogSafety(statusErrorDialog);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public String getPageAlias() {
        // Unique per instance: the class name plus the hex hashCode, e.g.
        // com.miriro.fauten.activity.index.IndexActivity@1b2c3d, so two open copies of the same
        // screen get different aliases.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    @Override
    public void setFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    public Fragment getFragment() {
        return currentFragment;
    }

    /**
     * Starts the SDKs that nothing else starts: push, share and the log's file appender.
     */
    public void loadSDKs() {
        if (sdksLoaded) {
            return;
        }
        sdksLoaded = true;
        // Debug builds are told apart by the FLAG_DEBUGGABLE bit of the installed app, and
        // PushManager gets that bit as its debug switch.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        PushManager.init(getApplication(), debug);
        ShareHelper.init(getApplication());
        // Logging is switched on in every build and writes to app.log under AppPaths.logDir, a
        // folder that AppPaths creates when it is first read.
        LogUtils.configure(new LogUtils.LogConfig().setEnabled(true)
                .setLogFile(new File(AppPaths.logDir, "app.log")));
    }

    // ---------------------------------------------------------------- loading dialog and toasts

    @Override
    public void showLoadingDialog() {
        // A null message leaves the dialog's own default text in place.
        showLoading(new LoadingDialog(this), null);
    }

    @Override
    public void showLoadingDialog(String message) {
        LoadingDialog dialog = new LoadingDialog(this);
        showLoading(dialog, message);
    }

    @Override
    public void showLoadingDialog(@StringRes int resId) {
        showLoadingDialog(getString(resId));
    }

    @Override
    public void showLoadingDialognum(String message) {
        // Behaves exactly as showLoadingDialog(String).
        showLoadingDialog(message);
    }

    @Override
    public void showLoadingDialogs(String message) {
        // Same flow as the other variants, but it uses a NonCancelableLoadingDialog.
        showLoading(new NonCancelableLoadingDialog(this), message);
    }

    private void showLoading(Dialog dialog, String message) {
        // The previous dialog is closed first, so at most one loading dialog is open. Overwriting
        // loadingDialog without this would lose the only reference to an open dialog, and it could
        // then never be dismissed.
        dismissLoadingDialog();
        if (message != null) {
            // Only these two dialog types reach this method, so any dialog that is not a
            // LoadingDialog is cast to NonCancelableLoadingDialog.
            if (dialog instanceof LoadingDialog) {
                ((LoadingDialog) dialog).setMessage(message);
            } else {
                ((NonCancelableLoadingDialog) dialog).setMessage(message);
            }
        }
        // Stored even when showDialogSafety declines to show it; that does no harm, because
        // dismissDialogSafety checks isShowing.
        loadingDialog = dialog;
        showDialogSafety(dialog);
    }

    @Override
    public void dismissLoadingDialog() {
        // Works when nothing is open, because dismissDialogSafety ignores null and hidden dialogs.
        dismissDialogSafety(loadingDialog);
        loadingDialog = null;
    }

    @Override
    public void showToast(String msg) {
        // Null or empty text shows nothing, so callers can pass a server message without checking
        // it first.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    /**
     * Shows the dialog only while this screen can still host it.
     */
    public void showDialogSafety(Dialog dialog) {
        // Showing a dialog on a finishing or destroyed activity can fail with
        // WindowManager.BadTokenException. The isShowing check stops the same dialog from being
        // shown twice.
        if (dialog != null && !isFinishing() && !isDestroyed() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Static, so code without a BaseActivity can close dialogs the same way; null and hidden
     * dialogs are ignored.
     */
    public static void dismissDialogSafety(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ---------------------------------------------------------------- navigation

    /**
     * The title bar's back button.
     */
    public void onBackPressed(View v) {
        // Its View parameter lets it serve as a click handler; it behaves like the system Back
        // key.
        onBackPressed();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    /**
     * Opens the screen and closes this one.
     */
    public void gotoActivity(Class<? extends Activity> clazz) {
        startActivity(clazz);
        // Finishing after the start means Back from the new screen skips this one.
        finish();
    }

    /**
     * Back to the main screen, closing every screen above it.
     */
    public void backtoIndex() {
        Intent intent = new Intent(this, IndexActivity.class);
        // CLEAR_TOP finishes the screens above an existing IndexActivity, and SINGLE_TOP hands the
        // intent to that instance's onNewIntent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Dials the customer and remembers the call, so its duration is reported on return.
     */
    public void callCustomer(String mobile, String name, int cid) {
        // With no number there is no permission prompt and nothing is recorded.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // The call is recorded only when CALL_PHONE is already granted. Otherwise the request is
        // shown and this attempt ends here, because the base onRequestPermissionsSuccess does
        // nothing, so the user has to tap again.
        if (requestPermissions(Manifest.permission.CALL_PHONE)) {
            CallRecord.getInstance().recordCall(this, cid, mobile, name);
        }
    }

    public void callCustomer(String mobile, String name, String cid) {
        // 0 means no customer. For example, "abc" or null leaves id at 0, while "42" gives 42.
        int id = 0;
        try {
            id = Integer.parseInt(cid);
        } catch (NumberFormatException e) {
            // not a numeric id: the call is recorded without a customer
        }
        callCustomer(mobile, name, id);
    }

    // ---------------------------------------------------------------- keyboard and status bar

    public void showInput(View view) {
        // Focus comes first because showSoftInput only opens the keyboard for the view that has
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftKeyboard(Activity activity) {
        // Focus is read from the given activity, while the input service comes from this one; when
        // no view has focus, nothing is hidden.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void setStatusBarColor(@ColorInt int color) {
        // Window.setStatusBarColor does not exist below API 21, so older devices keep their
        // default bar. On newer ones, the color only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    // ---------------------------------------------------------------- permissions

    /**
     * @return true when all are granted already; otherwise they are asked for and the answer
     * arrives in {@link #onRequestPermissionsSuccess} or {@link #onRequestPermissionsFail}.
     */
    public boolean requestPermissions(String... permissions) {
        return PermissionUtils.requestPermissions(this, CODE_PERMISSION, permissions);
    }

    public static boolean requestRecordPermissionsStatic(Activity activity) {
        // For code that holds only an Activity. The answer goes to that activity's
        // onRequestPermissionsResult, so the success and fail hooks run only when it is a
        // BaseActivity.
        return PermissionUtils.requestPermissions(activity, CODE_PERMISSION, Manifest.permission.RECORD_AUDIO);
    }

    public boolean requestRecordPermissions() {
        return requestPermissions(Manifest.permission.RECORD_AUDIO);
    }

    public boolean requestCameraPermissions() {
        return requestPermissions(Manifest.permission.CAMERA);
    }

    public boolean requestCameraStoragePermissions() {
        return requestPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean requestLocationPermissions() {
        return requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean requestCallLogPermissions() {
        return requestPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ActivityRouter sees every result, whatever its request code, before the filter below.
        ActivityRouter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CODE_PERMISSION) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Bounded by both arrays in case their lengths differ. A cancelled request arrives with
        // empty arrays and calls neither hook.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // A mixed answer calls both hooks, success first. For example, camera granted and storage
        // denied gives Success([CAMERA]) and then Fail([WRITE_EXTERNAL_STORAGE]).
        if (!granted.isEmpty()) {
            onRequestPermissionsSuccess(granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            onRequestPermissionsFail(denied.toArray(new String[0]));
        }
    }

    /**
     * Empty hooks for subclasses to override; each one receives only the permissions that had its
     * outcome.
     */
    public void onRequestPermissionsSuccess(String[] permissions) {
    }

    public void onRequestPermissionsFail(String[] permissions) {
    }
}
