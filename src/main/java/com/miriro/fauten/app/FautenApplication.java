/*
 * Sets up the app when the Android process starts. The database helper is created in every
 * process, but the rest runs only when this process's name matches the package name. That setup
 * is: shared context, an OkHttp client with 60-second timeouts, a name-to-activity route table,
 * the Fresco image pipeline, a notification channel, and an activity-lifecycle hook that shows the
 * lock screen when the app returns from the background. The lock relies on two fields changed only
 * by that hook: a count of started activities and a pending-lock flag.
 */
package com.miriro.fauten.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.fresco.MemoryCacheParamsSupplier;
import com.ixdevo.http.HttpClientManager;
import com.ixdevo.utils.ActivityRouter;
import com.ixdevo.utils.AppContext;
import com.miriro.fauten.activity.function.WebActivitys;
import com.miriro.fauten.activity.function.lock.LockActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.activity.mine.order.MyOrderActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.config.AppPaths;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.database.AppDatabaseHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;

public class FautenApplication extends Application {
    private static final String TAG = "FautenApplication";
    private String pushAppId = "YOUR_PUSH_APP_ID";
    private String pushAppKey = "YOUR_PUSH_APP_KEY";
    private Context appContext;
    /**
     * Number of activities between onStart and onStop. Moving from one activity to another keeps
     * it above zero, because the new one starts before the old one stops.
     */
    private int activityCount;
    /**
     * Set when the count falls to zero, i.e. the app went to the background. Consumed by the next
     * activity start.
     */
    private boolean lockPending;
    /**
     * Static so other code can reach the database without a context. Assigned before the process
     * check, so it is set in every process of the app.
     */
    public static SQLiteOpenHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // 检查进程，如果是在service的进程里面,直接返回，不执行下面的初始化
        int pid = android.os.Process.myPid();
        // Runs ahead of the process check so that secondary processes also get a database helper
        // before returning.
        dbHelper = new AppDatabaseHelper(this);
        String processName = getProcessName(pid);
        // A null name, from no matching pid or a failed lookup, is treated the same as a foreign
        // process and skips all remaining setup.
        if (processName == null || !processName.equalsIgnoreCase(getPackageName())) {
            Log.e(TAG, "enter the service process!");
            return;
        }
        activityCount = 0;
        AppContext.init(this);
        // Connect, read and write each time out after 60 seconds. The builder is handed to
        // HttpClientManager, which builds and keeps the client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit
                .SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS);
        HttpClientManager.getInstance().init(builder);
        // Short route keys map to fully qualified activity class names for ActivityRouter.
        HashMap<String, String> map = new HashMap<>();
        map.put("web_activity", WebActivitys.class.getName());
        map.put("home", IndexActivity.class.getName());
        map.put("order_list", MyOrderActivity.class.getName());
        ActivityRouter.setRoutes(map);
        initFresco(getApplicationContext());
        initNotificationChannels();
        enableStrictMode();
        // Registered last, so the lock hook only exists in the main process.
        registerLockCallbacks();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the shared context, the image loader, EventBus caches and the HTTP client.
        // Android calls onTerminate only in emulated processes, so on devices this cleanup does
        // not run.
        AppContext.clear();
        FrescoImageLoader.shutdown();
        EventBus.clearCaches();
        HttpClientManager.getInstance().shutdown();
    }

    /**
     * 注册锁的回调
     */
    private void registerLockCallbacks() {
        // Only onActivityStarted and onActivityStopped do work; the other callbacks are empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // do nothing now
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: pressing Home from a single activity stops it (count 1 to 0, lock
                // pending). Reopening starts it (0 to 1), which clears the flag and opens
                // LockActivity if a password is saved.
                activityCount++;
                // The flag is cleared before the password check, so returning without a saved
                // password does not keep the lock armed.
                if (lockPending) {
                    lockPending = false;
                    // An empty or missing "lock_password" setting means no lock is configured.
                    String lockPassword = AppSettings.getInstance().getString("lock_password", "");
                    if (!TextUtils.isEmpty(lockPassword)) {
                        // Skipped when the activity coming forward is LockActivity itself, so the
                        // lock screen never launches a second copy of itself.
                        if (!(activity instanceof LockActivity)) {
                            try {
                                Intent intent = new Intent(getApplicationContext(), LockActivity.class);
                                // Starting an activity from the application context rather than an
                                // activity needs FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // do nothing now
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // do nothing now
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    lockPending = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                // do nothing now
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // do nothing now
            }
        });
    }

    /**
     * 判断当前进程是否为主进程
     * @return
     */
    private boolean isMainProcess() {
        // Looks for a running process that has this pid and the application's declared process
        // name.
        List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过pid获取进程名称
     * @param pid
     * @return
     */
    private String getProcessName(int pid) {
        // Scans the running processes for the given pid. It returns null when none matches or when
        // any lookup throws.
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : lists) {
                try {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                } catch (Exception e) {
                    // catch all
                }
            }
        } catch (Exception e) {
            // catch all
        }
        return null;
    }

    /**
     * The channel the follow-up reminders are posted in (service.alarmreceiver).
     */
    private void initNotificationChannels() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26). Older versions skip creation
        // but still get the manager stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("new_task", "跟进提醒",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // Shared through a static field on BaseActivity so activities can post notifications
        // without looking up the service.
        BaseActivity.notificationChannelManager = manager;
    }

    private void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initFresco(Context context) {
        // Every image request is logged through RequestLoggingListener.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        MemoryTrimmableRegistry memoryTrimComponent = NoOpMemoryTrimmableRegistry.getInstance();
        // On the three low-memory trim types, the callback clears Fresco's in-memory caches. It
        // matches on suggested trim ratio, so any other type with an equal ratio clears them too.
        memoryTrimComponent.registerMemoryTrimmable(new MemoryTrimmable() {
            @Override
            public void trim(MemoryTrimType memoryTrimType) {
                double suggestedTrimRatio = memoryTrimType.getSuggestedTrimRatio();
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    Fresco.getImagePipeline().clearMemoryCaches();
                }
            }
        });
        // The disk cache lives in a "cache" folder under AppPaths.cacheDir. It is capped at 20 MiB
        // (20971520 bytes), 10 MiB when disk space is low, and 5 MiB when very low.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(AppPaths.cacheDir)).setBaseDirectoryName("cache")
                .setMaxCacheSize(20971520L)
                .setMaxCacheSizeOnLowDiskSpace(10485760L)
                .setMaxCacheSizeOnVeryLowDiskSpace(5242880L).build();
        // Downsampling and network resize/rotate shrink decoded images. RGB_565 stores 2 bytes per
        // pixel instead of ARGB_8888's 4, at the cost of alpha.
        FrescoImageLoader.initialize(
                this,
                ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).setResizeAndRotateEnabledForNetwork(true)
                        .setRequestListeners(requestListeners)
                        .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)))
                        .setMemoryTrimmableRegistry(memoryTrimComponent)
                        .setMainDiskCacheConfig(diskCacheConfig)
                        .setBitmapsConfig(Bitmap.Config.RGB_565).build()
        );
    }
}
