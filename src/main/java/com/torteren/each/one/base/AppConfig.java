/*
 * Holds app-wide ad flags in static fields and keeps remote-config strings (the app name and one
 * splash code id per store key) in the private "app_config" preferences file. Every setter goes
 * through put, which removes the key on null. getSplashCodeId reads back the key chosen by the
 * build's channel resource, so an id is found only after the matching setter has run in this or an
 * earlier start.
 */
package com.torteren.each.one.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.torteren.each.one.App;
import com.wenjian.chaushu.zser.R;

/**
 * App-wide ad settings. The splash code ids come from the remote config and are kept in
 * SharedPreferences, so a later start can use them before the config answers.
 */
public class AppConfig {

    public static String umengAppKey = "";
    /** True when no ads may be shown. */
    public static boolean adClosed = false;
    public static int adMode = 0;

    private static final String PREFS = "app_config";

    /**
     * Fixed per build: the channel is a string resource, not a preference.
     */
    public static String getChannel() {
        return App.getContext().getString(R.string.channel);
    }

    /** The code id stored for this channel's store; "three" covers every other channel. */
    public static String getSplashCodeId() {
        String channel = getChannel();
        String key;
        // Channel "vivo" reads the "vivo" key; a channel outside the four named stores reads
        // "three".
        switch (channel) {
            case "huawei":
            case "vivo":
            case "xiaomi":
            case "oppo":
                key = channel;
                break;
            default:
                key = "three";
        }
        // Empty until the matching setter has stored an id.
        return prefs().getString(key, "");
    }

    static String getAppName() {
        // setAppName(null) removes the key, which brings back the app_name resource as the value.
        return prefs().getString("appName", App.getContext().getString(R.string.app_name));
    }

    public static void setAppName(String value) {
        put("appName", value);
    }

    public static void setHuawei(String value) {
        put("huawei", value);
    }

    public static void setVivo(String value) {
        put("vivo", value);
    }

    public static void setXiaomi(String value) {
        put("xiaomi", value);
    }

    public static void setOppo(String value) {
        put("oppo", value);
    }

    public static void setThree(String value) {
        put("three", value);
    }

    /** A null value removes the entry. */
    private static void put(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
