/*
 * Shows and edits the signed-in user's settings: an app lock switch, two server-side switches with
 * chooser pages, sort order, two start pages and a no-follow-up day count. Settings arrive as a
 * list of config entries that is read by position: 0 and 1 are the two switches and their chooser
 * lists, 2 is sort, 3 is the first page, 4 is the day count and 5 is the second page. initSettings
 * first binds the list cached under "seeting", then loadConfig fetches it from the server, caches
 * it again and rebinds the views through bindConfig. Each change is sent through SetUserConfig
 * with the entry id and a new value, and a successful save runs loadConfig again. Some choices are
 * also kept in the "vip" shared preferences, so the onFail branch of loadConfig can still fill the
 * labels.
 */
package com.miriro.fauten.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.activity.function.lock.LockSettingsActivity;
import com.miriro.fauten.activity.mine.settings.AboutUsActivity;
import com.miriro.fauten.activity.mine.settings.account.AccountAndSafetyActivity;
import com.miriro.fauten.activity.mine.tucao.MyTucaoActivity;
import com.miriro.fauten.activity.mine.tucao.Settingselectdays;
import com.miriro.fauten.activity.splash.SplashActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.callback.ListErrorCallback;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.NicknameDialog;
import com.miriro.fauten.dialog.TipDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.model.getUserConfigmodel;
import com.miriro.fauten.http.system.GetUserConfigList;
import com.miriro.fauten.http.system.SetUserConfig;
import com.miriro.fauten.http.user.LogoutRequest;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own checked-change listener for the two server-side switches. It also implements
 * ListCallback and ListErrorCallback, whose success and showErrorInfo callbacks run a logout or
 * show a session dialog.
 */
