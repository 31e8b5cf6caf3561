/*
 * Sells VIP time for a team's members. onCreate reads the team id, then loads the price list and
 * the member list. A background thread groups the members by pinyin initial and hands them to the
 * list through the Handler. Tapping a member toggles them in the shared ContactSelection
 * singleton, and the all_choose toggle adds a package for the current user; each change rebuilds
 * the total and the serverModels list sent as pay_info. pay() needs a non-empty city from the AMap
 * location callback, then creates an order directly or through an agency, and PayCallback routes
 * the outcome to a result screen.
 */
package com.miriro.fauten.activity.team;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.service.PayResultActivity;
import com.miriro.fauten.activity.mine.service.PayResultActivitys;
import com.miriro.fauten.activity.synergismfollowup.AutoAuthorizationActivity;
import com.miriro.fauten.adapter.CaptainContactAdapter;
import com.miriro.fauten.adapter.ContactAdapter2;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.pinyin.PinyinUtils;
import com.miriro.fauten.config.AppConfig;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.dialog.AgentInputDialog;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.order.GetPay;
import com.miriro.fauten.http.team.UserRuleTeamExtraRequest;
import com.miriro.fauten.http.user.UserInfoRawRequest;
import com.miriro.fauten.http.api.vip.AgencyMessageTask;
import com.miriro.fauten.http.agency.AgencyVerifyTask;
import com.miriro.fauten.http.agency.BindAgencyAddressTask;
import com.miriro.fauten.http.agency.ServeListTask;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.Serversmodel;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.task.team.model.Teamuserinfomodel;
import com.miriro.fauten.http.task.vip.model.Agency;
import com.miriro.fauten.http.task.vip.model.Agencymessage;
import com.miriro.fauten.http.task.vip.model.Servermodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.pay.PayCallback;
import com.miriro.fauten.pay.PayHandler;
import com.miriro.fauten.pay.PayTask;
import com.miriro.fauten.pay.PayUtils;
import com.miriro.fauten.pay.WxPay;
import com.miriro.fauten.utils.UserDisplayNames;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements PayCallback so the WxPay or PayTask handler built in startPayment reports back into
 * onPaySuccess, onPayCancel or onPayError, and AMapLocationListener so location fixes land in
 * onLocationChanged.
 */
