/*
 * Wraps one private SharedPreferences file, named by storeName, with typed getters and setters.
 * Every put, remove and clear opens its own Editor and calls apply, so the in-memory value changes
 * at once while the disk write happens in the background. Doubles are kept as strings and objects
 * as JSON through GsonUtils, so they must be read back with getDouble and getObject.
 */
package com.ixdevo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.annotation.NonNull;

import com.ixdevo.utils.GsonUtils;

import java.lang.reflect.Type;

public class PreferenceStore {

    private SharedPreferences prefs;

    public PreferenceStore(@NonNull Context context, @NonNull String storeName) {
        prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        Editor editor = edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a different type, and this
     * holds for each typed getter here.
     */
    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * A stored string that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    public double getDouble(String key, double def) {
        String strValue = prefs.getString(key, null);
        if (strValue == null) {
            return def;
        } else {
            return Double.parseDouble(strValue);
        }
    }

    public void putBoolean(String key, boolean value) {
        Editor editor = edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void putLong(String key, long value) {
        Editor editor = edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putObject(String key, Object obj) {
        String objJson = GsonUtils.toJson(obj);
        Editor editor = edit();
        editor.putString(key, objJson);
        editor.apply();
    }

    public void putInt(String key, int value) {
        Editor editor = edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * An absent key passes null to GsonUtils.fromJson, so the outcome then rests on that method;
     * type should match what was stored.
     */
    public <T> T getObject(String key, Type type) {
        String objJson = getString(key, null);
        return GsonUtils.fromJson(objJson, type);
    }

    /**
     * Stored via String.valueOf, so 1.5 becomes "1.5", because SharedPreferences has no double
     * type.
     */
    public void putDouble(String key, double value) {
        Editor editor = edit();
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public void clear() {
        Editor editor = edit();
        editor.clear();
        editor.apply();
    }

    public void putFloat(String key, float value) {
        Editor editor = edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public void remove(String key) {
        Editor editor = edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Lets callers batch several changes and commit them with one apply.
     */
    public Editor edit() {
        return prefs.edit();
    }

    /**
     * All keys go into one editor, so the removals are applied together.
     */
    public void removeAll(String... keys) {
        Editor editor = edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
