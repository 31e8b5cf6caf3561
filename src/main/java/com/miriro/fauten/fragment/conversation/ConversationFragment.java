/*
 * Runs the main conversation screen: a swipeable list of chat conversations under a header of
 * friend and customer actions, plus an account panel with avatar, verification badge, service type
 * and customer-representative shortcuts. onCreateLazy builds the list, adapter and header, reads
 * the stored uid and last sync time from the "vip" preferences, and asks the server whether that
 * uid has an agency code. On resume and on network events, checkRefresh gates getUserInfo through
 * a RateLimiter built with a five-minute interval, and setForceRefresh can bypass it once.
 * getUserInfo first fills the panel from the CacheStore copies of the user and the representative,
 * then fetches fresh data and writes it to the UI, UserSession and the cache. The fragment is
 * registered with EventBus only between onResumeLazy and onPauseLazy.
 */
package com.miriro.fauten.fragment.conversation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.hyphenate.chat.EMConversation;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.ActivityRouter;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.consume.ConsumeListActivity;
import com.miriro.fauten.activity.conversation.ChatActivity;
import com.miriro.fauten.activity.files.FilesActivity;
import com.miriro.fauten.activity.friends.FriendContactsActivity;
import com.miriro.fauten.activity.friends.FriendRankingActivity;
import com.miriro.fauten.activity.income.IncomeListActivity;
import com.miriro.fauten.activity.mine.IdentifyActivity;
import com.miriro.fauten.activity.mine.MyRedBagActivity;
import com.miriro.fauten.activity.mine.SettingsActivity;
import com.miriro.fauten.activity.mine.UserInfoActivity;
import com.miriro.fauten.activity.mine.order.MyOrderActivity;
import com.miriro.fauten.activity.mine.tucao.MyTucaoActivity;
import com.miriro.fauten.activity.notepad.NotepadListActivity;
import com.miriro.fauten.activity.synergismfollowup.SynergismFollowupActivity;
import com.miriro.fauten.activity.transfercustomer.TransferCustomerActivity;
import com.miriro.fauten.activity.vip.Agentactivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.activity.vip.Serversgoupactivitys;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.base.ButterKnifeFragment;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.config.AppConfig;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.dialog.AgentInputDialog;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.ContactDialog;
import com.miriro.fauten.dialog.WarningDialog;
import com.miriro.fauten.fragment.conversation.adapter.ImConversationAdapter;
import com.miriro.fauten.http.DataUploader;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.agency.AgencyUidVerifyTask;
import com.miriro.fauten.http.agency.BindAgencyTask;
import com.miriro.fauten.http.user.UserInfoRawRequest;
import com.miriro.fauten.http.user.UserInfoRequest;
import com.miriro.fauten.http.task.vip.model.AgencyBean;
import com.miriro.fauten.http.task.vip.model.Agencymessage;
import com.miriro.fauten.im.BatchUserInfoLoader;
import com.miriro.fauten.im.ImEvent;
import com.miriro.fauten.im.QueryImUserEvent;
import com.miriro.fauten.im.callback.InputCallback;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.utils.MiniProgramLauncher;
import com.miriro.fauten.utils.RateLimiter;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.utils.UserDisplayNames;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Passed as the Callback to ImConversationAdapter in onCreateLazy, so the adapter reaches this
 * fragment through the overridden callback methods further down.
 */
public class ConversationFragment extends ButterKnifeFragment implements ImConversationAdapter.Callback {

    @BindView(R.id.swipe_menu_list_view)
    SwipeMenuListView mSwipeMenuListView;
    //消费名单
    @BindView(R.id.ll_consume_record)
    LinearLayout ll_consume_record;
    //收入统计
    @BindView(R.id.ll_income)
    LinearLayout ll_income;
    //文件管理
    @BindView(R.id.ll_files)
    LinearLayout ll_files;

    /**
     * Label that GetdailiS sets from the agency check: 查看收益 when the uid has an agency code,
     * otherwise 申请成为客户代表.
     */
    @BindView(R.id.fuwushangview)
    TextView fuwushangview;

    @BindView(R.id.go_top_vip)
    LinearLayout go_top_vip;
    @BindView(R.id.goto_daili)
    LinearLayout goto_daili;

