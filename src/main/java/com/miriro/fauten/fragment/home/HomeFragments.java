/*
 * Runs the home screen: a calendar, a grouped to-do list for the selected day, an ad banner, a
 * scrolling notice line and an unread-message count, plus adding a schedule by typing or by voice.
 * Selecting a day or changing month stores the date in chooseday, choosetimes and mTime. An
 * IndexRequest for mTime then fills the list through initData, the banner and marquee, and the
 * calendar marks and app badge through initDatas. Tapping an item's toggle flips its status on the
 * server, moves it between the two groups and marks it read, which reloads the list. onResumeLazy
 * decides when to reload, using the static sForceRefresh flag and a five-minute RateLimiter, and
 * EventBus registration lasts from resume to pause.
 */
package com.miriro.fauten.fragment.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Outline;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ixdevo.baidu.speech.BaiduSpeechRecognizer;
import com.ixdevo.baidu.speech.RecognitionCallback;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.LunarDate;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.Zxing.ZxingFindeactivity;
import com.miriro.fauten.activity.clander.CalendarListactivity;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.function.WebActivitys;
import com.miriro.fauten.activity.message.MessageActivitys;
import com.miriro.fauten.activity.schedule.ChangeScheduleActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.broadcast.NetworkCallback;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.SpeechDialog;
import com.miriro.fauten.fragment.home.adpater.RoundImageView;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.Datalistmodel;
import com.miriro.fauten.http.model.DatalistmodelListBean;
import com.miriro.fauten.http.model.Extra;
import com.miriro.fauten.http.model.Getdatamessagetask;
import com.miriro.fauten.http.model.Grouplist;
import com.miriro.fauten.http.model.Itemlist;
import com.miriro.fauten.http.model.Messagelistmodel;
import com.miriro.fauten.http.schedule.CreateVisiting;
import com.miriro.fauten.http.schedule.IndexRequest;
import com.miriro.fauten.http.schedule.SetScheduleRead;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.utils.RateLimiter;
import com.miriro.fauten.utils.badge.BadgeUtils;
import com.miriro.fauten.view.SpeechVolumeView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class HomeFragments extends BaseFragment implements CalendarView.OnCalendarInterceptListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarLongClickListener, CalendarView.OnYearChangeListener,
        CalendarView.OnWeekChangeListener, CalendarView.OnMonthChangeListener, CalendarView.OnViewChangeListener, CalendarView.OnYearViewChangeListener,
        GroupedRecyclerViewAdapter.OnChildClickListener, RecognitionCallback {

    /**
     * Volume indicator for voice input. onReady makes it VISIBLE and the button's ACTION_UP or
     * ACTION_CANCEL hides it, so its visibility also tells onFinish whether the finger is still
     * down.
     */
    SpeechVolumeView mSpvVolume;
    /**
     * Static, so it is one flag for the whole class: setForceRefresh sets it from anywhere, and
     * the next onResumeLazy clears it and calls Getdata.
     */
    private static boolean sForceRefresh;
    Banner banner;
    MarqueeView mMarqueeView;
    ImageView zxing;
    TextView message_size;
    ViewFlipper viewFlipper;
    /**
     * Created in onCreateLazy with 5 * 60 * 1000 = 300000 ms. Its tryAcquire result decides
     * whether onResumeLazy and onNetConnected call refresh.
     */
    private RateLimiter mDelayTimer;
    /**
     * Set by the index callbacks when the response carries notice text, so onResumeLazy restarts
     * flipping only when there is something to show.
     */
    private boolean isMarqueeVisible;
    CalendarView mCalendarView;
    TextView mTextCurrentDay;
    TextView mTextMonthDay;
    TextView mTextYear;
    RecyclerView recyclerView;
    ImageButton btn_reward;
    ImageButton btn_statistics;

    TextView mTextLunar;
    private TextView mTvTitleBarTips, mTvTitleBarTitle;
    RelativeLayout mRelativeTool;
    CalendarLayout mCalendarLayout;
    /**
     * Backs the adapter. initData replaces it on every load with index 0 for pending items and
     * index 1 for completed ones, and the item-click callback relies on those two indexes.
     */
    List<Grouplist> mGroups;
    TimePickerView pvTime;
    private static final String TAG = "HomePageFragments";
    /**
     * Declared but not assigned anywhere in this class; the grouped data lives in list and list1
     * below.
     */
    ArrayList<Itemlist> itemlist;
    /**
     * list collects items with status 0 and list1 collects all other items; initData rebuilds both
     * lists on each load.
     */
    ArrayList<DatalistmodelListBean> list;
    ArrayList<DatalistmodelListBean> list1;
    private BaiduSpeechRecognizer mSpeechToText;
    /**
     * Day of month of the selected date, passed to SpeechDialog.showTimeValue when the dialog
     * opens.
     */
    private int chooseday;
    /**
     * Zero-padded year-month-day of the selected date. ShowSpeackwind appends the current hour and
     * minute to it to form the dialog's default time.
     */
    private String choosetimes;
    /**
     * Value from DateUtils.dateToSeconds for the selected day. It is sent with the index and
     * message requests and passed to MessageActivitys as "time". It keeps its previous value if
     * parsing fails.
     */
    private long mTime;
    private int mYear;
    ImageView add_schedule;
    LinearLayout adviceslinner;
    LinearLayout adviceslinner1;
    GroupedListAdapter adapter;
    /**
     * Static, so one dialog reference is shared by the class. ShowSpeackwind replaces it each
     * time, and the time picker writes its result back into whichever dialog is current.
     */
    static SpeechDialog speackDialog;
    private static final int RENZHENGS = 100011;
    /**
     * Compared with an item's cid in onChildClick, where both -1 and 0 lead to the schedule editor
     * rather than the customer page.
     */
    private static final int INVALID_ID = -1;
    private boolean isfirst = false;

    /**
     * Takes no arguments; the views are built later in onCreateLazy, when the lazy base class
     * first calls it.
     */
    public static Fragment newInstance() {
        HomeFragments fragment = new HomeFragments();
        return fragment;
    }

    /**
     * Fetches index data for mTime. On failure it shows the error and a single local fallback
     * image. On success it switches the flipper, rebuilds the groups, marquee and banner, then the
     * calendar marks and badge. Getdatas runs the same steps; refresh, onResumeLazy and
     * un-completing an item call this one.
     */
    private void Getdata() {//请求接口
        new IndexRequest(getActivity(), mTime, new HttpCallback<Datalistmodel, Extra>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFail(Extra t, String errCode, String errMsg) {
                dismissLoadingDialog();
                showToast(errMsg);
                // One drawable resource id with one empty title gives a one-page banner. MyLoaders
                // is needed because the path is an Integer, and MyLoader's String cast would throw
                // inside its try and leave the page blank.
                ArrayList<Integer> list = new ArrayList<>();
                ArrayList<String> list1 = new ArrayList<>();
                list.add(R.drawable.benner_icon_img);
                list1.add("");

                banner.setBannerStyle(1);
                banner.setImageLoader(new MyLoaders());
                //设置图片网址或地址的集合
                banner.setImages(list);
                //设置轮播的动画效果
                banner.setBannerAnimation(com.youth.banner.Transformer.Default);
                //设置轮播图片间隔时间（单位毫秒）
                banner.setBannerTitles(list1);
                banner.setDelayTime(3000);
                //设置是否为自动轮播
                banner.isAutoPlay(true);
                // A round rect with radius 0f is a plain rectangle sized to the view when the
                // outline is asked for. With setClipToOutline the banner is clipped to its bounds;
                // both calls need API 21, hence @RequiresApi LOLLIPOP.
                banner.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0f);
                    }
                });

                banner.setClipToOutline(true);
                // The fallback image has no target, so the click listener does nothing.
                banner.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                }).start();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(Datalistmodel data, Extra t, String message) {
                dismissLoadingDialog();
                // Null data, a null list and an empty list all count as no items: the flipper
                // shows child 0 and initData(null) clears the groups. Otherwise child 1 shows the
                // list.
                if (data == null || data.getList() == null || data.getList().size() == 0) {
                    viewFlipper.setDisplayedChild(0);
                    initData(null);
                } else {
                    viewFlipper.setDisplayedChild(1);
                    initData(data);
                }

                // The marquee is shown only for non-empty extra text, with each string inflated
                // into an item_marquee TextView. Otherwise flipping stops but the view's
                // visibility is left as it was.
                if (data != null && data.getExtra() != null && !data.getExtra().isEmpty()) {
                    isMarqueeVisible = true;
                    MarqueeFactory<TextView, String> marqueeFactory = new MarqueeFactory<TextView, String>(getContext()) {
                        @Override
                        public TextView generateMarqueeItemView(String data) {
                            TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_marquee, null);
                            item.setText(data);
                            return item;
                        }
                    };
                    marqueeFactory.setData(data.getExtra());
                    mMarqueeView.setVisibility(View.VISIBLE);
                    mMarqueeView.setMarqueeFactory(marqueeFactory);
                    mMarqueeView.startFlipping();
                } else {
                    isMarqueeVisible = false;
                    mMarqueeView.stopFlipping();
                }
                // With no ads, the banner keeps whatever it already shows: the fallback from
                // getbanner or the ads from an earlier response.
                if (data == null || data.getAd() == null || data.getAd().size() == 0) {
                } else {
                    // Builds two parallel lists, one image URL per ad through ImageUrlUtils and
                    // one empty title each, so the title count matches the image count; three ads
                    // give three URLs and three "".
                    List<String> bnnerList = new ArrayList<>();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < data.getAd().size(); i++) {
                        //图片资源
                        list.add(ImageUrlUtils.getImageUrl(data.getAd().get(i).getImage()));
                        bnnerList.add("");
                    }
                    banner.setBannerStyle(1);
                    // MyLoader is used here because every path is a String URL.
                    banner.setImageLoader(new MyLoader());
                    //设置图片网址或地址的集合
                    banner.setImages(list);
                    //设置轮播的动画效果
                    banner.setBannerAnimation(com.youth.banner.Transformer.Default);
                    //设置轮播图片间隔时间（单位毫秒）
                    banner.setBannerTitles(bnnerList);
                    banner.setDelayTime(3000);
                    //设置是否为自动轮播
                    banner.isAutoPlay(true);
                    banner.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0f);
                        }
                    });

                    banner.setClipToOutline(true);
                    banner.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int poAddschedulePagersition) {
                            // The banner position indexes the ads of this response, which the
                            // listener captures. A null or empty URL does nothing; otherwise every
                            // backslash is removed before the URL goes to WebActivitys, so "a\/b"
                            // becomes "a/b".
                            if (data.getAd().get(poAddschedulePagersition).getUrl() == null || data.getAd().get(poAddschedulePagersition).getUrl().equals("")) {
                            } else {
                                Intent intent = new Intent(getActivity(), WebActivitys.class);
                                intent.putExtra("url", data.getAd().get(poAddschedulePagersition).getUrl().replace("\\", ""));
                                intent.putExtra("title", data.getAd().get(poAddschedulePagersition).getTitle());
                                getActivity().startActivity(intent);
                            }
                        }
                    }).start();
                }

                // Runs after every successful response, even one with no items, so the badge and
                // calendar marks follow the latest extra. A null extra leaves the badge alone and
                // clears the marks.
                initDatas(t);

            }
        }).execute();
    }

    /**
     * Same request and handling as Getdata. It is called by onMonthChange, by the network callback
     * on reconnect and by markScheduleRead after an item is marked read.
     */
    private void Getdatas() {//请求接口
        new IndexRequest(getActivity(), mTime, new HttpCallback<Datalistmodel, Extra>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onFail(Extra t, String errCode, String errMsg) {
                dismissLoadingDialog();
                showToast(errMsg);
                ArrayList<Integer> list = new ArrayList<>();
                ArrayList<String> list1 = new ArrayList<>();
                list.add(R.drawable.benner_icon_img);
                list1.add("");

                banner.setBannerStyle(1);
                banner.setImageLoader(new MyLoaders());
                //设置图片网址或地址的集合
                banner.setImages(list);
                //设置轮播的动画效果
                banner.setBannerAnimation(com.youth.banner.Transformer.Default);
                //设置轮播图片间隔时间（单位毫秒）
                banner.setBannerTitles(list1);
                banner.setDelayTime(3000);
                //设置是否为自动轮播
                banner.isAutoPlay(true);
                banner.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0f);
                    }
                });

                banner.setClipToOutline(true);
                banner.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                    }
                }).start();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(Datalistmodel data, Extra t, String message) {
                dismissLoadingDialog();
                // Same empty test as in Getdata: no items shows flipper child 0 and empty groups.
                if (data == null || data.getList() == null || data.getList().size() == 0) {
                    viewFlipper.setDisplayedChild(0);
                    initData(null);
                } else {
                    viewFlipper.setDisplayedChild(1);
                    initData(data);
                }

                if (data != null && data.getExtra() != null && !data.getExtra().isEmpty()) {
                    isMarqueeVisible = true;
                    MarqueeFactory<TextView, String> marqueeFactory = new MarqueeFactory<TextView, String>(getContext()) {
                        @Override
                        public TextView generateMarqueeItemView(String data) {
                            TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_marquee, null);
                            item.setText(data);
                            return item;
                        }

                    };
                    marqueeFactory.setData(data.getExtra());
                    mMarqueeView.setVisibility(View.VISIBLE);
                    mMarqueeView.setMarqueeFactory(marqueeFactory);
                    mMarqueeView.startFlipping();
                } else {
                    isMarqueeVisible = false;
                    mMarqueeView.stopFlipping();
                }
                // With no ads the banner keeps its current pages; otherwise it is rebuilt from the
                // ad URLs.
                if (data == null || data.getAd() == null || data.getAd().size() == 0) {
                } else {
                    List<String> bnnerList = new ArrayList<>();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < data.getAd().size(); i++) {
                        //图片资源
                        list.add(ImageUrlUtils.getImageUrl(data.getAd().get(i).getImage()));
                        bnnerList.add("");
                    }
                    banner.setBannerStyle(1);
                    banner.setImageLoader(new MyLoader());
                    //设置图片网址或地址的集合
                    banner.setImages(list);
                    //设置轮播的动画效果
                    banner.setBannerAnimation(com.youth.banner.Transformer.Default);
                    //设置轮播图片间隔时间（单位毫秒）
                    banner.setBannerTitles(bnnerList);
                    banner.setDelayTime(3000);
                    //设置是否为自动轮播
                    banner.isAutoPlay(true);
                    banner.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0f);
                        }
                    });
                    banner.setClipToOutline(true);
                    banner.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int poAddschedulePagersition) {
                            if (data.getAd().get(poAddschedulePagersition).getUrl() == null || data.getAd().get(poAddschedulePagersition).getUrl().equals("")) {
                            } else {
                                Intent intent = new Intent(getActivity(), WebActivitys.class);
                                intent.putExtra("url", data.getAd().get(poAddschedulePagersition).getUrl().replace("\\", ""));
                                intent.putExtra("title", data.getAd().get(poAddschedulePagersition).getTitle());
                                getActivity().startActivity(intent);
                            }
                        }
                    }).start();
                }

                initDatas(t);

            }
        }).execute();
    }

    /**
     * Sends SetScheduleRead for the item id. A failure is ignored without feedback; a success
     * reloads the index through Getdatas, so the list and badge come from the server again.
     */
    private void markScheduleRead(int id) {//请求接口
        new SetScheduleRead(getActivity(), id, new HttpCallback<String, Void>() {
            @Override
            public void onFail(Void data, String errCode, String errMsg) {
            }

            @Override
            public void onSuccess(String data, Void t, String message) {
                Getdatas();
            }
        }).execute();
    }

    /**
     * Builds a new SpeechDialog prefilled with content: recognized speech, or "" when opened by
     * hand. Its default time is the selected date plus the current hour and minute. Its callbacks
     * open a time picker, validate and save through CreateVisiting, or store the checkbox state.
     */
    private void ShowSpeackwind(String content) {
        speackDialog = new SpeechDialog(getActivity(), new SpeechDialog.SpeechDialogListener() {
            @Override
            public void ontimeBtnclicl(View view, String days, String Addschedule) {
                // An empty time string means there is nothing to edit, so the picker is not
                // opened.
                if (days.equals("")) {
                    return;
                }
                // The current time and the dialog's time string are cut at fixed offsets (0-4
                // year, 5-7 month, 8-10 day, 11-13 hour, 14-16 minute). days must therefore use
                // the same "yyyy-MM-dd HH:mm" layout with at least 16 characters, or substring
                // throws.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                String year = str.substring(0, 4);//起始时间
                String month = str.substring(5, 7);
                String day = str.substring(8, 10);
                String year1 = days.substring(0, 4);
                String month1 = days.substring(5, 7);
                String day1 = days.substring(8, 10);
                String hour = days.substring(11, 13);
                String minute = days.substring(14, 16);
                // Calendar months are zero-based, hence the - 1. The picker opens on the dialog's
                // current time; seconds and milliseconds keep the values of now.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Integer.parseInt(year1), Integer.parseInt(month1) - 1, Integer.parseInt(day1), Integer.parseInt(hour), Integer.parseInt(minute));
                // The range starts today at the current time of day, so earlier days cannot be
                // picked.
                Calendar startDate = Calendar.getInstance();
                startDate.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                //设置终止时间
                Calendar endDate = Calendar.getInstance();
                // Month index 11 is December, so the range ends on December 28, five years after
                // the dialog's year; a dialog year YYYY gives December 28 of YYYY+5.
                endDate.set(Integer.parseInt(year1) + 5, 11, 28);

                // The six setType flags match the six labels: year through minute are shown, and
                // the last flag, with an empty label, is off, so there is no seconds column. On
                // selection, chars 8-10 give the day and ":00" restores the seconds field, so
                // "YYYY-03-07 14:05" becomes day 7 and "YYYY-03-07 14:05:00". The dialog is then
                // shown again.
                pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String dates = sdf.format(date);
                        Log.e(TAG, "onTimeSelect: " + dates);
                        String dayText = dates.substring(8, 10);
                        int day = Integer.parseInt(dayText);
                        speackDialog.showTimeValue(day, dates + ":00");
                        showDialogSafety(speackDialog);
                    }
                })
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setLabel("年", "月", "日", "时", "分", "")
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .setCancelColor(Color.parseColor("#000000"))
                        .setSubmitColor(Color.parseColor("#d8262c"))
                        .setDividerColor(Color.parseColor("#000000"))

                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setDecorView(null)
                        .build();
                pvTime.show();
                // Hides the soft keyboard of the dialog's view so it does not cover the picker.
                HideKeyboard(view);
            }

            @Override
            public void onLeftBtnClick(View view) {
                dismissDialogSafety(speackDialog);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onRightBtnClick(View view, String time, String Addschedule) {

                // Empty content or an empty time shows a message and reshows the dialog, so the
                // user keeps the text already typed.
                if (Addschedule == null || Addschedule.equals("") || Addschedule.length() == 0) {
                    showToast("请先填写日程内容");
                    showDialogSafety(speackDialog);
                } else {
                    if (time.equals("")) {
                        Toast.makeText(getActivity(), "请确认选择的时间大于当前时间", Toast.LENGTH_LONG).show();
                        showDialogSafety(speackDialog);
                    } else {
                        dismissDialogSafety(speackDialog);

                        // The time string becomes milliseconds through DateUtils and is divided by
                        // 1000 to give seconds. If parsing fails, seconds stays 0 and the request
                        // is still sent with it.
                        long seconds = 0;
                        try {
                            seconds = Long.parseLong(DateUtils.dateTimeToMillisString(time)) / 1000;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        showLoadingDialog();
                        // On success refresh updates the title bar and reloads the index, so the
                        // new schedule appears; on failure only the error is shown.
                        new CreateVisiting(getActivity(), Addschedule, seconds, new HttpCallback<String, Void>() {
                            @Override
                            public void onFail(Void data, String errCode, String errMsg) {
                                dismissLoadingDialog();
                                showToast(errMsg);
                            }

                            @Override
                            public void onSuccess(String data, Void t, String message) {
                                dismissLoadingDialog();
                                Log.e("!!!", message);
                                Log.e("!!!", data);
                                showToast("yes");
                                refresh();
                            }
                        }).execute();
                    }
                }
            }

            @Override
            public void onBtnChecked(View buttonView, boolean isChecked) {
                // Stores the dialog checkbox state in to_local_clock.
                to_local_clock = isChecked;
            }
        });
        // Only the hour and minute of now are used. With choosetimes "YYYY-03-07" and the clock at
        // 14:05 the dialog starts at "YYYY-03-07 14:05:00", with chooseday 7.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        String hour = str.substring(11, 13);
        String minute = str.substring(14, 16);

        speackDialog.setInitialText(content);
        speackDialog.showTimeValue(chooseday, choosetimes + " " + hour + ":" + minute + ":00");
        speackDialog.setLeftText("取消");
        speackDialog.setRightText("保存");
        showDialogSafety(speackDialog);
    }

    /**
     * Holds the last checkbox state reported by the speech dialog.
     */
    private boolean to_local_clock = false;

    /**
     * "hh" is the 12-hour hour with no AM/PM marker, so 14:05 formats as "02:05".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        return format.format(date);
    }


    @SuppressLint("NewApi")
    private void getbanner() {
        ArrayList<Integer> list = new ArrayList<>();
        ArrayList<String> list1 = new ArrayList<>();
        list.add(R.drawable.benner_icon_img);
        list1.add("");

        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoaders());
        //设置图片网址或地址的集合
        banner.setImages(list);
        //设置轮播的动画效果
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        //设置轮播图片间隔时间（单位毫秒）
        banner.setBannerTitles(list1);
        banner.setDelayTime(3000);
        //设置是否为自动轮播
        banner.isAutoPlay(true);
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 0f);
            }
        });
        banner.setClipToOutline(true);
        banner.setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        }).start();
    }

    private boolean type1 = false;

    /**
     * Splits the day's items into two groups and hands them to the adapter. Both groups are added
     * even when one is empty, so index 0 and 1 are always valid for the click callback. New lists
     * are made on each call, so earlier group objects are no longer the adapter's data.
     */
    private void initData(Datalistmodel datas) {//初始化数据，目的在于将今日代办准备好
        mGroups = new ArrayList<>();
        list = new ArrayList<>();
        list1 = new ArrayList<>();
        // With no data the adapter gets an empty group list and nothing is split.
        if (datas == null) {
            adapter.setData(mGroups);
            return;
        } else {
            for (int i = 0; i < datas.getList().size(); i++) {
                // Status 0 counts as pending and any other value as completed; statuses [0, 1, 0]
                // give two items under "今天" and one under "已完成".
                if (datas.getList().get(i).getStatus() == 0) {
                    list.add(datas.getList().get(i));
                } else {
                    list1.add(datas.getList().get(i));
                }
            }
            Grouplist grouplist = new Grouplist();
            grouplist.setGroupname("今天");
            grouplist.setItemlists(list);
            mGroups.add(0, grouplist);
            Grouplist grouplist1 = new Grouplist();
            grouplist1.setGroupname("已完成");
            grouplist1.setItemlists(list1);
            mGroups.add(1, grouplist1);
            adapter.setData(mGroups);
            adapter.notifyDataChanged();
            dismissLoadingDialog();
            return;
        }
    }

    /**
     * 设置角标并标记有日程的日期
     */
    private void initDatas(Extra extra) {
        // The badge shows num plus read_num, for example 2 + 3 = 5.
        if (extra != null) {
            BadgeUtils.setBadgeCount(extra.getNum() + extra.getRead_num(), getActivity());//设置角标
        }
        // Clearing first makes sure days marked by an earlier response do not stay marked. When
        // extra is null or has no times, setSchemeDate is not called and the calendar stays clear.
        mCalendarView.clearSchemeDate();
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (extra == null || extra.getTime().size() == 0) {

        } else {
            // Each time string is cut at fixed offsets as yyyy-MM-dd, so "YYYY-03-07" gives month
            // 3 and day 7. The key is the toString of a calendar built the same way as the value,
            // so a date that appears twice yields one mark.
            for (int i = 0; i < extra.getTime().size(); i++) {
                String year = extra.getTime().get(i).substring(0, 4);
                String month = extra.getTime().get(i).substring(5, 7);
                String day = extra.getTime().get(i).substring(8, 10);
                map.put(getSchemeCalendar(Integer.parseInt(year),
                        Integer.parseInt(month),
                        Integer.parseInt(day),
                        0xFFd8262c, "").toString(),
                        getSchemeCalendar(Integer.parseInt(year),
                                Integer.parseInt(month),
                                Integer.parseInt(day),
                                0xFFd8262c, ""));
            }
            mCalendarView.setSchemeDate(map);
        }

    }

    /**
     * The month stays 1-based, as parsed. The calendar gets one empty Scheme and then two schemes
     * with color 0xFFd8262c and empty text, so every mark uses that red.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        calendar.addScheme(0xFFd8262c, "");
        calendar.addScheme(0xFFd8262c, "");
        return calendar;
    }

    /**
     * Static, so any screen can request a reload: the next onResumeLazy of this fragment calls
     * Getdata. The request is also passed on to WorkbenchFragment.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
        WorkbenchFragment.setForceRefresh();
    }

    /**
     * Updates the title bar first and then requests the index for the current mTime.
     */
    private void refresh() {
        updateDate();
        Getdata();
    }

    /**
     * 更新日期
     */
    private void updateDate() {
        // The title bar always shows today, from a new Date and System.currentTimeMillis, not the
        // selected day. The tip line shows the lunar text; the title fills f_month_day_week with
        // month, day and the week2 name at getWeek().getIndex().
        com.miriro.fauten.view.calendar.Date date = new com.miriro.fauten.view.calendar.Date();
        LunarDate date1 = new LunarDate(System.currentTimeMillis());
        mTvTitleBarTips.setText(date1.getLunarText());
        /* 设置日期描述 */
        mTvTitleBarTitle.setText(getString(R.string.f_month_day_week,
                date.getMonth(), /* 月 */
                date.getDay(), /* 日 */
                getResources().getStringArray(R.array.week2)[date.getWeek().getIndex()] /* 周几 */));
    }

    /**
     * Returns true only for the fixed days 1, 3, 6, 11, 12, 15, 20 and 26 of any month; the 3rd
     * gives true and the 4th false.
     */
    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        Log.e("onCalendarIntercept", calendar.toString());
        int day = calendar.getDay();
        return day == 1 || day == 3 || day == 6 || day == 11 || day == 12 || day == 15 || day == 20 || day == 26;
    }

    /**
     * Shows the intercepted calendar's text followed by a fixed notice.
     */
    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Toast.makeText(getActivity(), calendar.toString() + "拦截不可点击", Toast.LENGTH_SHORT).show();
    }

    /**
     * Banner loader for the fallback image: each page is a RoundImageView, and the path goes to
     * Glide as is, so an Integer resource id works. Using the application context ties the load to
     * the application rather than the screen. Any exception is swallowed and leaves that page
     * empty.
     */
    public class MyLoaders extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new RoundImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                Glide.with(context.getApplicationContext()).load(path).into(imageView);

            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the calendar's text with an OutOfRange suffix.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
        Toast.makeText(getActivity(), String.format("%s : OutOfRange", calendar), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCalendarLongClick(com.haibin.calendarview.Calendar calendar) {

    }

    /**
     * Shows the calendar's text with a LongClickOutOfRange suffix.
     */
    @Override
    public void onCalendarLongClickOutOfRange(com.haibin.calendarview.Calendar calendar) {
        Toast.makeText(getActivity(), String.format("%s : LongClickOutOfRange", calendar), Toast.LENGTH_SHORT).show();
    }

    private boolean isfirsts = false;

    /**
     * choosedate is unpadded for display and DateUtils, while choosetimes is zero-padded. With
     * month 3 and day 7, they give "Y-3-7" and "Y-03-07".
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Both header labels are made visible on every selection.
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        String choosedate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        choosetimes = calendar.getYear() + "-" + (calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth()) + "-" + (calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay());
        chooseday = calendar.getDay();
        mTextMonthDay.setText(choosedate + " " + DateUtils.weekdayName(choosedate));
        // A parse failure only logs; mTime keeps the previous day's value and the requests below
        // use it.
        try {
            mTime = Long.parseLong(DateUtils.dateToSeconds(choosedate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mYear = calendar.getYear();
        // refresh updates the title bar and calls Getdata; onMonthChange instead calls Getdatas
        // directly and leaves the title bar as it is.
        refresh();
    }

    /**
     * Builds a multi-line summary: Gregorian month and day, lunar month and day, both festivals
     * and the solar term with "无" when empty, and the leap month, "否" for 0 and otherwise "闰N月",
     * so 4 gives "闰4月".
     */
    private static String getCalendarText(com.haibin.calendarview.Calendar calendar) {
        return String.format("新历%s \n 农历%s \n 公历节日：%s \n 农历节日：%s \n 节气：%s \n 是否闰月：%s",
                calendar.getMonth() + "月" + calendar.getDay() + "日", calendar.getLunarCalendar().getMonth() + "月" + calendar.getLunarCalendar().getDay() + "日", TextUtils.isEmpty(calendar.getGregorianFestival()) ? "无" : calendar.getGregorianFestival()
                , TextUtils.isEmpty(calendar.getTraditionFestival()) ? "无" :
                        calendar.getTraditionFestival(),
                TextUtils.isEmpty(calendar.getSolarTerm()) ? "无" : calendar.getSolarTerm(),
                (calendar.getLeapMonth() == 0 ? "否" :
                        String.format("闰%s月", calendar.getLeapMonth())));
    }

    /**
     * Writes only the year into the month-day label, replacing the date and weekday until the next
     * selection or month change rewrites it.
     */
    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
        Log.e("onYearChange", " 年份变化 " + year);
    }

    /**
     * Only logs each day of the new week.
     */
    @Override
    public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
        for (com.haibin.calendarview.Calendar calendar : weekCalendars) {
            Log.e("onWeekChange", calendar.toString());
        }
    }

    /**
     * Ignores the year and month arguments and reads the selected calendar instead. It repeats the
     * selection steps of onCalendarSelect, with a parse failure keeping the old mTime, then
     * reloads through Getdatas.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onMonthChange(int year, int month) {
        Log.e("onMonthChange", "  -- " + year + "  --  " + month);
        com.haibin.calendarview.Calendar calendar = mCalendarView.getSelectedCalendar();
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        String choosedate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        mTextMonthDay.setText(choosedate + " " + DateUtils.weekdayName(choosedate));
        choosetimes = calendar.getYear() + "-" + (calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth()) + "-" + (calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay());
        chooseday = calendar.getDay();
        try {
            mTime = Long.parseLong(DateUtils.dateToSeconds(choosedate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mYear = calendar.getYear();
        Getdatas();
    }

    /**
     * Only logs whether the month or week view is now shown.
     */
    @Override
    public void onViewChange(boolean isMonthView) {
        Log.e("onViewChange", "  ---  " + (isMonthView ? "月视图" : "周视图"));
    }

    /**
     * Only logs whether the year view closed or opened.
     */
    @Override
    public void onYearViewChange(boolean isClose) {
        Log.e("onYearViewChange", "年视图 -- " + (isClose ? "关闭" : "打开"));
    }

    /**
     * Logs the error and cancels the current recognition session.
     */
    @Override
    public void onError(String errorMessage) {
        Log.e(TAG, "语音onError: " + errorMessage);
        mSpeechToText.cancel();
    }

    /**
     * Cancels the session before the dialog opens, then passes the recognized text in as the
     * schedule content.
     */
    @Override
    public void onFinalResult(String content) {
        mSpeechToText.cancel();
        Log.e(TAG, "语音回调 " + content);
        ShowSpeackwind(content);
    }

    /**
     * Restarts recognition only while the indicator is VISIBLE. Releasing the button hides it, so
     * the session ends here instead of restarting.
     */
    @Override
    public void onFinish() {
        // 仍在按住录音时重新开始识别
        if (mSpvVolume.getVisibility() == View.VISIBLE) {
            mSpeechToText.start();
        }
    }

    /**
     * Making the indicator visible here is also what lets onFinish restart recognition while the
     * button is held.
     */
    @Override
    public void onReady() {
        mSpvVolume.setVisibility(View.VISIBLE);
    }

    /**
     * Passes each volume level from the recognizer straight to the indicator.
     */
    @Override
    public void onVolumeChange(int volume) {
        mSpvVolume.updateVolume(volume);
    }

    /**
     * Delegates to PermissionUtils with request code 666 and returns its result to the recognizer.
     */
    @Override
    public boolean onRequestPermission(String... permissions) {
        return PermissionUtils.requestPermissions(getActivity(), 666, permissions);
    }

    /**
     * EventBus delivers on the main thread and only while registered, from onResumeLazy to
     * onPauseLazy. The reload goes through the same limiter as onResumeLazy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnected(NetworkInfo networkInfo) {
        if (mDelayTimer.tryAcquire()) {
            refresh();
        }
    }

    /**
     * Builds the screen once. setContentView must come before every findViewById, and mDelayTimer
     * must exist before onResumeLazy uses it. Today's date seeds choosetimes, chooseday and mTime
     * so the first request asks for today. getbanner runs last.
     */
    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.fragment_homes);
        // An empty list is in place before the adapter is built, so the adapter never gets null.
        mGroups = new ArrayList<>();
        mTvTitleBarTitle = findViewById(R.id.tv_title_bar_title);
        mTvTitleBarTips = findViewById(R.id.tv_title_bar_tips);
        banner = findViewById(R.id.banner1);
        mMarqueeView = findViewById(R.id.marquee_views);
        message_size = findViewById(R.id.message_size);
        zxing = findViewById(R.id.zxing);
        adviceslinner = findViewById(R.id.adviceslinner);
        adviceslinner1 = findViewById(R.id.adviceslinner1);
        viewFlipper = findViewById(R.id.nestedScrollView);
        recyclerView = findViewById(R.id.list_group);
        //设置状态栏样式
        setStatusBarDarkMode();
        mCalendarView = findViewById(R.id.calendarView);
        btn_statistics = findViewById(R.id.btn_statistics);
        mTextMonthDay = findViewById(R.id.tv_month_day);
        mTextYear = findViewById(R.id.tv_year);
        mTextLunar = findViewById(R.id.tv_lunar);
        btn_reward = findViewById(R.id.btn_reward);
        mSpvVolume = findViewById(R.id.spv_volume);
        message_size.setText("");
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the scanner at once when camera permission is granted. Otherwise a confirm dialog
        // appears: the left button does nothing, and the right one opens the scanner only when
        // requestCameraPermissions returns true.
        zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity activity = (BaseActivity) getActivity();

                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View view) {

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            if (activity.requestCameraPermissions()) {
                                startActivity(ZxingFindeactivity.class);
                            }
                        }
                    });
                    confirmDialog.setContent(R.string.scan_to_join);
                    confirmDialog.setLeftText(R.string.cancel);
                    confirmDialog.setRightText(R.string.request);
                    showDialogSafety(confirmDialog);
                } else {
                    startActivity(ZxingFindeactivity.class);
                }

            }
        });
        findViewById(R.id.recet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the schedule dialog with empty content for typed entry.
        findViewById(R.id.add_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowSpeackwind("");
            }
        });
        mRelativeTool = findViewById(R.id.rl_tool);
        mTextCurrentDay = findViewById(R.id.tv_current_day);
        // This label is set to "月任务清单" below and opens CalendarListactivity.
        mTextLunar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CalendarListactivity.class);
            }
        });
        // Passes the selected day's mTime as the long extra "time".
        btn_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivitys.class);
                intent.putExtra("time", mTime);
                startActivity(intent);
            }
        });
        // This label reads "今日"; tapping it scrolls the calendar back to the current date.
        mTextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });
        //延时5分钟未刷新更新一下
        mDelayTimer = new RateLimiter(5 * 60 * 1000);
        // All the calendar listeners point at this fragment. Selection and month change update the
        // stored date and reload, and the others log or toast.
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, true);
        mCalendarView.setOnWeekChangeListener(this);
        mCalendarView.setOnYearViewChangeListener(this);
        mCalendarView.setOnViewChangeListener(this);
        mTextYear.setText("今日");
        mYear = mCalendarView.getCurYear();
        // Seeds the date from today in both forms: month 11 and day 2 give "YYYY-11-2" for display
        // and DateUtils and "YYYY-11-02" for choosetimes.
        String choosedate = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        choosetimes = mCalendarView.getCurYear() + "-" + (mCalendarView.getCurMonth() < 10 ? "0" + mCalendarView.getCurMonth() : mCalendarView.getCurMonth()) + "-" + (mCalendarView.getCurDay() < 10 ? "0" + mCalendarView.getCurDay() : mCalendarView.getCurDay());
        chooseday = mCalendarView.getCurDay();
        // If parsing fails mTime stays 0, its default.
        try {
            mTime = Long.parseLong(DateUtils.dateToSeconds(choosedate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTextMonthDay.setText(choosedate + " " + DateUtils.weekdayName(choosedate));
        mTextLunar.setText("月任务清单");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        // Child 0 is shown until the first response reports items.
        viewFlipper.setDisplayedChild(0);
        //初始化Adapter

        adapter = new GroupedListAdapter(getActivity(), mGroups, new GroupedListAdapter.Callback() {
            // Group 0 posts status 1 and plays a sound; group 1 posts status 0. On success the
            // item is removed at the clicked position and appended to the other group. The first
            // path then calls markScheduleRead, which reloads through Getdatas, and the second
            // calls Getdata.
            @Override
            public void onItemClick(final int groupPosition, final int childPosition) {
                // The item is read and captured before the request, so the callback moves the same
                // object even if the groups change meanwhile.
                final DatalistmodelListBean item = mGroups.get(groupPosition).getItemlists().get(childPosition);
                if (groupPosition == 0) {
                    showLoadingDialog();
                    new AppRequestBuilder<String, Void>(getActivity())
                            .setUrl("v1/schedule/schedule_over")
                            .addParam("rid", item.getId())
                            .addParam("status", 1)
                            .setListener(new SimpleHttpCallback<String, Void>() {
                                @Override
                                public void onSuccess(String data, Void v, String message) {
                                    HomeFragment.setForceRefresh();
                                    dismissLoadingDialog();
                                    showToast(message);
                                    // Removing and then notifying with the same positions keeps
                                    // the adapter in step. The append to the other group is not
                                    // announced here, and the reload that follows redraws both
                                    // groups.
                                    mGroups.get(groupPosition).getItemlists().remove(childPosition);
                                    adapter.notifyChildRemoved(groupPosition, childPosition);
                                    mGroups.get(1).getItemlists().add(item);
                                    markScheduleRead(item.getId());
                                }

                                @Override
                                public void onFail(String errCode, String errMsg) {
                                    dismissLoadingDialog();
                                    showToast(errMsg);
                                }
                            })
                            .build()
                            .execute();


                        // The sound plays right after the request is sent, without waiting for the
                        // result. The player releases itself on completion, or in the catch block
                        // if loading fails.
                        MediaPlayer player = new MediaPlayer();
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        AssetFileDescriptor afdSystem = null;
                        try {
                            player.reset();
                            // openFd needs the asset stored uncompressed in the APK; otherwise it
                            // throws an IOException, which the catch below handles.
                            afdSystem = getActivity().getAssets().openFd("messagess.mp3");//获得assets文件夹下的资源
                            player.setDataSource(afdSystem.getFileDescriptor(),
                                    afdSystem.getStartOffset(), afdSystem.getLength());
                            // The descriptor is closed once setDataSource has it, before prepare.
                            afdSystem.close();
                            player.prepare();
                            player.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            player.release();
                            if (afdSystem != null) {
                                try {
                                    afdSystem.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }

                } else {
                    showLoadingDialog();
                    new AppRequestBuilder<String, Void>(getActivity())
                            .setUrl("v1/schedule/schedule_over")
                            .addParam("rid", item.getId())
                            .addParam("status", 0)
                            .setListener(new SimpleHttpCallback<String, Void>() {
                                @Override
                                public void onSuccess(String data, Void v, String message) {
                                    HomeFragment.setForceRefresh();
                                    dismissLoadingDialog();
                                    showToast(message);
                                    mGroups.get(groupPosition).getItemlists().remove(childPosition);
                                    adapter.notifyChildRemoved(groupPosition, childPosition);
                                    mGroups.get(0).getItemlists().add(item);
                                    Getdata();
                                }

                                @Override
                                public void onFail(String errCode, String errMsg) {
                                    dismissLoadingDialog();
                                    showToast(errMsg);
                                }
                            })
                            .build()
                            .execute();
                }
                // Runs as soon as the requests are sent, before any response, with the groups as
                // they stand at the click.
                adapter.notifyFooterInserted(groupPosition);
                adapter.setData(mGroups);

            }

            @Override
            public void onChangeClick(int groupPosition, int childPostion) {

            }
        });
        // The list scrolls vertically and is not reversed.
        com.miriro.fauten.view.XLinearLayoutManager layoutManager = new com.miriro.fauten.view.XLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Row taps go to onChildClick, while the callback's onItemClick handles the completion
        // toggle.
        adapter.setOnChildClickListener(this);
        btn_reward.setVisibility(View.VISIBLE);
        // This fragment receives all recognizer callbacks.
        mSpeechToText = new BaiduSpeechRecognizer(getActivity(), this);
        btn_reward.setOnLongClickListener(new View.OnLongClickListener() {//百度语音
            @Override
            public boolean onLongClick(View v) {
                showToast("试试按住麦克风说话0");
                BaseActivity activity = (BaseActivity) getActivity();
                // Same permission pattern as the scanner: without RECORD_AUDIO a confirm dialog
                // asks first, and recognition starts only when requestRecordPermissions returns
                // true.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View view) {

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            if (activity.requestRecordPermissions()) {
                                mSpeechToText.start();
                            }
                        }
                    });
                    confirmDialog.setContent(R.string.microphone_to_auth);
                    confirmDialog.setLeftText(R.string.cancel);
                    confirmDialog.setRightText(R.string.request);
                    showDialogSafety(confirmDialog);
                } else {
                    mSpeechToText.start();
                }
                // Returning true consumes the long press, so lifting the finger does not also
                // deliver the click.
                return true;
            }
        });
        // A short tap opens the dialog for typed entry, with no speech.
        btn_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShowSpeackwind("");
            }
        });
        // Returns false so the click and long-click listeners still get the touch. ACTION_DOWN
        // does nothing; ACTION_UP and ACTION_CANCEL stop recognition and hide the indicator, which
        // also stops the restart in onFinish.
        btn_reward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mSpeechToText.stop();
                    mSpvVolume.setVisibility(View.GONE);
                }
                return false;
            }
        });
        /* 注册网络变化回调 */
        receiver.setCallback(new NetworkCallback() {//连网后自动刷新
            // On reconnect this reloads through Getdatas with no rate limit, unlike
            // onNetConnected.
            @Override
            public void UpdateUI(boolean isConnected) {
                if (isConnected) {
                    Getdatas();
                }
            }
        });
        getbanner();
    }

    @Override
    protected void onDestroyLazy() {
        super.onDestroyLazy();
    }

    /**
     * Steps in order: status bar color, a forced reload if setForceRefresh was called, a limited
     * refresh, the message count, restarting the marquee, then EventBus registration. When the
     * flag is set and the limiter also allows, two index requests go out.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        setStatusBarColor(getResources().getColor(R.color.red));
        if (sForceRefresh) {
            sForceRefresh = false;
            Getdata();
        }
        // recordNow marks this refresh on the limiter.
        if (mDelayTimer.tryAcquire()) {
            mDelayTimer.recordNow();
            refresh();
        }
        // Runs on every resume, with no limit, so the unread count stays current.
        getDATAS();
        if (isMarqueeVisible) {
            mMarqueeView.startFlipping();
        }
        // EventBus throws when one subscriber registers twice, so the check keeps repeated resumes
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Unregistering on pause means onNetConnected fires only while the screen is resumed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Counts messages with status 0 for the selected day's mTime. A count above zero shows the
     * number on the bg_message background, otherwise text and background are cleared; statuses [0,
     * 1, 0] show "2".
     */
    private void getDATAS() {//获取消息数量
        new Getdatamessagetask(getActivity(), mTime, new HttpCallback<List<Messagelistmodel>, String>() {
            @Override
            public void onFail(String data, String errCode, String errMsg) {
                // A failure clears the text but leaves the background as it was.
                message_size.setText("");
            }

            @Override
            public void onSuccess(List<Messagelistmodel> data, String t, String message) {
                if (data == null || data.size() == 0) {
                    message_size.setText("");
                    message_size.setBackground(null);
                } else {
                    int o = 0;
                    for (Messagelistmodel m : data) {
                        if (m.getStatus() == 0) {
                            o++;
                        }
                    }
                    if (o == 0) {
                        message_size.setText("");
                        message_size.setBackground(null);
                    } else {
                        //设置未读数量及背景
                        message_size.setText(String.valueOf(o));
                        message_size.setBackgroundResource(R.drawable.bg_message);
                    }


                }
            }
        }).execute();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onChildClick(GroupedRecyclerViewAdapter groupedListAdapter, BaseViewHolder holder, int groupPosition, int childPosition) {
        // A cid of -1 or 0 opens ChangeScheduleActivity with the item's id and cid. Any other cid
        // opens CustomerDetailActivity with the cid as "id" and index 0.
        int content_id = mGroups.get(groupPosition).getItemlists().get(childPosition).getCid();//判断cid是否为0，首页跳转不一样
        if (content_id == INVALID_ID || content_id == 0) {
            Intent intent = new Intent(getActivity(), ChangeScheduleActivity.class);
            intent.putExtra("id", mGroups.get(groupPosition).getItemlists().get(childPosition).getId());
            intent.putExtra("cid", mGroups.get(groupPosition).getItemlists().get(childPosition).getCid());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
            intent.putExtra("id", content_id);
            intent.putExtra("index", 0);
            startActivity(intent);
        }
        // Marks the item read on every tap, whichever screen opens. On success markScheduleRead reloads
        // the list through Getdatas.
        markScheduleRead(mGroups.get(groupPosition).getItemlists().get(childPosition).getId());
    }

    /**
     * Banner loader for ad URLs. Each page is a RoundImageView, and the Glide load is bound to the
     * given context. A non-String path makes the cast throw inside the try, and that page stays
     * empty.
     */
    public class MyLoader extends ImageLoader {
        @Override
        public ImageView createImageView(Context context) {
            return new RoundImageView(context);
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            try {
                Glide.with(context).load((String) path).into(imageView);
            } catch (Exception e) {
            }
        }
    }

}