public class GrouppayActivity extends BaseActivity implements View.OnClickListener, PayCallback
        , AMapLocationListener {

    /**
     * Both adapters receive mode. This class only assigns mode where it is declared, so the
     * MODE_GROUP_PAY branch in onCreate always runs.
     */
    public final static int MODE_SELECT = 10;
    public final static int MODE_GROUP_PAY = 11;
    private final static int TYPE_NONE = 0;
    private final static int TYPE_ONE = 1;
    /**
     * Request code used when the btn_set_authorization case opens AutoAuthorizationActivity;
     * onActivityResult only forwards to super.
     */
    private final static int REQUEST_AUTHORIZATION = 1000;
    private static final String TAG = "ContactsActivity";

    /**
     * Created by startLocation or startIntervalLocation, each of which replaces the field;
     * onDestroy stops and destroys whichever client it holds at that time, if any.
     */
    public AMapLocationClient locationClient;

    private ViewFlipper viewFlipper;
    private ListView contactList;
    private Button importButton;
    private LetterBar letterBar;
    private CleanableEditText searchEdit;
    private ListView searchList;
    private TextView timeText;
    private TextView totalMoneyText;
    private ContactAdapter2 contactAdapter;
    private CaptainContactAdapter searchAdapter;
    private ImageView allChooseImage;
    /**
     * When true, updateTotalPrice adds vipPrice and a package entry for the current user, pay()
     * may go ahead with no members picked, and showPayResult opens the second result screen and
     * finishes.
     */
    private boolean allSelected = false;
    /**
     * Mirrors the ViewFlipper child: 0 is the grouped member list, 1 is the search page. It
     * chooses which adapter a pick refreshes and what the back button does.
     */
    private int pageIndex = 0;
    private int mode = MODE_GROUP_PAY;
    /**
     * Replaced as a whole on the loader thread and read by the Handler's message 0 and by
     * filterContacts; the order of its items is the order the letter bar positions point into.
     */
    List<ContactItem> allContacts = new ArrayList<>();
    /**
     * groupByInitial compares each member's initial against these entries to choose the member's
     * tab and group key.
     */
    private String[] letters = new String[]{
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", ""
    };

    private StatusView statusView;

    final String[] indexLetters = new String[]{
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "", "",
            "", "",
            "#"
    };

    /**
     * 0 sends loaded members to the main list through Handler message 0; 1 sends them to the
     * search list through message 1. searchContacts sets it to 1, and only reloadTeamUsers puts it
     * back to 0, so onRestart keeps whichever mode was last set.
     */
    private int searchFlag = 0;
    private String keyword = "";

    List<ContactItem> searchResults = new ArrayList<>();
    /**
     * Set from the count that ContactSelection.toggle returns and multiplied by perMemberPrice in
     * updateTotalPrice.
     */
    private int memberCount;
    private String teamId;
    /**
     * Recomputed by updateTotalPrice. It is sent as the order amount, scaled by the user's
     * discount on the agency path, and shown struck through in the pay dialog.
     */
    private double totalMoney = 0f;
    /**
     * Parsed from the String tag passed to the UserRuleTeamExtraRequest success callback; it stays
     * 0 until that callback runs.
     */
    double perMemberPrice;
    /**
     * Taken from the money of entry 1 in the server list, and it stays 0 until that request
     * succeeds, so a total computed earlier leaves out the package price.
     */
    double vipPrice;
    private LinearLayout addAllLayout;
    /**
     * startPayment builds WxPay when this is 2 and PayTask otherwise, and GetPay receives it as
     * the channel. The wx_pay button (channel 1) sets it to 2, and the ali_pay button (channel 2)
     * sets it to 1.
     */
    private int payChannel = 1;
    /**
     * Comma-joined uids of the selected members, rebuilt by pay() before each order and sent as
     * the uid parameter.
     */
    String uidList = "";
    /**
     * Rebuilt from scratch on every updateTotalPrice and serialized with Gson as the pay_info
     * parameter of both order requests.
     */
    List<Serversmodel> serverModels=new ArrayList<>();
    private ImageView wxPayImage;
    private ImageView aliPayImage;
    private TextView payMoneyText;
    private TextView dailishangPayText;
    /**
     * Cleared in onCreate and filled by onLocationChanged. pay() will not create an order while
     * this is null or empty, and it is also sent as address and to BindAgencyAddressTask.
     */
    private String city;
    private String adCode;
    AgentInputDialog agentInputDialog;

    private static final int REQUEST_LOCATION_PERMISSION = 1001;
    public static final String CONST_EMPTY_1="";
    public static final String CONST_EMPTY_2="";
    public static final String CONST_EMPTY_3="";
    private static final String CONST_EMPTY_4="";
    private static final String CONST_EMPTY_5="";
    public AMapLocationClientOption locationOption = null;

    // 检查定位服务是否开启
    private boolean isLocationServiceOn() {
        try {
            int locationMode = Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 打开应用设置页面
    private void openAppSettings() {
        // Builds a package: URI for this app so the system opens this app's details screen, where
        // the user can grant the location permission.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Created as a field during construction on the main thread, so its messages run on the main
     * looper. The loader thread in loadTeamUsers uses it to reach the UI: what 0 feeds the main
     * list and what 1 feeds the search list. Both close the loading dialog that loadTeamUsers
     * opened.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                dismissLoadingDialog();
                // An empty result only shows a toast; the adapter keeps whatever it showed before.
                if(allContacts==null || allContacts.size()==0){
                    showToast("\u6ca1\u6709\u627e\u5230\u76f8\u5173\u6570\u636e");
                }else{
                    contactAdapter.setData(allContacts);
                }
            }else if(msg.what == 1){
                dismissLoadingDialog();
                searchAdapter.setData(searchResults);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts9);

        // Null when the extra is absent; loadTeamUsers passes it unchanged to
        // UserRuleTeamExtraRequest.
        teamId = getIntent().getStringExtra("team_id");

        timeText=findViewById(R.id.time1);
        totalMoneyText=findViewById(R.id.money_all);
        allChooseImage=findViewById(R.id.all_choose);
        importButton = findViewById(R.id.btn_import);
        wxPayImage=findViewById(R.id.wx_pay);
        aliPayImage=findViewById(R.id.ali_pay);
        payMoneyText=findViewById(R.id.all_pay_money);
        dailishangPayText=findViewById(R.id.dailishang_pay);
        viewFlipper = findViewById(R.id.view_flipper);
        contactList = findViewById(R.id.lv_contacts);
        letterBar = findViewById(R.id.letter_bar);
        searchEdit = findViewById(R.id.et_search);
        searchList = findViewById(R.id.lv_search);
        addAllLayout = findViewById(R.id.add_alls_linner);

        wxPayImage.setOnClickListener(this);
        aliPayImage.setOnClickListener(this);
        dailishangPayText.setOnClickListener(this);


        searchEdit.bindCleanButton(findViewById(R.id.btn_clean));
        searchEdit.addTextChangedListener(new GrouppayActivity.SearchTextWatcher());
        // The keyboard's search action runs the same filter as typing does.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchContacts();
                    return true;
                }
                return false;
            }
        });


        // Flips only the package flag and its icon; memberCount is unchanged, so the total moves
        // by exactly vipPrice.
        allChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allSelected){
                    allSelected=false;
                    allChooseImage.setImageResource(R.drawable.ic_item_not_select2);
                }else{
                    allChooseImage.setImageResource(R.drawable.ic_item_selected);
                    allSelected=true;
                }
                updateTotalPrice();
            }
        });

        // The bar is hidden but is still reset after each load. A letter tap scrolls the list to
        // the start position stored for that group.
        letterBar.setVisibility(View.GONE);
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {
                contactList.setSelection(position);
            }
        });


        // The transparent status view is placed over fl_container to show empty-search tips, and
        // tapping it runs the search again.
        statusView = new StatusView(GrouppayActivity.this);
        statusView.setBackgroundColor(0x00000000);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                searchContacts();
            }
        });

        // The adapter's leader callback ends the screen with the chosen contact through
        // returnSelectedContact, unlike a row tap, which only toggles the selection.
        contactAdapter = new ContactAdapter2(this, mode, new ContactAdapter2.OnSetLeaderListener() {
            @Override
            public void onSetLeader(ContactItem model) {
                // 返回选中的联系人
                returnSelectedContact(model);
            }
        });
        contactList.setAdapter(contactAdapter);


        searchAdapter = new CaptainContactAdapter(this, mode, new CaptainContactAdapter.CaptainContactListener() {
            @Override
            public void onSetCaptain(ContactItem model) {
                // 返回选中的联系人
                returnSelectedContact(model);
            }
        });
        searchList.setAdapter(searchAdapter);
        // The search entry starts hidden; its click through ButtonClickHandler would switch to
        // page 1.
        findViewById(R.id.ll_search).setVisibility(View.GONE);
        ButtonClickHandler handler = new ButtonClickHandler();
        findViewById(R.id.ll_search).setOnClickListener(handler);
        findViewById(R.id.btn_back).setOnClickListener(handler);

        // Clearing the singleton first keeps picks left over from another screen out of
        // memberCount and the price.
        if (mode == MODE_GROUP_PAY) {
            ContactSelection.getInstance().clear();
            importButton.setVisibility(View.GONE);
            importButton.setOnClickListener(handler);

            // Row taps on either list go through onContactPicked, which toggles the shared
            // selection, so a pick made on the search page also counts on the main list.
            contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onContactPicked((ContactItem) contactAdapter.getItem(position));
                }
            });

            searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onContactPicked((ContactItem) searchAdapter.getItem(position));
                }
            });
        }

        // Shows the member list and hides the keyboard before any data arrives.
        switchPage(0);

        // userInfo is only set here and stays null when nothing is cached; startAgencyPay reads
        // its discount.
        cache=CacheStore.getInstance(this);
        String myuserinfostr=cache.getString("myuserinfo");
        if(myuserinfostr!=null){
            userInfo=new Gson().fromJson(myuserinfostr,UserInfo.class);
            dailishangPayText.setText("");
        }
        // The price list and the member list load on their own, and updateTotalPrice uses whatever
        // prices have arrived, with 0 for any that have not.
        loadServerList();
        reloadTeamUsers();
        city="";
        adCode="";
        // Runs the permission check off the main thread. The fix arrives later through
        // onRequestPermissionsResult or onLocationChanged, so city can still be empty when the
        // user first presses a pay button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkPermissionThenLocate();
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // On the search page, back returns to the list instead of leaving the screen.
        if (pageIndex == 1) {
            switchPage(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadTeamUsers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wx_pay:
                pay(1);
                break;
            case R.id.ali_pay:
                pay(2);
                break;
            case R.id.dailishang_pay:
                pay(3);
                break;
        }
    }
