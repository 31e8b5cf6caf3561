/*
 * Signs a user in with account and password, resets local data, stores per-user preferences and
 * opens IndexActivity. A privacy dialog appears until agreement is saved in "app_prefs", and
 * login, register and forgot-password require the agreement box. login validates input, hides the
 * keyboard and calls doLogin after 500 ms. On success the "vip" preferences are written,
 * CustomerDao and CacheStore cleared, a cache directory deleted, and the server's user config
 * handed to saveUserConfig, which stores mapped values and navigates. Failure code "102" or a
 * matching message offers a confirmation that retries through LoginVerifyRequest with the same
 * success steps.
 */
package com.miriro.fauten.activity.account;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.jpush.PushManager;
import com.ixdevo.utils.ActivityRouter;
import com.ixdevo.utils.KeyboardObserver;
import com.ixdevo.utils.MainThread;
import com.ixdevo.utils.PermissionUtils;
import com.ixdevo.utils.StringUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.PrivacyPolicyDialog;
import com.miriro.fauten.http.user.LoginRequest;
import com.miriro.fauten.http.user.LoginVerifyRequest;
import com.miriro.fauten.http.model.LoginInfo;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.utils.FileUtils;
import com.miriro.fauten.utils.LengthValidator;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.PasswordEditText;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity implements ListCallback {
    private static final String TAG = "LoginActivity";
    private static final int REQUEST_PERMISSIONS_CODE = 1000;

    private CleanableEditText accountInput;
    private PasswordEditText passwordInput;
    private CheckBox agreementCheck;
    private ImageView logoIcon;

    /**
     * Both stores are created in initViews and cleared after each successful login; vipPrefs is
     * only assigned inside a login success callback and must be set before saveUserConfig runs.
     */
    CacheStore dataSync;
    CustomerDao customerDao;
    SharedPreferences vipPrefs;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
        checkPrivacyAgreement();
    }

    /**
     * Both ListCallback methods are empty; nothing here reacts to list results.
     */
    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> modelList) {

    }

    /**
     * Passes the permission list to PermissionUtils under request code 1000 and returns its
     * boolean result.
     */
    private boolean requestPermissions2() {
        return PermissionUtils.requestPermissions(
                this,
                REQUEST_PERMISSIONS_CODE,
                new String[]{
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
        );
    }
    private void checkPrivacyAgreement() {
        // The flag defaults to false, so the dialog appears on each launch until onAgree has
        // stored true.
        boolean agreed = getSharedPreferences("app_prefs", MODE_PRIVATE)
                .getBoolean("privacy_agreed", false);

        if (!agreed) {
            // 显示隐私政策弹窗
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this);
        // Agreeing saves the flag and ticks the agreement box that login, register and
        // forgot-password check.
        dialog.setAgreeListener(new PrivacyPolicyDialog.AgreeListener() {
            @Override
            public void onAgree() {
                // 保存同意状态
                getSharedPreferences("app_prefs", MODE_PRIVATE)
                    .edit()
                    .putBoolean("privacy_agreed", true)
                    .apply();
                
                // 勾选CheckBox
                agreementCheck.setChecked(true);
            }
        });
        dialog.show();
    }

    private void initViews() {
        agreementCheck = findViewById(R.id.cb_agreement);
        logoIcon = findViewById(R.id.iv_icon);
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);

        View loginButton = findViewById(R.id.btn_login);
        // Debounced so rapid taps start a single login attempt; the agreement box must be checked
        // first.
        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // 检查协议是否被勾选
                if (!agreementCheck.isChecked()) {
                    showToast("请先同意《使用协议》和《隐私政策》");
                    return;
                }
                login();
            }
        });
        // Created here because both login success paths clear them.
        customerDao = new CustomerDao(this);
        dataSync = CacheStore.getInstance(this);

        logoIcon = findViewById(R.id.iv_icon);
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        accountInput.requestFocus();

        accountInput.bindCleanButton(findViewById(R.id.btn_clean_account));
        passwordInput.bindButton((ImageButton) findViewById(R.id.btn_pwd_visible));

        Button agreementButton = findViewById(R.id.btn_agreement);
        TextView agreementsButton = findViewById(R.id.btn_agreements);
        agreementButton.setVisibility(View.VISIBLE);
        agreementButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                ActivityRouter.open(getActivity(), ImageUrlUtils.userAgreementUrl());
            }
        });
        agreementsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.open(getActivity(), ImageUrlUtils.privacyPolicyUrl());
            }
        });

        // Forgot password opens IdentifyCodeActivity with step 2 and register with step 1,
        // matching that screen's titles.
        findViewById(R.id.btn_forgot_password).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                gotoIdentifyCode(2);
            }
        });

        findViewById(R.id.btn_register).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                gotoIdentifyCode(1);
            }
        });
        // Hides the logo while the soft keyboard is shown and restores it when the keyboard
        // closes.
        KeyboardObserver.observe(this, new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                logoIcon.setVisibility(View.GONE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                logoIcon.setVisibility(View.VISIBLE);
            }
        });

        // Prefills the last account stored under "last_login_account"; null or empty leaves the
        // field blank.
        String account = AppSettings.getInstance().getString("last_login_account", null);
        if (!TextUtils.isEmpty(account)) {
            accountInput.append(account);
        }
    }

    /**
     * Needs the agreement box like login. The trimmed account goes out as "mobile" only when
     * StringUtils.isEmptyString returns true; finishing means back from the code screen does not
     * come here.
     */
    private void gotoIdentifyCode(int step) {
        if (!agreementCheck.isChecked()) {
            showToast("请先同意《使用协议》和《隐私政策》");
            return;
        }
        Intent intent = new Intent(getActivity(), IdentifyCodeActivity.class);
        String mobile = accountInput.getText().toString().trim();
        if (StringUtils.isEmptyString(mobile)) {
            intent.putExtra("mobile", mobile);
        }
        intent.putExtra("step", step);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void login() {
        String account = accountInput.getText().toString().trim();
        // Only an empty account is rejected; the password must be non-empty and pass
        // LengthValidator.isValidLength before any request.
        if (account.length() == 0) {
            showToast(R.string.please_input_right_account);
            return;
        }

        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showToast(R.string.please_input_password);
        } else if (!LengthValidator.isValidLength(password)) {
            showToast(R.string.please_input_right_password);
        } else {
            hideKeyboard(passwordInput);

            // The 500 ms delay starts after hideKeyboard; loadSDKs and doLogin then run with the
            // captured account and password.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSDKs();
                    doLogin(account, password);
                }
            }, 500);
        }
    }

    private void doLogin(final String account, final String password) {
        showLoadingDialog();

        new LoginRequest(this, account, password, new SimpleHttpCallback<LoginInfo, Void>() {
            @Override
            public void onSuccess(LoginInfo loginInfo, Void extra, String info) {
                dismissLoadingDialog();
                // The push alias is the uid as text, e.g. uid 1024 becomes alias "1024".
                PushManager.setAlias(getApplicationContext(), String.valueOf(loginInfo.getUid()));

                // vipPrefs is assigned here, which saveUserConfig depends on; isfirst becomes
                // false and time empty for the new session.
                vipPrefs = getSharedPreferences("vip", MODE_PRIVATE);
                final SharedPreferences.Editor vipedit = vipPrefs.edit();
                vipedit.putString("uid", String.valueOf(loginInfo.getUid()));
                vipedit.putString("vipcode", loginInfo.getServe());
                vipedit.putBoolean("isfirst" ,false );
                vipedit.putString("time", "");
                try {
                    // A parse failure only logs, so updatatime stays unwritten while the other
                    // values are still committed.
                    vipedit.putLong("updatatime", Long.parseLong(DateUtils.dateTimeToMillisString(loginInfo.getData_update_time())));//保存最近同步时间
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // commit writes synchronously, so these values are stored before local data is
                // cleared and the next screen opens.
                vipedit.commit();

                // Clears local customer records and the CacheStore so nothing from an earlier
                // session remains.
                customerDao.clearAll();

                dataSync.clear();
                // Any failure deleting the directory is ignored so the login still completes.
                try {
                    // 清除缓存
                    FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/Test");
                } catch (Exception e) {

                }
                // saveUserConfig ends by opening IndexActivity, so navigation happens only on a
                // success path.
                saveUserConfig(loginInfo.getUser_config());
            }

            @Override
            public void onFail(String code, final String info) {
                dismissLoadingDialog();
                // Either server code "102" or this exact message leads to the confirmation dialog;
                // any other failure just shows the message.
                if (code.equals("102") || info.equals("请确认登录")) {

                    // The left button's handler is empty; the right one retries through
                    // LoginVerifyRequest with the same account and password.
                    ConfirmDialog dialog = new ConfirmDialog(LoginActivity.this, new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View v) {

                        }

                        @Override
                        public void onRightBtnClick(View btn) {
                            // 登录手机号验证
                            new LoginVerifyRequest(LoginActivity.this, account, password, new SimpleHttpCallback<LoginInfo, Void>() {
                                @Override
                                public void onSuccess(LoginInfo loginInfo, Void extra, String info) {
                                    // Repeats doLogin's success steps in the same order: alias,
                                    // vip preferences, clearing local data, then saveUserConfig.
                                    dismissLoadingDialog();
                                    PushManager.setAlias(getApplicationContext(), String.valueOf(loginInfo.getUid()));

                                    vipPrefs = getSharedPreferences("vip", MODE_PRIVATE);
                                    final SharedPreferences.Editor vipedit = vipPrefs.edit();
                                    vipedit.putString("uid", String.valueOf(loginInfo.getUid()));
                                    vipedit.putString("time", "");
                                    vipedit.putString("vipcode", loginInfo.getServe());
                                    vipedit.putBoolean("isfirst", false);
                                    try {
                                        vipedit.putLong("updatatime", Long.parseLong(DateUtils.dateTimeToMillisString(loginInfo.getData_update_time())));//保存最近同步时间
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    vipedit.commit();

                                    customerDao.clearAll();

                                    dataSync.clear();
                                    try {
                                        // 清除缓存
                                        FileUtils.deleteDirectory(Environment.getExternalStorageDirectory().getPath() + "/Test");
                                    } catch (Exception e) {

                                    }
                                    saveUserConfig(loginInfo.getUser_config());


                                }

                                @Override
                                public void onFail(String code, String info) {
                                    dismissLoadingDialog();
                                    showToast(info);
                                }
                            }).execute();

                        }
                    });
                    dialog.setContent(Html.fromHtml(getString(R.string.phone_login)));
                    dialog.setLeftText(R.string.cancel);
                    dialog.setRightText("确认登录");
                    showDialogSafety(dialog);
                } else {
                    showToast(info);
                }


            }
        }).execute();

    }

    /**
     * Reads fixed list positions: index 3 feeds "pages", 2 "msort", 5 "cuspages" and 4 "no_days".
     * The list needs at least six entries, or get throws IndexOutOfBoundsException; a non-number
     * at index 3 or 5 makes parseInt throw NumberFormatException.
     */
    private void saveUserConfig(List<LoginInfo.UserConfigBean> config) {
        SharedPreferences.Editor vipedit = vipPrefs.edit();
        // Values 0 to 3 pick a page name; any other value writes nothing and keeps the stored
        // "pages".
        switch (Integer.parseInt(config.get(3).getValue())) {
            case 0:
                vipedit.putString("pages", "日程");
                break;
            case 1:
                vipedit.putString("pages", "客户");
                break;
            case 2:
                vipedit.putString("pages", "团队");
                break;
            case 3:
                vipedit.putString("pages", "我");
                break;
        }
        vipedit.commit();
        // The index shifts past 1: "0" stores 0, "1" stores 2, "2" stores 3 and "3" stores 4; any
        // other value leaves msort as stored.
        if (config.get(2).getValue().equals("0")) {
            vipedit.putInt("msort", 0);
        } else if (config.get(2).getValue().equals("1")) {
            vipedit.putInt("msort", 2);
        } else if (config.get(2).getValue().equals("2")) {
            vipedit.putInt("msort", 3);
        } else if (config.get(2).getValue().equals("3")) {
            vipedit.putInt("msort", 4);
        }
        vipedit.commit();

        switch (Integer.parseInt(config.get(5).getValue())) {
            case 0:
                vipedit.putString("cuspages", "全部");
                break;
            case 1:
                vipedit.putString("cuspages", "分组");
                break;
            case 2:
                vipedit.putString("cuspages", "已跟进");
                break;
            case 3:
                vipedit.putString("cuspages", "未跟进");
                break;
        }
        vipedit.commit();

        // Known day counts become labels, e.g. "7" stores 一周; any other value, such as "45", is
        // stored as the raw string.
        if (config.get(4).getValue().equals("3")) {
            vipedit.putString("no_days", "3日");
        } else if (config.get(4).getValue().equals("7")) {
            vipedit.putString("no_days", "一周");
        } else if (config.get(4).getValue().equals("15")) {
            vipedit.putString("no_days", "半个月");
        } else if (config.get(4).getValue().equals("30")) {
            vipedit.putString("no_days", "一个月");
        } else if (config.get(4).getValue().equals("90")) {
            vipedit.putString("no_days", "3个月");
        } else if (config.get(4).getValue().equals("180")) {
            vipedit.putString("no_days", "半年");
        } else if (config.get(4).getValue().equals("365")) {
            vipedit.putString("no_days", "一年");
        } else {
            vipedit.putString("no_days", String.valueOf(config.get(4).getValue()));
        }
        vipedit.commit();
        // Opening IndexActivity comes last, after every preference has been committed.
        gotoActivity(IndexActivity.class);

    }

    /**
     * Any exception from the input method service is swallowed, so hiding the keyboard cannot stop
     * the login flow.
     */
    public void hideKeyboard(EditText mText) {
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mText.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
