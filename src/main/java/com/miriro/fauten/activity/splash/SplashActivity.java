/*
 * Decides, after a short splash delay, whether to open the index screen or play the intro video.
 * onResume posts a StartupTask on the main thread after 1.5 s, and onPause cancels it, so leaving
 * early restarts the wait on return. A logged-in session loads SDKs and opens IndexActivity;
 * otherwise the video plays and the splash image fades out. Once the state is video, pause saves
 * the position and stops playback, onStart restarts playback and onResume seeks back to the saved
 * position.
 */
package com.miriro.fauten.activity.splash;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.ixdevo.jpush.PushManager;
import com.ixdevo.utils.MainThread;
import com.ixdevo.utils.log.LogUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.account.LoginActivity;
import com.miriro.fauten.activity.index.IndexActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.im.ImUserDatabase;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.SplashVideoView;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    private StartupTask startTask;
    private static final int STATE_PENDING = 0;
    private static final int STATE_VIDEO = 1;
    private static final int MIN_DISPLAY_MS = 1000;
    /**
     * Wait before StartupTask runs. It starts over in full after every pause while the state is
     * still pending.
     */
    private static final int START_DELAY_MS = 1500;
    private static final int FADE_START_MS = 500;
    private int playState = STATE_PENDING;
    /**
     * Playback position saved in onPause. -1 means there is nothing to restore.
     */
    private int resumePosition = -1;
    private SplashVideoView videoView;
    private ImageView splashImage;

    UMVerifyHelper verifyHelper;
    UMTokenResultListener tokenListener;

    /**
     * Runs when the delay ends or after a permission result. The login check alone picks the
     * branch.
     */
    private class StartupTask implements Runnable {
        @Override
        public void run() {
            if (UserSession.getInstance().hadLogin()) {
                loadSDKs();
                enterIndexScreen();
            } else {
                playIntroVideo();
            }
        }
    }

    private void enterIndexScreen() {
        ImUserDatabase.getInstance().markAllOnline();
        PushManager.setAlias(getApplicationContext(), String.valueOf(UserSession.getInstance().getUid()));
        gotoActivity(IndexActivity.class);
    }

    private void playIntroVideo() {
        // Set before playing so that onPause, onStart and onResume save and restore the video
        // instead of rescheduling the startup delay.
        playState = STATE_VIDEO;
        videoView.play(R.raw.splash_vedio);
        // The fade-out animation is set to start 500 ms later, and the image is hidden when it ends.
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.setStartOffset(FADE_START_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // GONE uncovers the video view once the fade ends. The image stays fully visible
                // through the 500 ms offset.
                splashImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        splashImage.startAnimation(animation);
    }

    private void sendRegTokenToServer(String token) {
        Log.i(TAG, "sending token to server. token:" + token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        videoView = findViewById(R.id.vv_splash_video);
        splashImage = findViewById(R.id.iv_splash);
        findViewById(R.id.btn_login_register).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                startActivity(LoginActivity.class);
            }
        });
    }

    @Override
    protected void onDestroy() {
        videoView.suspend();
        //try to free the video memory
        System.gc();
        super.onDestroy();
    }

    @RequiresApi(api = 23)
    @Override
    protected void onPause() {
        if (playState == STATE_PENDING) {
            // Cancelling the delayed task keeps startup from running while the screen is hidden.
            // onResume posts it again.
            if (startTask != null) MainThread.removeCallbacks(startTask);
        } else {
            // The position is read before stopPlayback ends playback.
            resumePosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues startup at once instead of waiting for the delay.
        startTask.run();
    }

    @Override
    protected void onResume() {
        if (playState == STATE_PENDING) {
            // One instance is reused so that removeCallbacks in onPause matches the posted
            // runnable.
            if (startTask == null) startTask = new StartupTask();
            MainThread.postDelayed(startTask, START_DELAY_MS);
        } else if (resumePosition >= 0) {
            LogUtils.info(TAG, "seekTo:" + resumePosition);
            videoView.seekTo(resumePosition);
            // Reset so that a later resume without a pause does not seek again.
            resumePosition = -1;
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // onStart runs before onResume, so playback restarts first and onResume then seeks to the
        // saved position.
        if (playState == STATE_VIDEO) videoView.start();
        super.onStart();
    }
}
