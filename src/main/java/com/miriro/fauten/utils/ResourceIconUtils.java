/*
 * Maps app values to drawable resource IDs and reads JSON text from assets. Three fixed arrays
 * back index lookups that wrap around. FileType values, gender codes and level codes map through
 * fixed branches. readJsonAsset returns an asset's text only for names ending in ".json". Every
 * method is static, and the arrays are only read.
 */
package com.miriro.fauten.utils;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.files.type.FileType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceIconUtils {

    private static final int[] OVAL_BACKGROUNDS = {
            R.drawable.bg_yellow_oval,
            R.drawable.bg_blue_oval,
            R.drawable.bg_green_oval,
            R.drawable.bg_orange_oval
    };

    private static final int[] IMAGETAL_BACKGROUNDS = {
            R.drawable.bg_yellow_imagetal,
            R.drawable.bg_blue_imagetal,
            R.drawable.bg_green_imagetal,
            R.drawable.bg_orange_imagetal
    };

    private static final int[] FREE_SERVICE_ICONS = {
            R.drawable.ic_get_service_for_free_by_identify,
            R.drawable.ic_customer_followup_status,
            R.drawable.ic_get_service_for_free_by_invite
    };


    /**
     * PPT and PPTX, XLS and XLSX, and DOC and DOCX each share one icon. PDF and TXT have their
     * own, and every other FileType falls to icon15_6.
     */
    public static int getFileTypeIcon(FileType fileType){

        int imgRes;

        switch (fileType) {
            case PDF:
                imgRes = R.drawable.icon15_1;
                break;
            case PPT:
            case PPTX:
                imgRes = R.drawable.icon15_2;
                break;
            case XLS:
            case XLSX:
                imgRes = R.drawable.icon15_3;
                break;
            case DOC:
            case DOCX:
                imgRes = R.drawable.icon15_4;
                break;
            case TXT:
                imgRes = R.drawable.icon15_5;
                break;
            default:
                imgRes = R.drawable.icon15_6;
                break;
        }

        return imgRes;
    }

    /**
     * An index at or past the array length wraps by modulo, so 5 with four backgrounds gives
     * bg_blue_oval. Smaller indexes are used directly.
     */
    public static int getOvalBackground(int index){
        if (index >= OVAL_BACKGROUNDS.length){
            index = index % OVAL_BACKGROUNDS.length;
        }
        return OVAL_BACKGROUNDS[index];
    }

    /**
     * Wraps the same way over four entries, so 4 gives bg_yellow_imagetal and 7 gives
     * bg_orange_imagetal.
     */
    public static int getImagetalBackground(int index){
        if (index >= IMAGETAL_BACKGROUNDS.length){
            index = index % IMAGETAL_BACKGROUNDS.length;
        }
        return IMAGETAL_BACKGROUNDS[index];
    }

    /**
     * Wraps over three icons, so 3 gives the first and 5 gives ic_get_service_for_free_by_invite.
     */
    public static int getFreeServiceIcon(int index){
        if (index >= FREE_SERVICE_ICONS.length){
            index = index % FREE_SERVICE_ICONS.length;
        }
        return FREE_SERVICE_ICONS[index];
    }

    /**
     * Returns null, not "", for a name not ending in ".json", so callers must tell the two apart.
     * Otherwise the asset's lines are joined without line breaks, and a read failure returns the
     * text gathered so far.
     */
    public static String readJsonAsset(@NonNull Context context, @NonNull String name){
        if (!name.endsWith(".json")){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(name)));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static int getLevelIcon(int level){
        // Levels 0 to 5 select icon8_0 to icon8_5, so 3 gives icon8_3. Any other value gets
        // icon8_6.
        if (level < 0 || level > 5){
            return R.drawable.icon8_6;
        } else {
            return new int[]{R.drawable.icon8_0, R.drawable.icon8_1, R.drawable.icon8_2, R.drawable.icon8_3, R.drawable.icon8_4, R.drawable.icon8_5}[level];
        }
    }

    /**
     * Code 0 gives the male avatar, 1 the female one, and any other value, such as -1 or 2, the
     * unknown one.
     */
    public static int getGenderAvatar(int g){
        if (g == 0){
            return R.drawable.ic_head_portrait_male;
        } else if (g == 1){
            return R.drawable.ic_head_portrait_female;
        } else {
            return R.drawable.ic_head_portrait_unknown;
        }
    }

    public static int getRankIcon(int level){
        // Levels 0 to 5 select icon9_0 to icon9_5. Any other value gets icon9_6.
        if (level < 0 || level > 5){
            return R.drawable.icon9_6;
        } else {
            return new int[]{R.drawable.icon9_0, R.drawable.icon9_1, R.drawable.icon9_2, R.drawable.icon9_3, R.drawable.icon9_4, R.drawable.icon9_5}[level];
        }
    }
}
