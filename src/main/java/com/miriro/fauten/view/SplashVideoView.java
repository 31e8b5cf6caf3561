/*
 * Plays a video from the app's raw resources, sized to the layout rather than to the video. Each
 * constructor registers the view as its own completion listener. At the first completion the
 * player is restarted with looping turned on, and from then on MediaPlayer repeats the clip
 * itself.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.RawRes;

public class SplashVideoView extends VideoView implements MediaPlayer.OnCompletionListener {
    public SplashVideoView(Context context) {
        super(context);
        initThis();
    }

    /**
     * 在播放完成时调用，主要用于设置循环播放
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarts the finished player and turns looping on, so playback does not stop after the
        // first pass.
        mp.start();
        mp.setLooping(true);
    }

    /**
     * 按测量规格指定VideoView的大小，不依据视频本身的尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec size for exact or at-most specs and 0 for
        // unspecified ones, so the view fills the space it is given and the video's own aspect
        // ratio plays no part in measuring.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    /**
     * 播放资源文件下res下raw下的视频
     *
     * @param rawId raw下的视频资源文件的id
     */
    public void play(@RawRes int rawId) {
        // Builds an android.resource URI from the app's package name and the numeric raw id, which
        // VideoView can open like any other URI.
        Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawId);
        setVideoURI(uri);
        start();
    }

    private void initThis() {
        setOnCompletionListener(this);
    }

    public SplashVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis();
    }

    public SplashVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis();
    }
}