/**
 * Joins the selected uids with commas: i counts along with j, so only the last uid gets no comma.
 * For uids 5, 8 and 9 the result is "5,8,9". With only the package chosen and no members, uidList
 * stays empty.
 */
private void pay(int channel){
        uidList="";
        if(allSelected||ContactSelection.getInstance().getCount()!=0){
            List<ContactItem> allModels=ContactSelection.getInstance().getSelectedItems();
            int i=0;
            for(int j=0;j<allModels.size();j++){
                if(i==allModels.size()-1){
                    uidList=uidList+allModels.get(j).getUid();
                }else{
                    uidList=uidList+allModels.get(j).getUid()+",";
                }
                i++;
            }
            // Without a located city no order is created; the user only sees a toast.
            if(city==null||city.equals("")){
                showToast("");
            }else if(channel<3){
                createOrder(channel);
            }else{
                resolveAgencyAndPay();

            }

        }else{
            showToast("\u8bf7\u9009\u62e9\u9700\u8981\u652f\u4ed8\u7684\u6210\u5458");
        }
}

    /**
     * Looks up an agency by code and caches the result as JSON under "agencymessage", which is the
     * key resolveAgencyAndPay reads first. A parse failure leaves the cache as it was, and a
     * failed request closes the loading dialog and shows the server message.
     */
    private void fetchAgencyMessage(String code) {
        new AgencyMessageTask(getActivity(), code, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String responseBody, Void tag, String message) {
                try {
                    Agencymessage agencymessage = new Gson().fromJson(responseBody, Agencymessage.class);
                    cache.putString("agencymessage", new Gson().toJson(agencymessage));
                } catch (Exception e) {
                    // 解析失败时不缓存
                }
            }

            @Override
            public void onFail(Void tag, String code, String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        }).execute();
    }

    /**
     * cache is opened in onCreate. userInfo is the cached profile read there, and the refreshes
     * inside resolveAgencyAndPay do not reassign this field.
     */
    CacheStore cache;
    UserInfo userInfo;
    /**
     * Finds the agency to pay through. A parsable cached "agencymessage" goes straight to
     * AgencyVerifyTask. Otherwise the located city and adCode are bound with
     * BindAgencyAddressTask, the raw user info is fetched, and its "agency" field is parsed,
     * cached and verified. Each verified agency goes on to startAgencyPay.
     */
    private void resolveAgencyAndPay(){
        CacheStore cacheStore = CacheStore.getInstance(getActivity());
        String agencymessagestr = cacheStore.getString("agencymessage");
        // A missing entry skips the verify attempt and goes straight to binding the address.
        if(agencymessagestr!=null){
            try{
                Agencymessage agencymessage=new Gson().fromJson(agencymessagestr,Agencymessage.class);
                showLoadingDialog();
                new AgencyVerifyTask(GrouppayActivity.this
                        , agencymessage.getAgency_code()
                        , new HttpCallback<Agency, Void>() {
                    @Override
                    public void onSuccess(Agency responseBody, Void tag, String message) {
                        startAgencyPay(responseBody);
                    }

                    @Override
                    public void onFail(Void tag, String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);

                    }

                }).execute();

            }catch (Exception e){
                showLoadingDialog();
                new BindAgencyAddressTask(GrouppayActivity.this
                        , city
                        , adCode
                        , new HttpCallback<String, Void>(){
                    @Override
                    public void onSuccess(String responseBody, Void tag, String message) {
                        new UserInfoRawRequest(getActivity(), new SimpleHttpCallback<String, Void>() {
                            @Override
                            public void onSuccess(String responseBody, Void tag, String message) {
                                ConversationFragment.setForceRefresh();
                                // The dialog is closed before verification starts, so
                                // AgencyVerifyTask and startAgencyPay run without a visible
                                // loading dialog.
                                dismissLoadingDialog();
                                JSONTokener jsonParser = new JSONTokener(responseBody);
                                Gson gson = new Gson();
                                try {
                                    JSONObject json = (JSONObject) jsonParser.nextValue();
                                    String result = json.getString("agency");
                                    // A literal "[]" means there is no agency record. Nothing is
                                    // verified, and the flow ends after the user info below is
                                    // stored.
                                    if(!result.equals("[]")){
                                        Agencymessage agencymessage=gson.fromJson(result,Agencymessage.class);

                                        cacheStore.putString("agencymessage",gson.toJson(agencymessage));
                                        new AgencyVerifyTask(GrouppayActivity.this
                                                , agencymessage.getAgency_code()
                                                , new HttpCallback<Agency, Void>() {
                                            @Override
                                            public void onSuccess(Agency responseBody, Void tag, String message) {
                                                startAgencyPay(responseBody);
                                            }

                                            @Override
                                            public void onFail(Void tag, String code, String message) {
                                                dismissLoadingDialog();
                                                showToast(message);

                                            }

                                        }).execute();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The same body is parsed as the full user profile, even after a
                                // JSONException above. It updates the session and the "myuserinfo"
                                // cache entry but not the userInfo field.
                                UserInfo userinfo = gson.fromJson(responseBody, UserInfo.class);
                                UserSession.getInstance().setUserInfo(userinfo);
                                cacheStore.putString("myuserinfo", gson.toJson(userinfo));

                            }

                            @Override
                            public void onFail(String code, String message) {
                                dismissLoadingDialog();
                                showToast(message);
                            }
                        }).execute();
                    }

                    @Override
                    public void onFail(Void tag, String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                }).execute();
            }

        }else{
            showLoadingDialog();
            new BindAgencyAddressTask(GrouppayActivity.this
                    , city
                    , adCode
                    , new HttpCallback<String,Void>(){
                @Override
                public void onSuccess(String responseBody, Void tag, String message) {
                    new UserInfoRawRequest(getActivity(), new SimpleHttpCallback<String, Void>() {
                        @Override
                        public void onSuccess(String responseBody, Void tag, String message) {
                            dismissLoadingDialog();
                            JSONTokener jsonParser = new JSONTokener(responseBody);
                            Gson gson = new Gson();
                            try {
                                JSONObject json = (JSONObject) jsonParser.nextValue();
                                String result = json.getString("agency");
                                // Same check as in the fallback branch: an agency value of "[]"
                                // ends the flow with only the profile refreshed.
                                if(!result.equals("[]")){
                                    Agencymessage agencymessage=gson.fromJson(result,Agencymessage.class);

                                    cacheStore.putString("agencymessage",gson.toJson(agencymessage));
                                    new AgencyVerifyTask(GrouppayActivity.this
                                            , agencymessage.getAgency_code()
                                            , new HttpCallback<Agency, Void>() {
                                        @Override
                                        public void onSuccess(Agency responseBody, Void tag, String message) {
                                            startAgencyPay(responseBody);
                                        }

                                        @Override
                                        public void onFail(Void tag, String code, String message) {
                                            dismissLoadingDialog();
                                            showToast(message);

                                        }

                                    }).execute();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            UserInfo userinfo = gson.fromJson(responseBody, UserInfo.class);
                            UserSession.getInstance().setUserInfo(userinfo);
                            cacheStore.putString("myuserinfo", gson.toJson(userinfo));

                        }

                        @Override
                        public void onFail(String code, String message) {
                            dismissLoadingDialog();
                            showToast(message);
                        }
                    }).execute();
                }

                @Override
                public void onFail(Void tag, String code, String message) {
                    dismissLoadingDialog();
                    showToast(message);
                }
            }).execute();
        }
    }

    /**
     * Clears the shared selection so the next screen that uses ContactSelection starts empty, then
     * releases the location client if one was created.
     */
    @Override
    protected void onDestroy() {
        ContactSelection.getInstance().clear();
        super.onDestroy();

        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Resets the mode to the main list before loading, so the result goes to message 0.
     */
    private void reloadTeamUsers() {
        searchFlag = 0;
        loadTeamUsers();
    }

    /**
     * Only warns when nothing is selected; with a selection it does nothing.
     */
    private void checkRemovable() {
        if (ContactSelection.getInstance().getCount() == 0) {
            showToast("\u8bf7\u9009\u62e9\u9700\u8981\u79fb\u9664\u7684\u6210\u5458");
        }
    }

    /**
     * The keyword is trimmed, so text that is only spaces counts as empty and shows the toast
     * instead of filtering.
     */
    private void searchContacts() {
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.please_input_search_keywords);
        } else {
            searchFlag = 1;
            filterContacts();
        }
    }

    /**
     * Joins each contact's numbers as "n1,n2," and keeps contacts whose name or joined numbers
     * contain the keyword as a case-sensitive substring. For example, "138" matches the number
     * 13800001111. With no match the status tip shows, and the search adapter is left as
     * afterTextChanged cleared it.
     */
    private void filterContacts() {
        searchResults = new ArrayList<>();

        for (ContactItem model : allContacts) {
            String mobiles = "";
            for(int i=0;i<model.getMobile().size();i++){
                mobiles=mobiles+model.getMobile().get(i)+",";
            }
            if (model.getName().contains(keyword)
                    || mobiles.contains(keyword)) {
                searchResults.add(model);
            }
        }

        if (searchResults == null || searchResults.size() == 0) {
            statusView.setTips("\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u6570\u636e");
            statusView.show();
        } else {
            //显示搜索结果
            searchAdapter.setData(searchResults);
            statusView.dismiss();
        }
    }

    /**
     * Page 0 refreshes the main list and hides the keyboard using the decor view's token. Page 1
     * reloads members through onRestart, focuses the search box and clears it. Clearing it fires
     * SearchTextWatcher with empty text, which empties the search list and hides the status view.
     */
    private void switchPage(int index) {
        pageIndex = index;
        viewFlipper.setDisplayedChild(index);

        if (index == 0) {
            // A failure while refreshing the list is ignored so that the page switch still
            // completes.
            try {
                contactAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // 忽略刷新列表时的异常
            }

            // peekDecorView can return null before the window is set up, and then hiding the
            // keyboard is skipped.
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getWindow().peekDecorView();
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else {
            onRestart();

            searchEdit.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);

            searchEdit.setText("");
        }
    }

    /**
     * Reads only entry 1 of the returned list, so the response needs at least two entries. The end
     * time goes to timeText, and money is shown and parsed into vipPrice; a money value that is
     * not numeric makes parseDouble throw inside the callback.
     */
    private void loadServerList() {
        new ServeListTask(this, new HttpCallback<List<Servermodel>, String>() {
            @Override
            public void onSuccess(List<Servermodel> responseBody, String tag, String message) {

                if (responseBody.get(1).getEnd_time() <= 0) {
                    timeText.setText("");
                    timeText.setTextColor(Color.parseColor(""));
                } else {

                    timeText.setTextColor(Color.parseColor(""));
                    timeText.setText(responseBody.get(1).getEnd_time() + "");
                }
                totalMoneyText.setText(""+responseBody.get(1).getMoney());
                vipPrice=Double.parseDouble(responseBody.get(1).getMoney());

            }

            @Override
            public void onFail(String tag, String code, String message) {
                dismissLoadingDialog();
                showToast(message);
            }
        }).execute();
    }

    /**
     * Opens the loading dialog that Handler messages 0 and 1, or onFail, close. On success the
     * price tag becomes perMemberPrice. Grouping and ordering then run on a new thread, and the
     * result is handed back through the Handler.
     */
    private void loadTeamUsers() {

        showLoadingDialog();
        new UserRuleTeamExtraRequest(this, teamId, new HttpCallback<List<Teamuserinfomodel>, String>() {
            @Override
            public void onSuccess(final List<Teamuserinfomodel> teamUsers, String price, String message) {
                perMemberPrice=Double.parseDouble(price);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, List<ContactItem>> contactsGroup = groupByInitial(teamUsers);
                        List<String> tabs = new ArrayList<>();
                        HashMap<String, Integer> tabIndex = new HashMap<>();

                        // Groups are visited in this array's order, so it sets the order of tabs
                        // and rows; "#" comes last.
                        String[] newLetters = new String[]{
                                "", "", "",
                                "", "", "",
                                "", "", "",
                                "", "", "",
                                "", "", "",
                                "", "", "",
                                "", "", "",
                                "", "", "",
                                "", "",
                                "#"
                        };

                        List<ContactItem> tempResult = new ArrayList<>();
                        // Each item gets index, the flat position where its group starts;
                        // tabIndex, its position inside the group; and tab. If the first non-empty
                        // group has 3 members and the next has 2, the second group's members get
                        // index 3 and tabIndex 0 and 1, and the map stores 3 for that letter.
                        for (String letter : newLetters) {
                            List<ContactItem> group = contactsGroup.get(letter);
                            if (group != null && !group.isEmpty()) {
                                int index = tempResult.size();
                                tabIndex.put(letter, index);
                                tabs.add(letter);
                                for (int i = 0; i < group.size(); i++) {
                                    ContactItem model = group.get(i);
                                    model.setIndex(index);
                                    model.setTabIndex(i);
                                    model.setTab(letter);
                                    tempResult.add(model);
                                }

                            }
                        }
                        // In list mode, an empty result leaves allContacts unchanged, and message
                        // 0 then shows a toast only if it was already empty.
                        if (searchFlag == 0) {
                            if (tempResult.size() == 0) {
                                handler.sendMessage(handler.obtainMessage(0,""));
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        letterBar.reset(tabs, tabIndex);
                                    }
                                });
                                // allContacts is assigned before the message is sent, so the
                                // Handler reads the new list when message 0 runs.
                                allContacts=tempResult;
                                handler.sendMessage(handler.obtainMessage(0,""));

                            }
                        } else {
                            if (tempResult.size() == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        statusView.reset();
                                        statusView.setIcon(R.drawable.ic_no_data);
                                        statusView.setMessage(R.string.search_contacts_fail);
                                    }
                                });
                                // The check tests a constant non-empty literal, so this block
                                // always runs and the search list is emptied.
                                if (!TextUtils.isEmpty("\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u6570\u636e")) {
                                    searchResults = new ArrayList<>();
                                    handler.sendMessage(handler.obtainMessage(1,""));

                                }

                            } else {
                                searchResults=tempResult;
                                handler.sendMessage(handler.obtainMessage(1,""));
                            }
                        }
                    }
                }).start();
            }

            // A failed load closes the dialog without a message and leaves both lists as they
            // were.
            @Override
            public void onFail(String tag, String code, String message) {
                dismissLoadingDialog();
            }
        }).execute();
    }

    /**
     * Resets the status view to its no-data icon and message, adds the tip only when one is given,
     * then shows it.
     */
    private void showEmptyState(String message) {
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(R.string.search_contacts_fail);
        if (!TextUtils.isEmpty(message)) {
            statusView.setTips(message);
        }
        statusView.show();
    }

   /**
    * Turns the team records into ContactItems keyed by tab. The admin check decides which records
    * are kept, and tid numbers only the kept records, counting from 0. Each item gets a
    * single-number mobile list, and a group list is created the first time its tab appears.
    */
   private HashMap<String, List<ContactItem>> groupByInitial(List<Teamuserinfomodel> users) {
        HashMap<String, List<ContactItem>> contactsGroup = new HashMap<>();

       int wxUid = 0;
       for(Teamuserinfomodel teamuserinfomodel:users){
           if(!teamuserinfomodel.getAdmin().equals("")){
               ContactItem contactItem = new ContactItem();
               String displayName = UserDisplayNames.getTeamUserDisplayName(teamuserinfomodel);
               String initial = PinyinUtils.getFirstLetter(PinyinUtils.getPinyinInitial(displayName));

               // Sets the tab from the letters entry equal to the initial, and the first branch
               // maps that case to "#". An initial that matches no entry gets no tab from this
               // loop, and the group lookup then uses whatever tab the item has.
               for(int i=0;i<letters.length;i++){
                   if(initial.equals("")){
                       if(letters[i].equals(initial)){
                           contactItem.setTab("#");
                       }
                   }else if(letters[i].equals(initial)){
                       contactItem.setTab(initial);
                   }
               }
               List<ContactItem> contacts = contactsGroup.get(contactItem.getTab());

               contactItem.setName(displayName);
               contactItem.setTid(wxUid++);
               contactItem.setAdmin(teamuserinfomodel.getAdmin());
               contactItem.setEndtime(teamuserinfomodel.getEnd_time());
               contactItem.setUid(teamuserinfomodel.getUid());
               // substring(0,1) needs a display name of at least one character, or it throws.
               contactItem.setFirstName(displayName.substring(0,1));
               String[] mobiles={teamuserinfomodel.getMobile()};
               contactItem.setMobile(Arrays.asList(mobiles));

               if (contacts != null) {
                   contacts.add(contactItem);
               } else {
                   contacts = new ArrayList<>();
                   contacts.add(contactItem);
                   contactsGroup.put(contactItem.getTab(), contacts);
               }
           }
        }

        return contactsGroup;
    }

    /**
     * A null item is ignored. The count read first is immediately replaced by the value toggle
     * returns. Only the adapter for the visible page is refreshed before the price is rebuilt.
     */
    private void onContactPicked(ContactItem model) {
        if (model == null) {
            return;
        }

        ContactSelection selection = ContactSelection.getInstance();

        memberCount=selection.getCount();
        memberCount = selection.toggle(model);
        if (pageIndex == 1) {
            searchAdapter.notifyDataSetChanged();
        } else {
            contactAdapter.notifyDataSetChanged();
        }
        updateTotalPrice();
    }

    /**
     * Combines the two price parts. With perMemberPrice 30, three members and vipPrice 198, the
     * package toggle on gives 30*3+198 = 288, shown as "288.00", and off gives "90.00". With
     * neither, the total is 0 and the label is cleared.
     */
    private void updateTotalPrice() {
        serverModels=new ArrayList<>();
        DecimalFormat df=new DecimalFormat("0.00");
        if(memberCount==0&&!allSelected){
            totalMoney=0f;
            payMoneyText.setText("");
        }else if(memberCount==0&&allSelected){
            totalMoney=vipPrice;
            payMoneyText.setText(df.format(totalMoney)+"");
        }else if(memberCount!=0&&!allSelected){
            totalMoney=perMemberPrice*memberCount;
            payMoneyText.setText(df.format(totalMoney)+"");
        }else if(allSelected&memberCount!=0){
            totalMoney=perMemberPrice*memberCount+vipPrice;
            payMoneyText.setText(df.format(totalMoney)+"");
        }

        // The package entry carries the current session uid, and it is added before the member
        // entries.
        if(allSelected){
            Serversmodel serversmodel=new Serversmodel();
            serversmodel.setTitle("\u8d85\u7ea7VIP,\u4e2a\u4ebaVIP,\u56e2\u961fVIP,\u65e0\u9650\u5ba2\u6237,\u5bfc\u51fa\u5ba2\u6237,\u65e0\u9650\u534f\u540c,\u56e2\u961f\u4e2a\u6570");
            serversmodel.setUid(UserSession.getInstance().getUid() + "");
            serversmodel.setServe("");
            serverModels.add(serversmodel);
        }
        // One entry per selected member, each with serve "7,2,4", so pay_info always matches the
        // current selection.
        if(ContactSelection.getInstance().getCount()==0){

        }else{
            List<ContactItem> allModels=ContactSelection.getInstance().getSelectedItems();
            for(ContactItem contactItem:allModels){
                Serversmodel serversmodel=new Serversmodel();
                serversmodel.setTitle("\u4e2a\u4ebaVIP,\u65e0\u9650\u5ba2\u6237,\u5bfc\u51fa\u5ba2\u6237");
                serversmodel.setUid(contactItem.getUid()+"");
                serversmodel.setServe("7,2,4");
                serverModels.add(serversmodel);
            }
        }
    }
    /**
     * With the permission granted, startLocation runs at once on the calling thread, which is the
     * background thread started in onCreate. Otherwise the request's result arrives in
     * onRequestPermissionsResult under REQUEST_LOCATION_PERMISSION.
     */
    private void checkPermissionThenLocate() {
        if (ContextCompat.checkSelfPermission(this,
                "")
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{},

                    REQUEST_LOCATION_PERMISSION
            );
        } else {
            // 已有定位权限，直接开始定位
            startLocation();
        }
    }

    /**
     * Only the first grant result is checked. A denial shows a toast and opens the app's settings
     * page, and city then stays empty, which blocks pay().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授予权限
                startLocation();
            } else {
                // 用户拒绝权限
                showToast("");

                // 引导用户到应用设置页面，手动开启权限
                openAppSettings();
            }
        }
    }

    /**
     * Gives up early when location services are off, leaving city and adCode empty. Otherwise it
     * requests a single high-accuracy fix with a 20000 ms network timeout, which arrives in
     * onLocationChanged.
     */
    private void startLocation() {
        Log.d("Location", "\u5f00\u59cb\u83b7\u53d6\u5b9a\u4f4d\u4fe1\u606f");
        Log.d("Location", ""+city+""+adCode);
        if (!isLocationServiceOn()) {
            Log.d("Location", "\u5b9a\u4f4d\u670d\u52a1\u672a\u5f00\u542f\uff0c\u4f7f\u7528\u9ed8\u8ba4\u5730\u5740: \u6210\u90fd");
            city="";
            adCode="";
            return;
        }
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        locationOption.setOnceLocation(true);
        //设置联网超时时间
        locationOption.setHttpTimeOut(20000);
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();

        Log.d("Location", "\u5b9a\u4f4d\u670d\u52a1\u5df2\u542f\u52a8\uff0c\u7b49\u5f85\u56de\u8c03");

    }
    /**
     * Debounced handler for the back button, import, authorization and search-entry views. Back
     * and the search entry switch pages, and import only runs checkRemovable.
     */
    private class ButtonClickHandler extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    switchPage(0);
                    break;
                case R.id.btn_import:
                    checkRemovable();
                    break;
                case R.id.btn_set_authorization:
                    startActivityForResult(AutoAuthorizationActivity.class, REQUEST_AUTHORIZATION);
                    break;
                case R.id.ll_search:
                    switchPage(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every edit reruns the search against allContacts. Empty text clears the search list and
     * hides the status view instead of showing the empty-keyword toast.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                searchAdapter.clearDataList();
                statusView.dismiss();
            } else {
                searchAdapter.clearDataList();
                searchContacts();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            /** no op **/
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            /** no op **/
        }
    }
    /**
     * Creates an order with money and discount_money both equal to the total, formatted to two
     * decimals, and type 0. The response body is taken as the order number. Channel 1 fetches a
     * payment string with GetPay for the WxPay handler. Any other channel builds and signs the
     * parameters locally with PayUtils and appends the signature after "&" for PayTask.
     */
    private void createOrder(int channel){
        showLoadingDialog();
        Log.e(TAG,"createOrder: "+new Gson().toJson(serverModels));
        DecimalFormat df=new DecimalFormat("0.00");
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v2/Order/createOrder")
                .setRespType(String.class)
                .addParam("pay_info",new Gson().toJson(serverModels))
                .addParam("title","个人VIP,无限客户,导出客户")
                .addParam("uid",uidList)
                .addParam("content","云帆助手,帮助您更好的管理客户!")
                .addParam("type",0)
                .addParam("money",df.format(totalMoney))
                .addParam("discount_money",df.format(totalMoney))
                .addParam("integral",0)
                .addParam("serveTime",1)
                .addParam("address",city)
                .addParam("area_code",adCode)
                .setListener(new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String responseBody, Void tag, String message) {
                dismissLoadingDialog();
                if(channel==1){
                    payChannel=2;
                    String orderNo=responseBody;
                    showLoadingDialog();
                    new GetPay(GrouppayActivity.this
                            , orderNo
                            , payChannel
                            , new SimpleHttpCallback<String, Void>() {
                        @Override
                        public void onSuccess(String responseBody, Void tag, String message) {
                            dismissLoadingDialog();
                            startPayment(responseBody);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            dismissLoadingDialog();
                            showToast(message);
                        }
                    }
                    ).execute();
                }else{
                    // The locally signed order uses the unrounded totalMoney, not the two-decimal
                    // string sent as money.
                    payChannel=1;
                    Map<String, String> payParams = PayUtils.createPayParams(
                            ""
                            , responseBody
                            , totalMoney
                            , true);
                    String orderParam = PayUtils.toQueryString(payParams);
                    String sign = PayUtils.sign(payParams,
                            "",
                            true);
                    orderParam += "&" + sign;

                    startPayment(orderParam);
                }

            }

            @Override
            public void onFail(Void tag, String code, String message) {
                dismissLoadingDialog();
                showToast(message);

            }
        }).build().execute();
    }

    /**
     * Marks the conversation list for refresh before showing success.
     */
    @Override
    public void onPaySuccess() {
        ConversationFragment.setForceRefresh();
        showPayResult(1, null);
    }

    @Override
    public void onPayCancel() {
        showPayResult(0, getString(R.string.pay_cancel_tips));
    }

    @Override
    public void onPayError(String errorCode, String message) {
        showPayResult(0, message);

    }
    private PayHandler payHandler;
    /**
     * Destroys any earlier handler first, so only one payment handler is alive; the handler is
     * chosen by payChannel as set just before.
     */
    private void startPayment(String payStr){
        if (payHandler != null) {
            payHandler.destroy();
        }

        if(payChannel==2){
            payHandler = new WxPay(this, this);
        }else{
            payHandler = new PayTask(this, this);

        }
        payHandler.pay(payStr);
    }
    /**
     * Ends the screen with RESULT_OK and the chosen contact under "model".
     */
    private void returnSelectedContact(ContactItem contactItem) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("model", contactItem); // 添加选中的联系人
        setResult(RESULT_OK, resultIntent); // 设置返回结果
        finish(); // 关闭 Activity
    }
    /**
     * Creates a type 1 order tied to the agency's uid. discount_money is the total times the
     * user's discount percent; with total 288 and discount 80 it is "230.40". The success callback
     * shows the pay dialog with that amount and the remainder (288*0.2, shown as "57.60"). It
     * needs userInfo from the cache read in onCreate.
     */
    private void startAgencyPay(Agency agency){
        float rebateMoney =Float.parseFloat(agency.getRebate());
        DecimalFormat df=new DecimalFormat("0.00");
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v2/Order/createOrder")
                .setRespType(String.class)
                .addParam("agency_uid",agency.getUid())
                .addParam("uid",uidList)
                .addParam("pay_info",new Gson().toJson(serverModels))
                .addParam("title","个人VIP,无限客户,导出客户")
                .addParam("content","云帆助手,帮助您更好的管理客户!")
                .addParam("money",df.format(totalMoney))
                .addParam("discount_money",df.format(totalMoney*(userInfo.getDiscount()/100.0)))
                .addParam("type",1)
                .addParam("integral",0)
                .addParam("serveTime",1)
                .addParam("address",city)
                .addParam("area_code",adCode)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String responseBody, Void tag, String message) {
                        dismissLoadingDialog();
                        showPayDialog(responseBody,Double.parseDouble(df.format(totalMoney*(userInfo.getDiscount()/100.0))),df.format((float) totalMoney*(1-(userInfo.getDiscount()/100.0))));
                    }

                    @Override
                    public void onFail(Void tag, String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                }).build().execute();
    }
    /**
     * Bottom sheet for agency orders. It shows the full total struck through, the amount due and
     * the discount. The weiixn button fetches a payment string and closes the sheet only on
     * success, so the user can retry after a failure. The zhifubao button closes the sheet first
     * and signs locally with the discounted amount.
     */
    private void showPayDialog(String orderNo,double payNum,String discountNum){

        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        TextView payType = root.findViewById(R.id.pay_type);
        TextView payType2 = root.findViewById(R.id.pay_type1);
        TextView nopayMoney = root.findViewById(R.id.nopay_money);

        String str = ""+totalMoney;
        Spannable spannable = new SpannableString(str);
        spannable.setSpan(new StrikethroughSpan(), 0, str.length(), 17);

        nopayMoney.setText(spannable);
        payType.setText(String.valueOf(payNum));
        payType2.setText(""+discountNum);
        root.findViewById(R.id.weiixn).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                payChannel=2;
                String orderNo1=orderNo;
                showLoadingDialog();
                new GetPay(GrouppayActivity.this
                        , orderNo1
                        , payChannel
                        , new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String responseBody, Void tag, String message) {
                        dismissLoadingDialog();

                        startPayment(responseBody);
                        dialog.dismiss();

                    }

                    @Override
                    public void onFail(String code, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                }
                ).execute();
            }
        });
        root.findViewById(R.id.zhifubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                payChannel=1;
                String orderNo1=orderNo;
                Map<String, String> payParams = PayUtils.createPayParams(
                        ""
                        , orderNo1
                        , totalMoney*(userInfo.getDiscount()/100.0)
                        , true);
                String orderParam = PayUtils.toQueryString(payParams);
                String sign = PayUtils.sign(payParams,
                        "",
                        true);
                orderParam += "&" + sign;

                startPayment(orderParam);

            }
        });
        dialog.setContentView(root);

        // Pins the sheet to the bottom at full screen width. Both measure specs are unspecified,
        // so the height is the content's natural height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0; // 新位置X坐标
        lp.y = 0;
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, View.MeasureSpec.UNSPECIFIED);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度

        dialogWindow.setAttributes(lp);
        dialog.show();

    }
    /**
     * The first result screen is opened with this screen left running, so onRestart reloads
     * members on return. Only when the flag is off and the package was chosen does the second
     * screen open and this one finish.
     */
    private void showPayResult(int status,String msg){
        if(AppConfig.USE_NEW_PAY_RESULT||!allSelected){
            Intent intent = new Intent(getActivity(), PayResultActivity.class);
            intent.putExtra("status", status);
            intent.putExtra("msg", msg);
            startActivity(intent);

        }else{
            Intent intent = new Intent(getActivity(), PayResultActivitys.class);
            intent.putExtra("status", status);
            intent.putExtra("msg", msg);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Prefers the district over the city when the district is present. On an error code only a log
     * line is written, and the previous city and adCode stay.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                if (location.getDistrict() != null && !location.getDistrict().equals("")) {
                    city = location.getDistrict();
                } else {
                    city = location.getCity();
                }
                adCode=location.getAdCode();
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }

        }
    }


    /**
     * Requests a fix every 2000 ms instead of once, and each fix goes through onLocationChanged
     * and overwrites city and adCode. Calling it replaces the locationClient field.
     */
    private void startIntervalLocation(){
        //初始化定位
        locationClient = new AMapLocationClient(this);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒,默认为2000ms
        locationOption.setInterval(2000);
        //设置定位参数
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
    }
}
