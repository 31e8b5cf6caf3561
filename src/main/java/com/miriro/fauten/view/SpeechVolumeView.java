/*
 * Shows a speech-recognition volume as one of eight level images. updateVolume turns a volume into
 * a level by dividing by BASE and capping at the last image, and it swaps the drawable only when
 * the level's image differs from the one already shown. Every constructor starts the view at the
 * lowest level.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;

/**
 * 用于显示语音识别音量
 */
public class SpeechVolumeView extends ImageView {

    private final int[] RES_IDS = new int[]{ //音量图片
            R.drawable.ic_valume_levl01,
            R.drawable.ic_valume_levl02,
            R.drawable.ic_valume_levl03,
            R.drawable.ic_valume_levl04,
            R.drawable.ic_valume_levl05,
            R.drawable.ic_valume_levl06,
            R.drawable.ic_valume_levl07,
            R.drawable.ic_valume_levl08
    };
    /**
     * Width of one level step; each 10 units of volume move one image up.
     */
    private static final int BASE = 10;
    private int mCurrentResId;

    public SpeechVolumeView(Context context) {
        super(context);
        initThis();
    }

    public SpeechVolumeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThis();
    }

    public SpeechVolumeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis();
    }

    /**
     * 获得音量值的级别
     *
     * @param volume 音量值
     * @return 音量级别
     */
    private int getVolumeLevel(double volume) {
        // Division truncates, so volumes 0 to 9 give index 0 and 35 gives 3. Anything from 70 up
        // is capped at 7, the last of the eight images; for example 200 gives 20, which becomes 7.
        return Math.min((int) (volume / BASE), RES_IDS.length - 1);
    }


    private void initThis() {
        setScaleType(ScaleType.FIT_CENTER);
        mCurrentResId = RES_IDS[0];
        setImageResource(mCurrentResId);
    }

    /**
     * 更新音量
     *
     * @param volume 音量
     */
    public void updateVolume(int volume) {
        int volumeLevel = getVolumeLevel(volume);//得到此时音量的等级
        int currentResId = RES_IDS[volumeLevel];//获得对应等级的图片id
        // Volume updates can arrive often, so the drawable is set again only when the level image
        // changes.
        if (currentResId != mCurrentResId) {//比较当前的图片id是否与当前音量等级相同，不相同就重新设置传图
            mCurrentResId = currentResId;
            setImageResource(mCurrentResId);
        }
    }
}
