package com.renrilor.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Random;

/**
 * Keeps the signed-in user and the feed language in SharedPreferences. The constructor opens
 * them, so one Utility must be made before the static getters are used.
 */
public class Utility {

    private static final int[] COLORS = {Color.rgb(0x45, 0x5a, 0x64), Color.rgb(0x79, 0x55, 0x48),
            Color.rgb(0x00, 0x69, 0x5c), Color.rgb(0x28, 0x35, 0x93)};
    /**
     * This is static and reassigned by every constructor, each time to the same "news_user" file.
     * Before the first construction it is null, and every getter throws.
     */
    private static SharedPreferences mPreferences;

    public Utility(Context context) {
        mPreferences = context.getSharedPreferences("news_user", Context.MODE_PRIVATE);
    }

    public boolean IsLogin() {
        // This stays false until setUser has run once.
        return mPreferences.getBoolean("is_login", false);
    }

    /**
     * Signs the user in with the id the server gave.
     */
    public static void setUser(String userId, String fullName, String imageUrl) {
        // commit writes to disk before returning, on the calling thread, so a read right after
        // sees the new user.
        mPreferences.edit().putBoolean("is_login", true).putString("user_id", userId)
                .putString("full_name", fullName).putString("image_url", imageUrl).commit();
    }

    public static String getUserUid() {
        return mPreferences.getString("user_id", "");
    }

    public static String getFullName() {
        return mPreferences.getString("full_name", "");
    }

    public static void setFullName(String fullName) {
        mPreferences.edit().putString("full_name", fullName).commit();
    }

    public static String getImageUrl() {
        return mPreferences.getString("image_url", "");
    }

    /**
     * Empty until a language is chosen.
     */
    public static String getLanguage() {
        return mPreferences.getString("language", "");
    }

    public static void setLanguage(String language) {
        mPreferences.edit().putString("language", language).commit();
    }

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is up, and isConnected is false while a
        // network is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * A plain colour for an image that has not loaded.
     */
    public static Drawable getRandomColorCode() {
        // The colour is picked from the four in COLORS, with a new Random on each call, so
        // successive placeholders may repeat a colour.
        return new ColorDrawable(COLORS[new Random().nextInt(COLORS.length)]);
    }
}
