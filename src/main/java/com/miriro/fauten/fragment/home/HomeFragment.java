/*
 * Home screen fragment that shows a title-bar date, a schedule grid, a message list, a speech
 * input bar, a marquee and an ad banner, and fills them through refresh(). refresh() first shows
 * the message list from a bundled JSON asset, merged with today's reminders from CustomerDao. It
 * then requests v1/index/index and, on success, rebuilds the list, grid, marquee and banner from
 * the response; on failure it falls back to the asset data. onResumeLazy and network-connected
 * events call refresh() only when the five-minute RateLimiter allows it or a static force flag is
 * set. The speech path has two requests: recognized text goes to one endpoint to get a time, then
 * to a second that creates the schedule, and the screen refreshes afterwards.
 */
package com.miriro.fauten.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Outline;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.baidu.speech.BaiduSpeechRecognizer;
import com.ixdevo.baidu.speech.RecognitionCallback;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.DisplayUtils;
import com.ixdevo.utils.GsonUtils;
import com.ixdevo.utils.LunarDate;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.dialog.SqchangedialogActivity;
import com.miriro.fauten.activity.function.WebActivitys;
import com.miriro.fauten.activity.message.MessageActivity;
import com.miriro.fauten.activity.reward.NewUserRewardActivity;
import com.miriro.fauten.activity.schedule.AddScheduleActivity;
import com.miriro.fauten.activity.schedule.ScheduleActivity;
import com.miriro.fauten.activity.statistics.StatisticsActivity;
import com.miriro.fauten.adapter.HomeMessageAdapter;
import com.miriro.fauten.adapter.HomeScheduleAdapter;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.HomeInfo;
import com.miriro.fauten.http.model.HomeMessageItem;
import com.miriro.fauten.http.model.Imagebanner;
import com.miriro.fauten.http.model.MessageItem;
import com.miriro.fauten.http.model.ScheduleItem;
import com.miriro.fauten.http.model.ScheduleTime;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.type.ScheduleType;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.utils.RateLimiter;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.view.SpeechVolumeView;
import com.miriro.fauten.view.calendar.Date;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements ListCallback {
    private static final String TAG = "HomePageFragment";

    /**
     * Static, so other screens can request a reload through setForceRefresh() without an instance;
     * onResumeLazy clears it after using it to skip the rate limit once.
     */
    private static boolean sForceRefresh;

    private TextView mTvTitleBarTitle;

    private TextView mTvTitleBarTips;

    private EditText mEtSpeech;

    private ImageView mIvSpeech;

    private ImageView mIvSpeechCreate;

    private SpeechVolumeView mSpvVolume;

    private ViewFlipper mViewFlipper;

    private ImageButton mBtnReward;

    private HomeScheduleAdapter mScheduleAdapter;

    private HomeMessageAdapter mMsgAdapter;

    private BaiduSpeechRecognizer mSpeechToText;

    /**
     * Built at the end of onCreateLazy with a 5 * 60 * 1000 ms window. recordNow() is called when
     * a refresh starts from resume and again when a response succeeds; onFail calls reset() so the
     * next resume or network event can retry at once.
     */
    private RateLimiter mDelayTimer;
    private MarqueeView mMarqueeView;
    /**
     * Becomes true only when a status-0 response carries a non-empty extra list, so onResumeLazy
     * restarts the marquee that onPauseLazy stopped only when it has content.
     */
    private boolean isMarqueeVisible;
    private Banner banner;
    CustomerDao customerDao;
    /**
     * True while the microphone image is held down. afterTextChanged then leaves the icons alone
     * while recognized text is being inserted, and the ACTION_UP branch sets them once the finger
     * lifts.
     */
    private boolean isSpeech;
    /**
     * Refreshed from the "vip" preferences on every successful home response.
     */
    private boolean isfirst=false;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

            }
        }

    };
    /**
     * The lunar text comes from the current millis. The weekday name is looked up in R.array.week2
     * by the calendar week index, so that array must have an entry for every index Date.getWeek()
     * can return.
     */
    private void updateDate() {
        // 更新标题栏的日期和星期
        LunarDate lunarDate = new LunarDate(System.currentTimeMillis());
        mTvTitleBarTips.setText(lunarDate.getLunarText());

        Date calendar = new Date();
        mTvTitleBarTitle.setText(getString(R.string.f_month_day_week,
                calendar.getMonth(),
                calendar.getDay(),
                getResources().getStringArray(R.array.week2)[calendar.getWeek().getIndex()]));
    }
    public static Fragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }
    /**
     * Banner image loader. It casts each path to String, which holds because refresh() passes the
     * banner only strings built by ImageUrlUtils.getImageUrl.
     */
    public class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(((String) path)).into(imageView);

        }


    }
    /**
     * Finds the views, attaches the click, item and touch listeners, and creates the speech
     * recognizer. mDelayTimer is created last, and onResumeLazy and onNetConnected both depend on
     * it, so this method must have run before either of them.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);

        setContentView(R.layout.fragment_home);

        mTvTitleBarTitle = findViewById(R.id.tv_title_bar_title);

        mEtSpeech = findViewById(R.id.et_speech);
        mIvSpeech = findViewById(R.id.iv_speech);
        mIvSpeechCreate=findViewById(R.id.iv_speech_create);
        mSpvVolume = findViewById(R.id.spv_volume);

        mTvTitleBarTips = findViewById(R.id.tv_title_bar_tips);

        mViewFlipper = findViewById(R.id.view_flipper);
        mMarqueeView = findViewById(R.id.marquee_views);
        banner=findViewById(R.id.banner1);
        mBtnReward = findViewById(R.id.btn_reward);
        GridView scheduleGridView = findViewById(R.id.gv_schedule);
        ListView messageListView = findViewById(R.id.lv_message);
        customerDao=new CustomerDao(this);

        OnMyClickListener onMyClickListener = new OnMyClickListener();
        findViewById(R.id.btn_add_schedule).setOnClickListener(onMyClickListener);
        findViewById(R.id.ll_today_schedule).setOnClickListener(onMyClickListener);
        findViewById(R.id.btn_append_schedule).setOnClickListener(onMyClickListener);
        findViewById(R.id.btn_reload).setOnClickListener(onMyClickListener);
        findViewById(R.id.btn_statistics).setOnClickListener(onMyClickListener);
        mBtnReward.setOnClickListener(onMyClickListener);

        mScheduleAdapter = new HomeScheduleAdapter(getContext(), DisplayUtils.dpToPx(165) / 2);
        scheduleGridView.setAdapter(mScheduleAdapter);
        scheduleGridView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 7 acts as an add-schedule tile and never reads its item. Any other tile
                // opens ScheduleActivity only when its count is above zero, with the type parsed
                // from the tile title.
                if (position==7){
                    startActivity(AddScheduleActivity.class);
                    return;
                }
                if (((ScheduleItem) mScheduleAdapter.getItem(position)).getNum() > 0) {
                    Intent intent = new Intent(getActivity(),ScheduleActivity.class);
                    intent.putExtra("type", ScheduleType.parse(getActivity(),((ScheduleItem) mScheduleAdapter.getItem(position)).getTitle()));
                    startActivity(intent);
                }
            }
        });

        mMsgAdapter = new HomeMessageAdapter(getContext());
        messageListView.setAdapter(mMsgAdapter);
        messageListView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(getActivity(), MessageActivity.class);
                // The message type is the 1-based row, so the first row sends 1 and the third
                // sends 3.
                intent.putExtra("type",position + 1);
                intent.putExtra("title",((HomeMessageItem) mMsgAdapter.getItem(position)).getTitle());
                startActivity(intent);
            }
        });

        mSpeechToText = new BaiduSpeechRecognizer(getActivity(), new MySpeechEventListener());
        mEtSpeech.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // While the microphone is held, these icon changes are skipped; otherwise an empty
                // field shows the microphone and any text shows the create button.
                if (!isSpeech) {
                    if (s.length() == 0) {
                        mIvSpeech.setVisibility(View.VISIBLE);
                        mIvSpeechCreate.setVisibility(View.INVISIBLE);
                    } else {
                        mIvSpeech.setVisibility(View.INVISIBLE);
                        mIvSpeechCreate.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        mIvSpeechCreate.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                createSpeechSchedule();
            }
        });


        // Returning true consumes every event, including ACTION_DOWN, which is what lets ACTION_UP
        // and ACTION_CANCEL reach this listener and stop recognition.
        mIvSpeech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Hiding the volume view here also ends the restart loop in
                    // MySpeechEventListener.onFinish, which restarts recognition only while that
                    // view is visible.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        isSpeech = false;
                        mSpeechToText.stop();
                        mSpvVolume.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(mEtSpeech.getText().toString())) {
                            mIvSpeech.setVisibility(View.INVISIBLE);
                            mIvSpeechCreate.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        isSpeech = true;
                        mSpeechToText.start();
                        break;
                }
                return true;
            }
        });
        // 刷新数据限制在5分钟以内
        mDelayTimer = new RateLimiter(5 * 60 * 1000);
    }

    @Override
    protected void onDestroyLazy() {
        mSpeechToText.release();
        super.onDestroyLazy();
    }

    /**
     * 创建语音日程
     */
    private void createSpeechSchedule() {
        // The loading dialog stays up across both requests. It is dismissed here only if the time
        // lookup fails; otherwise createVisiting's callbacks dismiss it.
        showLoadingDialog();

        new AppRequestBuilder<>(getActivity())
                .setUrl("v1/schedule/schedule_content_time")
                .addParam("content", mEtSpeech.getText().toString().trim())
                .setRespType(ScheduleTime.class)
                .setListener(new HttpCallback<ScheduleTime, Void>() {
                    @Override
                    public void onSuccess(ScheduleTime resp, Void extra, String requestId) {
                        createVisiting(resp.time);
                    }

                    @Override
                    public void onFail(Void extra, String status, String info) {
                        dismissLoadingDialog();

                        showToast(info);
                    }
                })
                .build()
                .execute();
    }

    /**
     * onReady shows the volume view, and onFinish starts a new session while that view is still
     * visible. This keeps recognition running for as long as the microphone is held, across
     * recognizer sessions, until ACTION_UP hides the view.
     */
    private class MySpeechEventListener implements RecognitionCallback {

        @Override
        public void onReady() {
            mSpvVolume.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVolumeChange(int volume) {
            mSpvVolume.updateVolume(volume);
        }

        @Override
        public void onError(String errorDescription) {
            // Cancels the current session on any recognizer error. The volume view stays as it is,
            // so a hold that is still in progress is not ended here.
            mSpeechToText.cancel();
        }

        @Override
        public void onFinish() {
            if (mSpvVolume.getVisibility() == View.VISIBLE) {
                mSpeechToText.start();
            }
        }

        @Override
        public void onFinalResult(String results) {
            // The session is cancelled before the text is used. The result goes in at the cursor,
            // or, when getSelectionStart() reports -1 (no cursor), it is appended and the cursor
            // moves to the end.
            mSpeechToText.cancel();

            int selectionStart = mEtSpeech.getSelectionStart();

            if (selectionStart > -1) {
                mEtSpeech.getText().insert(selectionStart, results);
            } else {
                mEtSpeech.append(results);
                mEtSpeech.setSelection(mEtSpeech.getText().length());
            }
        }

        @Override
        public boolean onRequestPermission(String... permissions) {
            // Request code 666 is passed through to PermissionUtils; the returned boolean goes
            // back to the recognizer unchanged.
            return PermissionUtils.requestPermissions(getActivity(), 666, permissions);
        }

    }


    /**
     * resp is the time returned by the lookup. The trimmed field text is sent as the title, with
     * typeId 7, remind 1 and repetition 1 as fixed values. On success the field is cleared, which
     * makes the TextWatcher show the microphone again, and the home data is reloaded.
     */
    private void createVisiting(long resp) {
        new AppRequestBuilder<>(getActivity())
                .setUrl("v1/schedule/create_visiting")
                .addParam("title", mEtSpeech.getText().toString().trim())
                .addParam("typeId", 7)
                .addParam("startTime", resp)
                .addParam("remind", 1)
                .addParam("repetition", 1)
                .setExtraType(String.class)
                .setListener(new HttpCallback<String, String>() {
                    @Override
                    public void onSuccess(String resp, String extra, String requestId) {
                        dismissLoadingDialog();
                        mEtSpeech.setText("");
                        // 重新请求接口刷新日程列表
                        refresh();
                    }

                    @Override
                    public void onFail(String extra, String status, String info) {
                        dismissLoadingDialog();

                        showToast(info);
                    }
                })
                .build()
                .execute();
    }
    /**
     * Rounds by adding 0.6 before truncating, so fractions of 0.4 or more round up. For example,
     * 10dp at density 1.5 gives 15 + 0.6 = 15.6, which becomes 15, and 10.5dp at density 1.0 gives
     * 11.1, which becomes 11.
     */
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.6f);
    }
    /**
     * recordNow() runs as soon as a refresh is allowed, so another resume before the response
     * arrives does not send a second request. Registration is checked first because resume can run
     * many times while the fragment stays registered.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        setStatusBarColor(getResources().getColor(R.color.red));
        if (mDelayTimer.tryAcquire() || sForceRefresh) {
            mDelayTimer.recordNow();
            sForceRefresh = false;
            refresh();
        }
        if (isMarqueeVisible){
            mMarqueeView.startFlipping();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Mirrors onResumeLazy: the marquee stops and network events are no longer received until the
     * next resume.
     */
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        mMarqueeView.stopFlipping();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because refresh() touches views. Only the rate limiter is checked
     * here; the force flag is left for onResumeLazy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnected(NetworkInfo networkInfo) {
        if (mDelayTimer.tryAcquire()) {
            refresh();
        }
    }

    /**
     * The cached list is shown first so the message list has content while the request is in
     * flight. The reload button reaches this method directly and skips the rate limiter.
     */
    private void refresh() {
        showLoadingDialog();
        insetCacheData();
        updateDate();
        new AppRequestBuilder<>(getActivity())
                .setUrl("v1/index/index")
                .setRespType(HomeInfo.class)
                .setExtraType(new TypeToken<List<String>>(){}.getType())
                .setListener(new HttpCallback<HomeInfo, List<String>>() {

                    @Override
                    @RequiresApi(api = 21)
                    public void onSuccess(HomeInfo resp, List<String> extra, String requestId) {
                        // Every successful refresh opens SqchangedialogActivity while "isfirst" in
                        // the "vip" preferences is false; this fragment only reads that key and
                        // never writes it.
                        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("vip",0);
                        isfirst=sharedPreferences.getBoolean("isfirst",false);
                        if (!isfirst){
                            startActivity(SqchangedialogActivity.class);
                        }
                            dismissLoadingDialog();
                        List<MessageItem> todayScheduleItems;
                        // Any error while reading reminders becomes an empty list, which skips the
                        // merge below and shows the server list unchanged.
                        try {
                            todayScheduleItems = customerDao.getTodayReminders();
                        } catch (Exception e) {
                            todayScheduleItems = new ArrayList<>();
                        }
                        if (todayScheduleItems != null && todayScheduleItems.size() != 0) {
                            // m is the index that runs alongside the for-each. Each entry with a
                            // nonzero count gets the count added to its title and then its count
                            // set to 0, so an entry "X" with num 3 becomes "X(3)" with num 0.
                            int m = 0;
                            for (HomeMessageItem item : resp.getBase()) {
                                if (resp.getBase().get(m).getNum()==0){
                                    item = resp.getBase().get(m);
                                    item.setTitle(resp.getBase().get(m).getTitle());
                                }else {
                                    item.setTitle(resp.getBase().get(m).getTitle() + "(" + resp.getBase().get(m).getNum() + ")");
                                }
                                item.setNum(0);
                                // The second entry is replaced with today's follow-up reminder:
                                // its detail comes from the first reminder's content, and its
                                // title shows the number of reminders, so 4 reminders give
                                // "今日客户跟进提醒(4)". The no-follow-up sentence keeps the plain title.
                                // If the creation time fails to parse, the entry keeps its old
                                // time.
                                if (m == 1) {
                                    item.setDetail(todayScheduleItems.get(0).getContent());
                                    if (todayScheduleItems.get(0).getContent().equals("今日没有客户需要跟进")) {
                                        item.setNum(0);
                                        item.setTitle("今日客户跟进提醒");
                                    } else {
                                        item.setNum(0);
                                        item.setTitle("今日客户跟进提醒" + "(" + todayScheduleItems.size() + ")");
                                    }
                                    try {
                                        item.setTime(Integer.parseInt(DateUtils.chineseDateWithWeekToSeconds(todayScheduleItems.get(0).getCreateTime())));
                                    }catch (ParseException e){
                                        e.printStackTrace();
                                    }
                                }
                                m++;
                            }

                        }
                        mMsgAdapter.setData(resp.getBase());

                        mDelayTimer.recordNow();
                        try {
                            // Child 0 is the failure view that onFail shows, so server status 0
                            // selects child 1.
                            mViewFlipper.setDisplayedChild(resp.getStatus() + 1);
                        }catch (Exception e){
                            mViewFlipper.setDisplayedChild(resp.getStatus());

                        }
                        // A task value of 0 shows the new-user reward button; any other value
                        // hides it.
                        if (resp.getTask()==0) {
                            mBtnReward.setVisibility(View.VISIBLE);
                        } else {
                            mBtnReward.setVisibility(View.GONE);
                        }

                        // Status 0 fills the marquee and the banner. Any other status fills the
                        // schedule grid from the head list and stops the marquee.
                        if (resp.getStatus() == 0) {
                            // 设置滚动文本
                            if (extra == null || extra.isEmpty()) {
                                isMarqueeVisible = false;
                            } else {
                                isMarqueeVisible = true;

                                MarqueeFactory<TextView, String> marqueeFactory1 = new MarqueeFactory<TextView, String>(getContext()) {
                                    @Override
                                    public TextView generateMarqueeItemView(String data) {
                                        // Inflated with no parent, so the marquee sets the item's
                                        // layout parameters when it adds the view.
                                        TextView marqueeView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_marquee, null);
                                        marqueeView.setText(data);
                                        return marqueeView;
                                    }
                                };
                                marqueeFactory1.setData(extra);
                                mMarqueeView.setVisibility(View.VISIBLE);
                                mMarqueeView.setMarqueeFactory(marqueeFactory1);
                                mMarqueeView.startFlipping();
                            }
                            // With no ads, the banner keeps whatever it showed before.
                            if (resp.getAd() == null||resp.getAd().size()==0) {
                            } else {
                                List<String> images = new ArrayList<>();
                                List<String> title = new ArrayList<>();
                                for (int i = 0; i < resp.getAd().size(); i++) {
                                    images.add(ImageUrlUtils.getImageUrl(((Imagebanner) resp.getAd().get(i)).getImage()));
                                    // One empty title is added per image so the two lists passed
                                    // to the banner have the same length.
                                    title.add("");
                                }
                                banner.setBannerStyle(1);
                                banner.setImageLoader(new MyLoader());
                                banner.setImages(images);

                                banner.setBannerAnimation(Transformer.Default);
                                banner.setBannerTitles(title);
                                banner.setDelayTime(3000);
                                banner.isAutoPlay(true);
                                // The outline clip rounds the banner corners with a 10px radius.
                                // These outline calls are why onSuccess is marked as needing API
                                // 21.
                                banner.setOutlineProvider(new ViewOutlineProvider() { //设置圆角
                                    @Override
                                    public void getOutline(View view, Outline outline) {
                                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10f);
                                    }
                                });
                                banner.setClipToOutline(true);
                                banner.setIndicatorGravity(6).setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // Ads without a URL do nothing when tapped. Backslashes
                                        // are removed before the URL is opened, so a JSON-escaped
                                        // "a\/b" becomes "a/b".
                                        if (resp.getAd().get(position).getUrl() == null||resp.getAd().get(position).getUrl().equals("")) {
                                        } else {
                                            Intent intent = new Intent(getActivity(), WebActivitys.class);
                                            intent.putExtra("url", resp.getAd().get(position).getUrl().replace("\\", ""));
                                            intent.putExtra("title", resp.getAd().get(position).getTitle());
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                }).start();

                            }
                        } else {
                            mScheduleAdapter.setData(resp.getHead());
                            mMarqueeView.stopFlipping();
                        }
                    }

                    // Resetting the limiter lets the next resume or network event retry at once.
                    // The flipper goes back to its failure child and the list to the cached data.
                    @Override
                    public void onFail(List<String> extra, String status, String info) {
                        dismissLoadingDialog();
                        mDelayTimer.reset();

                        showToast(info);
                        mViewFlipper.setDisplayedChild(0);
                        insetCacheData();
                    }
                })
                .build()
                .execute();
    }

    /**
     * 插入缓存数据
     */
    private void insetCacheData() {
        // A failed asset read is swallowed here. Only the entry whose title is exactly "今日客户跟进提醒"
        // is changed, and only when the first reminder is not the no-follow-up sentence; it gets
        // the same detail, count title and time as in refresh().
        String json = "";
        List<HomeMessageItem> dataListCache = new ArrayList<>();
        try {
            json= ResourceIconUtils.readJsonAsset(getContext(),"home_cache.json");
        } catch (Exception e) {}
        dataListCache= GsonUtils.fromJson(json, new TypeToken<List<HomeMessageItem>>() {
        }.getType());
        List<MessageItem> todayScheduleItems;
        try {
            todayScheduleItems = customerDao.getTodayReminders();
        } catch (Exception e) {
            todayScheduleItems = new ArrayList<>();
        }
        if (todayScheduleItems != null && todayScheduleItems.size() != 0
                && !todayScheduleItems.get(0).getContent().equals("今日没有客户需要跟进")) {
            for (HomeMessageItem item : dataListCache) {
                if (item.getTitle().equals("今日客户跟进提醒")) {
                    item.setDetail(todayScheduleItems.get(0).getContent());
                    if (todayScheduleItems.get(0).getContent().equals("今日没有客户需要跟进")) {
                        item.setNum(0);
                        item.setTitle("今日客户跟进提醒");
                    } else {
                        item.setNum(0);
                        item.setTitle("今日客户跟进提醒" + "(" + todayScheduleItems.size() + ")");
                    }
                    try {
                        item.setTime(Integer.parseInt(DateUtils.chineseDateWithWeekToSeconds(todayScheduleItems.get(0).getCreateTime())));
                    }catch (ParseException e){
                        e.printStackTrace();
                    }

                }
            }

        }
        mMsgAdapter.setData(dataListCache);
    }
    /**
     * All the buttons in the layout share one debounced listener. Reload calls refresh() directly,
     * without asking the rate limiter.
     */
    private class OnMyClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_schedule:
                case R.id.btn_append_schedule:
                    // 新增日程
                    startActivity(AddScheduleActivity.class);
                    break;
                case R.id.ll_today_schedule:
                    // 今日日程
                    Intent intent = new Intent(getActivity(),ScheduleActivity.class);
                    intent.putExtra("type", ScheduleType.ALL);
                    startActivity(intent);
                    break;
                case R.id.btn_reload:
                    // 刷新数据
                    refresh();
                    break;
                case R.id.btn_statistics:
                    // 查看统计
                    startActivity(StatisticsActivity.class);
                    break;
                case R.id.btn_reward:
                    // 新人奖励
                    startActivity(NewUserRewardActivity.class);
                    break;
            }
        }
    }

    /**
     * Sets this screen's flag and also asks WorkbenchFragment to reload. The flag takes effect at
     * this fragment's next resume.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
        WorkbenchFragment.setForceRefresh();
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> returnInfo) {

    }

    @Override
    public void showErrorInfo() {

    }
}