public class SettingsActivity extends BaseActivity implements ListCallback, ListErrorCallback, CompoundButton
        .OnCheckedChangeListener {
    private static final String TAG = "SettingsActivity";
    /**
     * Request code for LockSettingsActivity; any result other than RESULT_OK unticks the lock box.
     */
    private static final int REQUEST_LOCK_SETTINGS = 1000;
    /**
     * Used both as the request code and as the expected result code, so the days page must finish
     * with this value as its result code for its choice to be applied.
     */
    private static final int REQUEST_DAYS_SETTINGS = 1001;
    private CheckBox         lockCheckBox;
    private CheckBox         lock1CheckBox;
    private CheckBox         lock2CheckBox;
    private LinearLayout     xietongLayout;
    private LinearLayout     copyLayout;
    private TextView         sortText;
    private TextView         pagesText;
    private TextView         customPagesText;
    private TextView         xtText;
    private TextView         copyText;
    private TextView         noFollowDaysText;
    CustomerDao  customerDao;
    SharedPreferences     prefs;
    /**
     * Read by fixed index 0 to 5, so it must hold at least six entries in that order. Each
     * successful load replaces the whole list.
     */
    List<getUserConfigmodel> configList;
    CacheStore cacheManager;
    Gson gson;
    private NicknameDialog nameDialog;

    /**
     * Order matters: position 0 to 3 is the value that bindConfig reads from entry 2 and that
     * showSortPicker sends.
     */
    private String[]         sortOptions = {"按字母A-Z排序", "按客户创建时间排序", "按跟进时间倒序", "按跟进时间顺序"};
    /**
     * Backs customPagesList; the position is the value sent for entry 5 and parsed back in
     * bindConfig.
     */
    private String[]         filterOptions = {"全部", "分组", "已跟进", "未跟进"};
    /**
     * The position is the value sent for entry 3, and bindConfig parses it back as an index into
     * pagesList.
     */
    private String[]         pageOptions = {"日程", "客户", "团队", "我"};
    final   List<String> sortList = new ArrayList<>();
    final List<String> pagesList = new ArrayList<>();
    final List<String> customPagesList = new ArrayList<>();
    /**
     * Local sort code stored under "msort". It takes 0, 2, 3 or 4 and never 1; for example,
     * creation-time sort is stored as 2 but shown from sortList index 1.
     */
    int sortIndex = 0;
    /**
     * Overwritten in onCreate from the "pages" preference with "" as the default, and updated when
     * the first page is picked, so the fallback in loadConfig shows the latest pick.
     */
    String pages = "日程";
    /**
     * Loaded from the "no_days" preference and shown by the loadConfig fallback when it is not
     * empty.
     */
    String noDays = "3日";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Starts empty, so any index read fails until the cache or the server fills it. The
        // chooser and days clicks catch that failure and do nothing.
        configList =  new ArrayList<getUserConfigmodel>();
        prefs = getActivity().getSharedPreferences("vip", Context.MODE_PRIVATE);
        sortIndex = prefs.getInt("msort", 0);
        pages = prefs.getString("pages", "");
        noDays = prefs.getString("no_days","");
        // Must run before any bind, because bindConfig and the loadConfig fallback index these
        // lists.
        fillOptionLists();
        gson = new Gson();
        cacheManager = CacheStore.getInstance(this);
        customerDao = new CustomerDao(this);

        lockCheckBox = findViewById(R.id.cb_lock);
        lock1CheckBox = findViewById(R.id.cb_lock1);
        lock2CheckBox = findViewById(R.id.cb_lock2);
        sortText = findViewById(R.id.px_text);
        xtText = findViewById(R.id.xt_text);
        copyText = findViewById(R.id.copy_text);
        xietongLayout = findViewById(R.id.xietong_choose);
        copyLayout = findViewById(R.id.copy_choose);
        pagesText = findViewById(R.id.first_show_view);
        customPagesText = findViewById(R.id.second_show_view);
        noFollowDaysText = findViewById(R.id.no_follow_coustomter_days);

        // Ticked when a lock password is stored. This is set before the listener is attached, so
        // it does not trigger the listener.
        lockCheckBox.setChecked(!TextUtils.isEmpty(AppSettings.getInstance().getString("lock_password", "")));

        lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only users whose serve string contains "6" or "7" may use the lock. For them,
                // ticking opens the lock setup and unticking deletes the stored password at once.
                if (UserSession.getInstance().getUserInfo().getServe().contains("6")||UserSession.getInstance().getUserInfo().getServe().contains("7")) {
                    if (isChecked) {
                        startActivityForResult(LockSettingsActivity.class, REQUEST_LOCK_SETTINGS);
                    } else {
                        AppSettings.getInstance().remove("lock_password");
                    }
                } else {
                    if (isChecked) {
                        TipDialog tipDialog = new TipDialog(SettingsActivity.this, new TipDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Unticking here runs this listener again with false, which does
                                // nothing in this branch, so no loop occurs.
                                lockCheckBox.setChecked(false);
                            }
                        });
                        tipDialog.setMessageRes(R.string.lock_disable_tips);
                        showDialogSafety(tipDialog);
                    }
                }
            }
        });
        // Both switches share onCheckedChanged, which sends a request only for user presses.
        lock1CheckBox.setOnCheckedChangeListener(this);
        lock2CheckBox.setOnCheckedChangeListener(this);

        // One debounced listener handles every row; it routes through onSafetyClick by view id.
        SettingsClickListener clickListener = new SettingsClickListener();
        findViewById(R.id.copy_choose).setOnClickListener(clickListener);
        findViewById(R.id.xietong_choose).setOnClickListener(clickListener);
        findViewById(R.id.ll_account_and_safety).setOnClickListener(clickListener);
        findViewById(R.id.ll_i_want_tucao).setOnClickListener(clickListener);
        findViewById(R.id.ll_about).setOnClickListener(clickListener);
        findViewById(R.id.btn_login_out).setOnClickListener(clickListener);
        findViewById(R.id.px_text).setOnClickListener(clickListener);
        findViewById(R.id.first_show_view).setOnClickListener(clickListener);
        findViewById(R.id.second_show_view).setOnClickListener(clickListener);
        findViewById(R.id.no_follow_coustomter_days).setOnClickListener(clickListener);
        // Shows cached settings at once, if any, and always starts a server refresh.
        initSettings();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when returning from another page, so changes made in the chooser pages appear
        // here.
        loadConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCK_SETTINGS) {
            if (resultCode != RESULT_OK) {
                lockCheckBox.setChecked(false);
            }
        }else  if (requestCode == REQUEST_DAYS_SETTINGS) {
            // The "name" extra must be present. Named labels map to day counts (for example "一周" →
            // 7 and "半年" → 180), and any other name is parsed as a number, e.g. "10" → 10. A
            // non-numeric name throws NumberFormatException.
            if (resultCode==REQUEST_DAYS_SETTINGS){
                noFollowDaysText.setText(data.getStringExtra("name"));
                if (data.getStringExtra("name").equals("3日")){
                    saveConfigValue(configList.get(4).getId(),3);

                }else if (data.getStringExtra("name").equals("一周")){
                    saveConfigValue(configList.get(4).getId(),7);
                }else if (data.getStringExtra("name").equals("半个月")){
                    saveConfigValue(configList.get(4).getId(),15);

                }else if (data.getStringExtra("name").equals("一个月")){
                    saveConfigValue(configList.get(4).getId(),30);
                }else if (data.getStringExtra("name").equals("3个月")){
                    saveConfigValue(configList.get(4).getId(),90);

                }else if (data.getStringExtra("name").equals("半年")){
                    saveConfigValue(configList.get(4).getId(),180);

                }else if (data.getStringExtra("name").equals("一年")){
                    saveConfigValue(configList.get(4).getId(),365);

                }else
                {
                    saveConfigValue(configList.get(4).getId(),Integer.parseInt(data.getStringExtra("name"))
                            );
                }
                // saveConfigValue also reloads on success, so the config may be fetched twice
                // after a change.
                loadConfig();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // isPressed filters out programmatic setChecked calls, such as those from
        // setConfigSwitch's callbacks and the catch below, so only user taps send a request.
        if (compoundButton.isPressed()) {
            try {
                switch (compoundButton.getId()) {
                    case R.id.cb_lock1:
                        setConfigSwitch(configList.get(0).getId(), b, lock1CheckBox);
                        break;
                    case R.id.cb_lock2:
                        setConfigSwitch(configList.get(1).getId(), b, lock2CheckBox);
                        break;
                }
            } catch (Exception e) {
                // Reached when configList lacks the entry; the box is flipped back to its previous
                // state.
                compoundButton.setChecked(!b);
            }
        }
    }

    /**
     * DebouncedClickListener delivers clicks through onSafetyClick; every row here is dispatched
     * by view id.
     */
    private class SettingsClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.first_show_view:
                        showPagesPicker();
                    break;
                case R.id.xietong_choose:
                    try {
                        // Passes entry 0's id as a string and its raw value as "list". An empty
                        // configList lands in the empty catch, so the click does nothing.
                        Intent intent = new Intent(SettingsActivity.this, Copychooseactivity.class);
                        intent.putExtra("id", String.valueOf(configList.get(0).getId()));
                        intent.putExtra("list", configList.get(0).getValue());
                        startActivity(intent);
                    } catch (Exception e) {}
                    break;
                case R.id.copy_choose:
                    // The copy chooser requires a nickname. A missing cache entry under
                    // "myuserinfo", JSON that parses to null, or an empty or null nickname all
                    // open the nickname dialog instead.
                    String massage = cacheManager.get("myuserinfo");
                    if (massage != null) {
                        UserInfo userInfo = new Gson().fromJson(massage, UserInfo.class);
                        if (userInfo != null) {
                            if (userInfo.getNickName() == null||userInfo.getNickName().equals("")) {
                                showNameDialog();
                            } else {
                                try {
                                    Intent intent1 = new Intent(SettingsActivity.this, Copychooseactivitys.class);
                                    intent1.putExtra("id", String.valueOf(configList.get(1).getId()));
                                    intent1.putExtra("list", configList.get(1).getValue());
                                    startActivity(intent1);
                                } catch (Exception e) {}
                            }
                        } else {
                            showNameDialog();
                        }
                    } else {
                        showNameDialog();
                    }
                    break;
                case R.id.ll_account_and_safety:
                    startActivity(AccountAndSafetyActivity.class);
                    break;
                        case R.id.second_show_view:
                            showCustomPagesPicker();
                            break;
                case R.id.ll_i_want_tucao:
                    startActivity(MyTucaoActivity.class);
                    break;
                case R.id.no_follow_coustomter_days:
                    try {
                        Intent intent1 = new Intent(SettingsActivity.this, Settingselectdays.class);
                        // Hands the current value of entry 4 to the days page as "type". The
                        // result comes back in onActivityResult.
                        intent1.putExtra("type", String.valueOf(configList.get(4).getValue()));
                        startActivityForResult(intent1,REQUEST_DAYS_SETTINGS);
                    } catch (Exception e) {}
                    break;
                case R.id.ll_about:
                    startActivity(AboutUsActivity.class);
                    break;
                case R.id.btn_login_out:
                    confirmLogout();
                    break;

                case R.id.px_text:  //排序
                    showSortPicker();
                    break;
            }
        }
    }

    /**
     * Submits the typed nickname to v1/user/perfect_msg. On success the response is parsed as
     * UserInfo, cached under "myuserinfo" and set on the session, so later copy clicks skip this
     * dialog, and then the copy chooser opens for entry 1. Empty input only shows a toast and
     * sends nothing.
     */
    private void showNameDialog() {
        nameDialog = new NicknameDialog(getActivity(), new NicknameDialog.NicknameListener() {
            @Override
            public void onLeftBtnClick(View view) {
                dismissDialogSafety(nameDialog);
            }

            @Override
            public void onRightBtnClick(View view, String msg) {
                if (msg != null && !msg.equals("")) {
                    showLoadingDialog();
                    new AppRequestBuilder<String, Void>(getActivity())
                            .setUrl("v1/user/perfect_msg")
                            .addParam("nickName", msg)
                            .setRespType(String.class)
                            .setListener(new HttpCallback<String, Void>() {
                                @Override
                                public void onSuccess(String data, Void extra, String failTip) {
                                    dismissLoadingDialog();

                                    // A parse failure or an empty configList is swallowed here,
                                    // leaving the user on this screen with no message.
                                    try {
                                        Gson gson = new Gson();
                                        UserInfo info = gson.fromJson(data, UserInfo.class);
                                        cacheManager.put("myuserinfo", gson.toJson(info));
                                        UserSession.getInstance().setUserInfo(info);
                                        Intent intent1 = new Intent(SettingsActivity.this, Copychooseactivitys.class);
                                        intent1.putExtra("id", String.valueOf(configList.get(1).getId()));
                                        intent1.putExtra("list", configList.get(1).getValue());
                                        startActivity(intent1);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFail(Void extra, String code, String failTip) {
                                    dismissLoadingDialog();
                                    showToast(failTip);
                                }
                            })
                            .build()
                            .execute();
                } else {
                    showToast("方便成员间相互认识");
                }
            }
        });
        nameDialog.setLeftText("取消");
        nameDialog.setRightText("提交");
        showDialogSafety(nameDialog);

    }

    /**
     * The picked position becomes the value of entry 3 (for example, the third item sends 2), and
     * its label is kept in the "pages" preference and the pages field.
     */
    private void showPagesPicker() {
        OptionsPickerView defaultpages = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                pagesText.setText(pagesList.get(options1));
                pages = pagesList.get(options1);
                // The preference is written with commit right after the request starts, so it is
                // kept even if the server save fails.
                SharedPreferences.Editor edit = prefs.edit();
                saveConfigValue(configList.get(3).getId(),options1);
                edit.putString("pages", pagesList.get(options1));
                edit.commit();
            }
        }).setTitleText("")
                .setDividerColor(Color.TRANSPARENT)
                .setSubmitColor(Color.parseColor("#d8262c"))
                .setCancelColor(Color.GRAY).setContentTextSize(20).setOutSideCancelable(true).build();
        defaultpages.setPicker(pagesList);
        defaultpages.show();
    }

    /**
     * Same flow as showPagesPicker for entry 5. The label is stored under "cuspages", and the
     * position 0 to 3 is sent as the value.
     */
    private void showCustomPagesPicker() {
        OptionsPickerView defaultpages = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                customPagesText.setText(customPagesList.get(options1));
                saveConfigValue(configList.get(5).getId(),options1);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("cuspages", customPagesList.get(options1));
                edit.commit();
            }
        }).setTitleText("")
                .setDividerColor(Color.TRANSPARENT)
                .setSubmitColor(Color.parseColor("#d8262c"))
                .setCancelColor(Color.GRAY).setContentTextSize(20).setOutSideCancelable(true).build();
        defaultpages.setPicker(customPagesList);
        defaultpages.show();
    }

    /**
     * Looper.prepare gives the calling thread its own message queue so the dialogs and their
     * handlers can be created there, and Looper.loop then blocks that thread while it processes
     * messages. A url of "1" offers to leave or log out; any other value sends the user to login.
     */
    @Override
    public void showErrorInfo(String url) {
        Looper.prepare();
        if (url.equals("1")) {
            ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View view) {
                    finish();
                }

                @Override
                public void onRightBtnClick(View view) {
                    // Continuing clears the local customer database and the session before
                    // restarting from the splash screen.
                    customerDao.clearAll();
                    UserSession.getInstance().logout();

                    gotoActivity(SplashActivity.class);
                }
            });
            dialog.setContent(Html.fromHtml(getString(R.string.are_you_sure_to_login_out1)));
            dialog.setLeftText("取消");
            dialog.setRightText("继续退出");
            dialog.show();
        } else {
            TipDialog tipDialog = new TipDialog(getActivity(), new TipDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming opens login and finishes this activity, so going back does not
                    // return here.
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            tipDialog.setMessageRes(R.string.h_to_long1);
            showDialogSafety(tipDialog);
            dismissLoadingDialog();
            Looper.loop();
        }

        Looper.loop();
    }

    @Override
    public void showErrorInfo() {

    }


    /**
     * The list argument is ignored; this callback only runs the logout request, inside a prepared
     * Looper like showErrorInfo. Unlike logout(), its success path does not clear CacheStore.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> arrayList) {
        Looper.prepare();
        new LogoutRequest(this, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onSuccess(String code, Void extra, String failTip) {
                dismissLoadingDialog();
                customerDao.clearAll();
                UserSession.getInstance().logout();


                gotoActivity(SplashActivity.class);
            }

            @Override
            public void onFail(String code, String failTip) {
                dismissLoadingDialog();
                showToast(failTip);
            }
        }).execute();
        dismissLoadingDialog();
        Looper.loop();
    }

    /**
     * Copies the option arrays into the lists in order. It is called once from onCreate; calling
     * it again would append duplicates.
     */
    private void fillOptionLists() {
        for (int i = 0; i < sortOptions.length; i++) {
            sortList.add(sortOptions[i]);
        }
        for (int i = 0; i < pageOptions.length; i++) {
            pagesList.add(pageOptions[i]);
        }
        for (int i = 0; i < filterOptions.length; i++) {
            customPagesList.add(filterOptions[i]);
        }
    }

    /**
     * On success the list is cached under "seeting" for the next initSettings, bound to the views,
     * and only then assigned to configList, so an exception in bindConfig leaves the old list in
     * place.
     */
    public void loadConfig() {
        new GetUserConfigList(this, new HttpCallback<List<getUserConfigmodel>, Void>() {
            @Override
            public void onSuccess(List<getUserConfigmodel> list, Void extra, String failTip) {
                dismissLoadingDialog();
                cacheManager.put("seeting",gson.toJson(list));
                bindConfig(list);
                configList = list;
            }

            @Override
            public void onFail(Void extra, String code, String failTip) {
                dismissLoadingDialog();
                // The fallback maps the local codes 0, 2, 3 and 4 to sortList positions 0 to 3;
                // any other code shows the first label.
                if (sortIndex == 0) {
                    sortText.setText(sortList.get(0));
                } else if (sortIndex == 2) {
                    sortText.setText(sortList.get(1));
                } else if (sortIndex == 3) {
                    sortText.setText(sortList.get(2));
                } else if (sortIndex == 4) {
                    sortText.setText(sortList.get(3));
                } else {
                    sortText.setText(sortList.get(0));
                }
                if (pages.equals("")) {
                    pagesText.setText(pagesList.get(0));
                } else {
                    pagesText.setText(pages);
                }
                if (noDays.equals("")) {
                    noFollowDaysText.setText("3日");
                } else {
                    noFollowDaysText.setText(noDays);
                }
                // The second page always falls back to the first filter label, because its
                // preference is not read here.
                customPagesText.setText("全部");
            }
        }).execute();
    }

    /**
     * A cached list is bound immediately so the screen is filled before the network replies, and
     * loadConfig runs on every path.
     */
    private void initSettings() {
        String hString = cacheManager.get("seeting");
        if (hString!=null){
            List<getUserConfigmodel> list1 = gson.fromJson(hString, new TypeToken<List<getUserConfigmodel>>() {}.getType());
            if (list1!=null){
                configList = list1;
                bindConfig(list1);
                loadConfig();
            }else {
                loadConfig();
            }
        }else{
            loadConfig();
        }

    }

    /**
     * Entries 0 and 1 show the "not enabled" label when their value is "0" and show their content
     * text otherwise. Entry 2 values "0" to "3" pick a sort label, and any other value picks the
     * first. Entries 3 and 5 are parsed as integers and used directly as list indexes, so they
     * must be numeric and within 0 to 3, or this throws.
     */
    private void bindConfig(List<getUserConfigmodel> list) {
        if (list.get(0).getValue().equals("0") && list.get(1).getValue().equals("0")) {
            xtText.setText("未开启");
            copyText.setText("未开启");
        } else {
            if (list.get(0).getValue().equals("0")) {
                xtText.setText("未开启");
            } else {
                xtText.setText(list.get(0).getContent());
            }
            if (list.get(1).getValue().equals("0")) {
                copyText.setText("未开启");
            } else {
                copyText.setText(list.get(1).getContent());
            }
        }

        if (list.get(2).getValue().equals("0")) {
            sortText.setText(sortList.get(0));
        } else if (list.get(2).getValue().equals("1")) {
            sortText.setText(sortList.get(1));
        } else if (list.get(2).getValue().equals("2")) {
            sortText.setText(sortList.get(2));
        } else if (list.get(2).getValue().equals("3")) {
            sortText.setText(sortList.get(3));
        }else{
            sortText.setText(sortList.get(0));
        }
        pagesText.setText(pagesList.get(Integer.parseInt(list.get(3).getValue())));
        // Known day counts (3, 7, 15, 30, 90, 180, 365) get named labels; any other count is shown
        // with a day suffix, e.g. "10" → "10天".
        if (list.get(4).getValue().equals("3")) {
            noFollowDaysText.setText("3日");
        } else if(list.get(4).getValue().equals("7")){
            noFollowDaysText.setText("一周");
        } else if(list.get(4).getValue().equals("15")){
            noFollowDaysText.setText("半个月");
        } else if(list.get(4).getValue().equals("30")){
            noFollowDaysText.setText("一个月");
        } else if(list.get(4).getValue().equals("90")){
            noFollowDaysText.setText("3个月");
        } else if(list.get(4).getValue().equals("180")){
            noFollowDaysText.setText("半年");
        } else if(list.get(4).getValue().equals("365")){
            noFollowDaysText.setText("一年");
        } else{
            noFollowDaysText.setText(list.get(4).getValue()+"天");
        }
        customPagesText.setText(customPagesList.get(Integer.parseInt(list.get(5).getValue())));
    }


    /**
     * Sends 1 or 0 for the switch. On success the box is set to match; on failure the box is set
     * back and the toast is shown.
     */
    private void setConfigSwitch(final int id, final boolean check, final CheckBox checkBox) {
        showLoadingDialog();
        // The switch state is sent as "1" or "0".
        new SetUserConfig(this, String.valueOf(id), String.valueOf(check==true?1:0), new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String failTip) {
                dismissLoadingDialog();
                if (check==true){
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(false);
                }
            }

            @Override
            public void onFail(Void extra, String code, String failTip) {
                dismissLoadingDialog();
                checkBox.setChecked(!check);
                showToast(failTip);
            }
        }).execute();
    }

    /**
     * Sends any integer value for a config entry as a string. On success it shows the server's
     * message and reloads, so the labels come from the server's stored state rather than the local
     * pick.
     */
    private void saveConfigValue(int id,int postion) {
        showLoadingDialog();
        new SetUserConfig(this, String.valueOf(id), String.valueOf(postion), new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String failTip) {
                dismissLoadingDialog();
                showToast(failTip);

                loadConfig();
            }

            @Override
            public void onFail(Void extra, String code, String failTip) {
                dismissLoadingDialog();
                showToast(failTip);
            }
        }).execute();
    }
    /**
     * One pick yields two codes: the local sortIndex (0, 2, 3 or 4) stored in "msort", and the
     * server value indx (0 to 3). For example, "按跟进时间倒序" gives sortIndex 3 and indx 2.
     */
    private void showSortPicker() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The label is set before the save, so it shows the pick even if the request
                // fails, until the next load.
                sortText.setText(sortList.get(options1));
                int indx =0;
                if (sortList.get(options1).equals("按字母A-Z排序")) {
                    sortIndex = 0;
                    indx =0;
                } else if (sortList.get(options1).equals("按客户创建时间排序")) {
                    sortIndex = 2;
                    indx =1;
                } else if (sortList.get(options1).equals("按跟进时间倒序")) {
                    sortIndex = 3;
                    indx =2;
                } else if (sortList.get(options1).equals("按跟进时间顺序")) {
                    sortIndex = 4;
                    indx =3;
                }
                // Written with commit before the server request, so the local code is kept even
                // when the save fails.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("msort", sortIndex);
                edit.commit();
                saveConfigValue(configList.get(2).getId(),indx);
            }
        }).setTitleText("").setDividerColor(Color.TRANSPARENT)
                .setSubmitColor(Color.parseColor("#d8262c"))
                .setCancelColor(Color.GRAY).setContentTextSize(20).setOutSideCancelable(true).build();
        pickerView.setPicker(sortList);
        pickerView.show();
    }


    /**
     * The left button does nothing here, and only the right button starts a logout. The dialog is
     * not shown once the activity is finishing.
     */
    private void confirmLogout() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {


            @Override
            public void onLeftBtnClick(View view) {

            }

            @Override
            public void onRightBtnClick(View view) {
                logout();
            }
        });
        confirmDialog.setContent(R.string.are_you_sure_to_login_out);
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    //退出登录
    private void logout() {
        // On success it clears the customer database, the session and the whole CacheStore,
        // including the cached settings and user info, before the splash screen. On failure it
        // only shows a toast, and the user stays signed in.
        showLoadingDialogs(getString(R.string.is_login_out_safety));
        new LogoutRequest(this, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onSuccess(String s, Void extra, String failTip) {
                dismissLoadingDialog();
                customerDao.clearAll();
                UserSession.getInstance().logout();
                CacheStore.getInstance(SettingsActivity.this).clear();
                gotoActivity(SplashActivity.class);
            }

            @Override
            public void onFail(String code, String failTip) {
                dismissLoadingDialog();
                showToast(failTip);
            }
        }).execute();
    }

}