    @BindView(R.id.ll_updatadata)
    LinearLayout ll_updatadata;
    @BindView(R.id.ll_notepad)
    LinearLayout ll_notepad;
    /**
     * Request code used when opening UserInfoActivity for a result.
     */
    private static final int CODE_REFRESH = 1000;
    @BindView(R.id.add_img)
    ImageView add_img;
    @BindView(R.id.updatetime)
    TextView updatetime;
    /**
     * Sync marker read from the "time" preference just before each upload, and an empty string
     * when none is stored.
     */
    String time;
    Gson gson;
    /**
     * Last sync moment read from the "updatatime" preference; 0 means none was stored, and then
     * the label keeps its layout text.
     */
    Long updatetimes;
    /**
     * Static, so setForceRefresh works without an instance; the next checkRefresh on any instance
     * uses it once and clears it.
     */
    private static boolean sForceRefresh;
    CacheStore mCache;
    /**
     * Representative details from the cache or the server; Addfwss reads it to fill the contact
     * dialog, so it stays null until getUserInfo has set it.
     */
    Agencymessage agencymessage;
    AgentInputDialog dailiDialog;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView mIvAvatar;
    @BindView(R.id.iv_identify)
    ImageView mIvIdentify;
    @BindView(R.id.ll_identify)
    LinearLayout mLlIdentify;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_service_type)
    TextView mTvServiceType;
    @BindView(R.id.tv_fauten_account)
    TextView mTvFautenAccount;
    @BindView(R.id.ll_mine)
    LinearLayout mLlMine;
    @BindView(R.id.ll_my_order)
    LinearLayout mLlMyOrder;
    @BindView(R.id.ll_recommend_reward)
    LinearLayout mLlRecommendReward;
    @BindView(R.id.ll_use_help)
    LinearLayout mLlUseHelp;
    @BindView(R.id.ll_service_upgrade)
    LinearLayout mLlServiceUpgrade;
    @BindView(R.id.ll_service_upgrades)
    LinearLayout mLlServiceUpgrades;
    @BindView(R.id.ll_soft_feature)
    LinearLayout mLlSoftFeature;
    @BindView(R.id.ll_settings)
    LinearLayout mLlSettings;
    /**
     * Its text also acts as state: a label ending in 联系客户代表 means a representative is bound, and
     * onViewClicked checks this to choose between the contact dialog and the bind dialog.
     */
    @BindView(R.id.add_fws)
    TextView add_fws;

    private ImConversationAdapter mAdapter;
    private InputCallback mImLoader;
    /**
     * Consulted and marked by checkRefresh; failed user-info requests call reset on it.
     */
    private RateLimiter mDelayTimer;
    private Header mHeader;
    DataUploader dataUploader;
    /**
     * Read from the "vip" preferences in onCreateLazy, empty when none is stored, and sent
     * unchanged to the agency check and the data upload.
     */
    String uid;
    SharedPreferences sharedPreferences;


    public static Fragment newInstance() {
        return new ConversationFragment();
    }

    /**
     * Makes the next checkRefresh refresh even when the rate limiter refuses.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.fragment_conversation);

        dataUploader = new DataUploader(this);
        sharedPreferences = getActivity().getSharedPreferences("vip",
                Context.MODE_PRIVATE);
        uid = sharedPreferences.getString("uid", "");
        mCache = CacheStore.get(getActivity());
        gson = new Gson();
        updatetimes = sharedPreferences.getLong("updatatime", 0);
        // 5 * 60 * 1000 = 300000, five minutes in milliseconds, is the interval the limiter gives
        // checkRefresh.
        mDelayTimer = new RateLimiter(5 * 60 * 1000);

        // Header inflates its own layout, and its view becomes the list's first row above the
        // conversations, which is where the empty placeholder and new-friend badge live.
        mHeader = new Header(getContext());
        mSwipeMenuListView.addHeaderView(mHeader.getView());
        mAdapter = new ImConversationAdapter(getContext(), this, mSwipeMenuListView);
        mSwipeMenuListView.setAdapter(mAdapter);

        // Receives the IM user ids posted through QueryImUserEvent; onPauseLazy cancels it.
        mImLoader = new BatchUserInfoLoader(getActivity());
        if (updatetimes != 0) {
            updatetime.setText("上次:" + DateUtils.formatDateTime(updatetimes));
        }
        // Fills the representative label and AppConfig.isAgency from the server when the view is
        // built; onResumeLazy repeats this on every resume.
        GetdailiS();
    }

    @OnClick({R.id.add_fws, R.id.go_top_vip, R.id.ll_service_upgrades, R.id.ll_service_upgrade, R.id.goto_daili, R.id.intofanten, R.id.ll_settings, R.id.iv_avatar, R.id.iv_identify, R.id.ll_consume_record, R.id.ll_income,
            R.id.ll_files, R.id.ll_my_order, R.id.ll_soft_feature, R.id.ll_use_help, R.id.ll_updatadata, R.id.ll_notepad,
            R.id.ll_my_red_bag, R.id.ll_recommend_reward})
    public void onViewClicked(View view) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        switch (view.getId()) {
            case R.id.add_fws:
                // The label changes to 联系客户代表 after a successful binding or when representative
                // data is found, so endsWith serves as the bound check.
                if (add_fws.getText().toString().endsWith("联系客户代表")) {
                    Addfwss();
                } else {
                    Addfws();
                }
                break;
            case R.id.ll_service_upgrades:
                startActivity(MyTucaoActivity.class);
                break;
            case R.id.go_top_vip:
                // 判断定位权限
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without fine location permission, a confirm dialog explains the request
                    // first; only its right button asks for permission, and the upgrade screen
                    // opens only when requestLocationPermissions returns true.
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {

                        @Override
                        public void onLeftBtnClick(View view) {
                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            if (baseActivity.requestLocationPermissions()) {
                                startActivity(Serversgoupactivity.class);
                            }
                        }
                    });
                    confirmDialog.setContent(R.string.upgrade_service_info);
                    confirmDialog.setLeftText(R.string.cancel);
                    confirmDialog.setRightText(R.string.request);
                    showDialogSafety(confirmDialog);
                } else {
                    if (baseActivity.requestLocationPermissions()) {
                        startActivity(Serversgoupactivity.class);
                    }
                }
                break;

            case R.id.goto_daili:
                // Getdaili opens the agent upgrade screen when the uid has an agency code, and
                // otherwise hands the choice to ShowDialog.
                Getdaili();
                break;
            case R.id.intofanten:
                showToast("若无法自动跳转请手动打开微信");
                // The launcher's fields are set before launchMiniProgram is called; the toast
                // above tells the user to open WeChat by hand if the jump does not happen.
                MiniProgramLauncher launcher = new MiniProgramLauncher(getActivity());
                launcher.appId = "YOUR_WECHAT_APP_ID";
                launcher.originId = "YOUR_MINI_PROGRAM_ORIGIN_ID";
                launcher.queryMessage = "";
                launcher.miniProgramType = "0";
                launcher.launchMiniProgram();
                break;
            case R.id.iv_avatar:
                // 个人信息界面
                startActivityForResult(UserInfoActivity.class, CODE_REFRESH);
                break;
            case R.id.iv_identify:
                startActivity(IdentifyActivity.class);
                break;
            case R.id.ll_consume_record:
                // 消费名单
                startActivity(ConsumeListActivity.class);
                break;
            case R.id.ll_income:
                // 收入统计
                startActivity(IncomeListActivity.class);
                break;
            case R.id.ll_files:
                // 文件管理
                startActivity(FilesActivity.class);
                break;
            case R.id.ll_my_order:
                // 我的订单
                startActivity(MyOrderActivity.class);
                break;
            case R.id.ll_my_red_bag:
                // 我的红包
                startActivity(MyRedBagActivity.class);
                break;
            case R.id.ll_settings:
                // 设置
                startActivity(SettingsActivity.class);
                break;
            case R.id.ll_recommend_reward:
                // 推荐有奖
                ActivityRouter.open(this, ImageUrlUtils.getRecommendRewardUrl());
                break;
            case R.id.ll_service_upgrade:
                // 服务升级
                startActivity(Serversgoupactivity.class);
                break;
            case R.id.ll_soft_feature:
                // 软件特点
                ActivityRouter.open(this, ImageUrlUtils.getSoftFeatureUrl());
                break;
            case R.id.ll_updatadata:
                // Reads the last sync marker (empty if none) and passes it with the uid to
                // DataUploader; the loading dialog stays up until success dismisses it.
                time = sharedPreferences.getString("time", "");
                this.showLoadingDialogs("数据同步中");
                dataUploader.upload(getActivity(), time, uid);
                break;
            case R.id.ll_notepad:
                startActivity(NotepadListActivity.class);
                break;
            case R.id.ll_use_help:
                // 使用帮助
                ActivityRouter.open(this, ImageUrlUtils.getUseHelpUrl());
                break;

            default:
                break;
        }
    }

    /**
     * Asks for a representative's number. A null or empty entry only shows a toast, and a
     * non-empty one is sent to BindAgencyTask behind a loading dialog.
     */
    private void Addfws() {
        dailiDialog = new AgentInputDialog(getActivity(), new AgentInputDialog.ButtonClickListener() {

            @Override
            public void onRightBtnClick(View view, String dstName) {
                if (dstName != null && !dstName.equals("")) {
                    showLoadingDialog();
                    new BindAgencyTask(getActivity(), dstName, new HttpCallback<String, Void>() {
                        @Override
                        public void onFail(Void tag, String code, String reason) {
                            dismissLoadingDialog();
                            showToast(reason);
                        }

                        @Override
                        public void onSuccess(String result, Void tag, String reason) {
                            // On success the label switches to 联系客户代表, so the next tap opens the
                            // contact dialog, and getUserInfo reloads the representative details
                            // that Addfwss reads.
                            dismissLoadingDialog();
                            add_fws.setText("联系客户代表");
                            add_img.setBackgroundResource(R.drawable.call_phones);
                            getUserInfo();
                        }
                    }).execute();
                } else {
                    showToast("请输入客户代表工号");
                }
            }

            @Override
            public void onLeftBtnClick(View view) {
                // Only the left button closes the dialog here; the right button leaves closing to
                // the dialog itself.
                BaseFragment.dismissDialogSafety(dailiDialog);
            }
        });
        dailiDialog.setLeftButtonText("取消");
        dailiDialog.setRightButtonText("提交");
        showDialogSafety(dailiDialog);
    }

    ContactDialog dailiDialogS;

    /**
     * Shows the bound representative's code, name and mobile with call and copy actions, all taken
     * from agencymessage; an exception while filling or showing the dialog ends with no dialog
     * shown.
     */
    private void Addfwss() {
        dailiDialogS = new ContactDialog(getActivity(), new ContactDialog.ContactActionListener() {

            @Override
            public void onCALLClick(View view) {
                dailiDialogS.dismiss();
                // 打电话
                BaseActivity activity = (BaseActivity) getActivity();
                // getActivity returns null once the fragment is detached, so the call is skipped
                // then.
                if (activity != null) {
                    String displayName = UserDisplayNames.getAgencyDisplayName(agencymessage);
                    activity.callCustomer(agencymessage.getMobile(), displayName, agencymessage.getUid());
                }

            }

            @Override
            public void onCopyClick(View view) {
                dailiDialogS.dismiss();
                // 拷贝
                try {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", agencymessage.getAgency_code()));
                    showToast("复制成功");
                } catch (Exception e) {
                }
            }

            @Override
            public void onClose(View view) {
                dailiDialogS.dismiss();
            }

        });
        try {
            dailiDialogS.setCode(agencymessage.getAgency_code());
            String displayName = UserDisplayNames.getAgencyDisplayName(agencymessage);
            dailiDialogS.setName(displayName + " " + agencymessage.getMobile());
            dailiDialogS.setCanceledOnTouchOutside(true);
            dailiDialogS.setCancelable(true);
            dailiDialogS.show();
        } catch (Exception e) {
        }
    }

    ;

    /**
     * Re-reads the stored sync moment after an upload. If formatting throws, the raw number is
     * shown instead, as 上次: followed by the stored long.
     */
    private void Dogettime() {
        updatetimes = sharedPreferences.getLong("updatatime", 0);
        if (updatetimes != 0) {
            try {
                updatetime.setText("上次:" + DateUtils.formatDateTime(updatetimes));
            } catch (Exception e) {
                updatetime.setText("上次:" + updatetimes);
            }
        }
    }

    //获取服务商
    private void Getdaili() {
        // Unlike GetdailiS, a failure here still leads somewhere: onFail goes to ShowDialog just
        // as if no agency code existed.
        new AgencyUidVerifyTask(getActivity(), uid, new HttpCallback<AgencyBean, Float>() {
            @Override
            public void onFail(Float tag, String code, String reason) {
                ShowDialog();
            }

            @Override
            public void onSuccess(AgencyBean bean, Float tag, String reason) {
                // A code counts only when it is non-null and non-empty; for example, a bean whose
                // code is "" goes to ShowDialog.
                if (bean != null && bean.getAgency_code() != null && bean.getAgency_code().length() > 0) {
                    startActivity(Serversgoupactivitys.class);
                } else {
                    ShowDialog();
                }
            }
        }).execute();
    }

    private void GetdailiS() {

        // A failed request leaves both the label and AppConfig.isAgency as they were.
        new AgencyUidVerifyTask(getActivity(), uid, new HttpCallback<AgencyBean, Float>() {
            @Override
            public void onFail(Float tag, String code, String reason) {
            }

            @Override
            public void onSuccess(AgencyBean bean, Float tag, String reason) {
                if (bean != null && bean.getAgency_code() != null && bean.getAgency_code().length() > 0) {
                    fuwushangview.setText("查看收益");
                    // The shared AppConfig.isAgency flag is set together with the label, and it is
                    // true only for a non-empty agency code.
                    AppConfig.isAgency = true;
                } else {
                    fuwushangview.setText("申请成为客户代表");
                    AppConfig.isAgency = false;
                }
            }
        }).execute();
    }

    private void Getdailiss(String agencycodes) {

        //请求绑定
        new BindAgencyTask(getActivity(), agencycodes, new HttpCallback<String, Void>() {
            @Override
            public void onFail(Void tag, String code, String reason) {
                dismissLoadingDialog();
                showToast(reason);
            }

            @Override
            public void onSuccess(String result, Void tag, String reason) {
                try {
                    Agencymessage agencymessages = new Gson().fromJson(result, Agencymessage.class);
                    agencymessage = agencymessages;
                    mCache.put("agencymessage", new Gson().toJson(agencymessages));
                } catch (Exception e) {

                }
            }
        }).execute();
    }

    private void ShowDialog() {
        // Serve "1" is shown as a free user in updateAccountInfo. Those users get an upgrade
        // prompt, and all others go straight to Agentactivity. Until UserSession holds user info
        // with a serve value, the tap does nothing.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getServe() == null) {
            return;
        }
        if (userInfo.getServe().equals("1")) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View view) {
                }

                @Override
                public void onRightBtnClick(View view) {
                    startActivity(Serversgoupactivity.class);
                }
            });
            // Html.fromHtml turns the markup in the h_to_vip12 string into styled text for the
            // dialog body.
            dialog.setContent(Html.fromHtml(getString(R.string.h_to_vip12)));
            dialog.setLeftText(R.string.cancel_novip);
            dialog.setRightText(R.string.geo_vip1);
            showDialogSafety(dialog);
        } else {
            startActivity(Agentactivity.class);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start without the rate limiter and updates only the panel and list; unlike
        // getUserInfo it touches neither UserSession nor the cache.
        getUserInfos();
    }

    /**
     * Delivered only while registered, between onResumeLazy and onPauseLazy; a regained connection
     * tries a refresh that is still subject to checkRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnected(NetworkInfo info) {
        checkRefresh();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        setStatusBarColor(getResources().getColor(R.color.white));
        // The refresh starts before registering, so the sticky ImEvent that registration delivers
        // arrives after the user-info request is under way.
        checkRefresh();
        GetdailiS();
        // The guard keeps a repeated resume from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Cancels the loader's pending work and closes any open swipe menu before the screen is
        // hidden.
        mImLoader.cancel();
        mSwipeMenuListView.closeSwipeMenu();
        // Pairs with the register in onResumeLazy, so events posted while paused are not handled
        // here; the latest sticky ImEvent is delivered again on the next register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Loads in two steps: the cached JSON under "agencymessage" and "myuserinfo" fills the panel
     * at once, then UserInfoRawRequest fetches fresh data, and its response overwrites the UI,
     * UserSession and both cache entries.
     */
    private void getUserInfo() {
        String myuserinfo = mCache.getAsString("myuserinfo");
        String myagencymessage = mCache.getAsString("agencymessage");
        // A cached representative means one was bound before, so the label shows 联系客户代表; an entry
        // that Gson cannot parse falls back to the 添加客户代表 label.
        if (myagencymessage != null) {
            try {
                agencymessage = gson.fromJson(myagencymessage, Agencymessage.class);
                add_fws.setText("联系客户代表");
                add_img.setBackgroundResource(R.drawable.call_phones);
            } catch (Exception e) {
                add_fws.setText("添加客户代表");
                add_img.setBackgroundResource(R.drawable.tianjia_dailishang);
            }

        }

        // With a cached user, the panel and list are refreshed before the network answers; without
        // one, only the request in the else branch runs.
        if (myuserinfo != null) {
            UserInfo temp = gson.fromJson(myuserinfo, UserInfo.class);
            if (temp != null) {
                updateAccountInfo(temp);
                if (mAdapter != null) {
                    mAdapter.refresh();
                }
            }


            new UserInfoRawRequest(getActivity(), new SimpleHttpCallback<String, Void>() {
                @Override
                public void onFail(String code, String reason) {
                    dismissLoadingDialog();
                    showToast(reason);
                    if (mDelayTimer != null) {
                        mDelayTimer.reset();
                    }
                }

                @Override
                public void onSuccess(String result, Void tag, String reason) {
                    dismissLoadingDialog();
                    JSONTokener jsonTokener = new JSONTokener(result);
                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        // The "agency" field is either an empty JSON array, which org.json's
                        // getString renders as "[]", or an object whose text is parsed into
                        // Agencymessage; for example, "agency":[] shows 添加客户代表.
                        String shopCode = jsonObject.getString("agency");
                        if (shopCode.equals("[]")) {
                            add_fws.setText("添加客户代表");
                            add_img.setBackgroundResource(R.drawable.tianjia_dailishang);
                        } else {
                            add_fws.setText("联系客户代表");
                            add_img.setBackgroundResource(R.drawable.call_phones);
                            try {
                                agencymessage = gson.fromJson(shopCode, Agencymessage.class);
                                ;
                                mCache.put("agencymessage", gson.toJson(agencymessage));
                            } catch (Exception e) {

                            }

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }


                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        String shopCode = jsonObject.getString("agency");
                        shopCode.equals("[]");
                    } catch (Exception e) {
                    }
                    // The same response body is also parsed as UserInfo, so the user fields and
                    // the agency field come from one JSON document.
                    UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                    updateAccountInfo(userInfo);
                    // Storing the user in UserSession is what lets ShowDialog and the header's
                    // approval checks act; those taps do nothing until a response reaches this
                    // point.
                    UserSession.getInstance().setUserInfo(userInfo);
                    // Saved under "myuserinfo" so the next getUserInfo can fill the panel before
                    // its request returns.
                    mCache.put("myuserinfo", gson.toJson(userInfo));
                    if (mAdapter != null) {
                        mAdapter.refresh();
                    }
                }
            }).execute();
        } else {
            new UserInfoRawRequest(getActivity(), new SimpleHttpCallback<String, Void>() {
                @Override
                public void onFail(String code, String reason) {
                    dismissLoadingDialog();
                    showToast(reason);
                    if (mDelayTimer != null) {
                        mDelayTimer.reset();
                    }
                }

                @Override
                public void onSuccess(String result, Void tag, String reason) {
                    dismissLoadingDialog();
                    JSONTokener jsonTokener = new JSONTokener(result);
                    try {
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        String shopCode = jsonObject.getString("agency");
                        // Same handling of the agency field as in the cached-user branch above:
                        // "[]" means no representative is bound.
                        if (shopCode.equals("[]")) {
                            add_fws.setText("添加客户代表");
                            add_img.setBackgroundResource(R.drawable.tianjia_dailishang);
                        } else {
                            add_fws.setText("联系客户代表");
                            add_img.setBackgroundResource(R.drawable.call_phones);
                            agencymessage = gson.fromJson(shopCode, Agencymessage.class);
                            mCache.put("agencymessage", gson.toJson(agencymessage));

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }


                    // As above, the user fields are parsed from the same body, then pushed to the
                    // panel, UserSession and the cache.
                    UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                    updateAccountInfo(userInfo);
                    UserSession.getInstance().setUserInfo(userInfo);
                    mCache.put("myuserinfo", gson.toJson(userInfo));
                    if (mAdapter != null) {
                        mAdapter.refresh();
                    }
                }
            }).execute();
        }
    }

    private void getUserInfos() {
        new UserInfoRequest(getActivity(), new SimpleHttpCallback<UserInfo, Void>() {
            @Override
            public void onFail(String code, String reason) {
                if (mDelayTimer != null) {
                    mDelayTimer.reset();
                }
            }

            @Override
            public void onSuccess(UserInfo result, Void tag, String reason) {

                // Receives an already parsed UserInfo, so only the panel and the conversation list
                // are updated.
                updateAccountInfo(result);

                if (mAdapter != null) {
                    mAdapter.refresh();
                }
            }
        }).execute();
    }

    /**
     * Returns true when a refresh started. recordNow marks the moment and the force flag is
     * cleared, so one setForceRefresh causes one refresh: after it, two quick resumes refresh on
     * the first and, if the limiter refuses, not on the second.
     */
    public boolean checkRefresh() {
        if (mDelayTimer.tryAcquire() || sForceRefresh) {
            mDelayTimer.recordNow();
            sForceRefresh = false;
            refresh();
            return true;
        }
        return false;
    }

    private void refresh() {
        getUserInfo();
    }

    @Override
    public void chat(int chatType, String userId) {
        ChatActivity.startChat(getActivity(), chatType, userId);
    }

    /**
     * Non-static inner class, so its click handler calls the fragment's startActivity and
     * showNeedAuthDialog; ConversationFragment$Header_ViewBinding fills its fields and wires
     * onViewClicked.
     */
    class Header extends ViewHolder {
        @BindView(R.id.ll_friend_contacts)
        LinearLayout llFriendContacts;
        @BindView(R.id.ll_friend_ranking)
        LinearLayout llFriendRanking;
        @BindView(R.id.ll_synergetic_followup)
        LinearLayout llSynergeticFollowup;
        @BindView(R.id.ll_customer_transfer)
        LinearLayout llCustomerTransfer;
        @BindView(R.id.rl_empty)
        RelativeLayout rlEmpty;
        @BindView(R.id.iv_new_friend)
        ImageView ivNewFriend;

        public Header(@NonNull Context context) {
            super(context, R.layout.header_fragment_conversation);
        }

        @OnClick({R.id.ll_friend_contacts, R.id.ll_friend_ranking, R.id.ll_synergetic_followup,
                R.id.ll_customer_transfer})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.ll_friend_contacts:
                    startActivity(FriendContactsActivity.class);
                    break;
                case R.id.ll_friend_ranking:
                    startActivity(FriendRankingActivity.class);
                    break;
                case R.id.ll_synergetic_followup:
                    // Only approve == 1, the state drawn with ic_identify_pass, opens the feature.
                    // Any other value asks the user to verify first. Until UserSession holds the
                    // user info, the tap does nothing.
                    if (UserSession.getInstance().getUserInfo() == null) {
                        break;
                    }
                    if (UserSession.getInstance().getUserInfo().getApprove() != 1) {
                        showNeedAuthDialog();
                    } else {
                        startActivity(SynergismFollowupActivity.class);
                    }
                    break;
                // Same approval gate as the follow-up row: approve must be 1 for customer transfer
                // to open.
                case R.id.ll_customer_transfer:
                    if (UserSession.getInstance().getUserInfo() == null) {
                        break;
                    }
                    if (UserSession.getInstance().getUserInfo().getApprove() != 1) {
                        showNeedAuthDialog();
                    } else {
                        startActivity(TransferCustomerActivity.class);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryImUserInfoEnvent(QueryImUserEvent event) {
        // Null events are ignored; each id goes to the loader created in onCreateLazy.
        if (event != null) {
            mImLoader.onInput(event.getId());
        }
    }

    /**
     * Sticky, so the last ImEvent posted before registration is delivered when onResumeLazy
     * registers. UPDATE_INFO only redraws the rows, NEW_FRIEND sets the header badge from the
     * "new_friend" setting, and any other value reloads the conversations.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImEnvent(ImEvent event) {
        if (event == ImEvent.UPDATE_INFO) {
            mAdapter.notifyDataSetChanged();
        } else if (event == ImEvent.NEW_FRIEND) {
            if (AppSettings.getInstance().getBoolean("new_friend", false)) {
                mHeader.ivNewFriend.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the header row does not
                // shift when the badge is hidden.
                mHeader.ivNewFriend.setVisibility(View.INVISIBLE);
            }
        } else {
            mAdapter.refresh();
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void deleteConversation(EMConversation conversation) {
        // Closes the open swipe menu before the list changes. The task shows the loading dialog in
        // onPreExecute, and after it finishes it refreshes the adapter and dismisses the dialog on
        // the main thread.
        mSwipeMenuListView.closeSwipeMenu();
        new AsyncTask<String, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoadingDialog();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mAdapter.refresh();
                dismissLoadingDialog();
            }

            @Override
            protected Void doInBackground(String... strings) {
                return null;
            }
        }.execute(conversation.conversationId());
    }

    @Override
    public void conversationRefreshOver(int count) {
        // A count of 0 shows the rlEmpty placeholder in the header; otherwise it is GONE and takes
        // no space.
        if (count == 0) {
            mHeader.rlEmpty.setVisibility(View.VISIBLE);
        } else {
            mHeader.rlEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 需要认证的提示
     */
    private void showNeedAuthDialog() {
        // The right button leads to IdentifyActivity, where approval can be obtained; the left
        // button only closes the dialog.
        WarningDialog dialog = new WarningDialog(getContext(), new WarningDialog.ButtonListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                startActivity(IdentifyActivity.class);
            }
        });
        dialog.setTitle(R.string.kindly_reminder);
        dialog.setMessageRes(R.string.need_auth_warning);
        dialog.setRightTextRes(R.string.go_to_auth);
        showDialogSafety(dialog);
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> messages) {
        // Dismisses the loading dialog that the ll_updatadata tap showed, before the toast.
        dismissLoadingDialog();
        Looper.prepare();
        try {
            Toast.makeText(getActivity(), "数据同步成功", Toast.LENGTH_LONG).show();
            // Re-reads "updatatime" so the label follows whatever sync moment is now stored.
            Dogettime();
        } catch (Exception e) {
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }


    /**
     * Stores serve under "vipcode" with commit, which writes at once, then fills the panel. The
     * whole body sits in one try, so an exception, for example from a null userInfo, stops the
     * update at that point with the earlier steps kept.
     */
    private void updateAccountInfo(UserInfo userInfo) {
        SharedPreferences sharedPreferencess = getActivity().getSharedPreferences("vip",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencess.edit();
        try {
            // The placeholder avatar is chosen from the user's sex and is shown until the avatar
            // loads or when it is absent.
            FrescoImageLoader.loadWithPlaceholder(mIvAvatar, userInfo.getAvatar(), ResourceIconUtils.getGenderAvatar(userInfo.getSex()));
            // approve == 1 draws ic_identify_pass and any other value draws ic_identify_none,
            // matching the gate the header uses before opening its features.
            mIvIdentify.setImageResource(userInfo.getApprove() == 1 ? R.drawable.ic_identify_pass : R.drawable.ic_identify_none);
            mTvAccount.setText(userInfo.getName());
            editor.putString("vipcode", userInfo.getServe());
            editor.commit();

            // Serve "1" shows the free-user label, and any other value, null included, shows the
            // paid label, because the comparison is made on the literal.
            if ("1".equals(userInfo.getServe())) {
                mTvServiceType.setText(R.string.free_user);
            } else {
                mTvServiceType.setText(R.string.pay_user);
            }
            // A null or empty account shows the not-set text instead of being formatted into
            // f_fauten_account.
            if (!TextUtils.isEmpty(userInfo.getAccount())) {
                mTvFautenAccount.setText(getString(R.string.f_fauten_account, userInfo.getAccount()));
            } else {
                mTvFautenAccount.setText(R.string.fauten_account_not_set);
            }
        } catch (Exception e) {
        }
    }

}
