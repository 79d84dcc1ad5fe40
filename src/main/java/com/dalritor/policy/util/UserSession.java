/*
 * Static front for two stores: plain strings in the application's shared preferences, used for the
 * login session and a few flags, and expiring values through a PrefsHelper the caller passes in.
 * The session is three entries under fixed keys, read by the getters and removed together by
 * clearSession. An MD5 hex helper sits here as well.
 */
package com.dalritor.policy.util;

import android.text.TextUtils;

import com.dalritor.policy.api.RhtApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The user's session and the app's two stores: "Pref" (RhtApplication.prefs, the "rhtdata"
 * SharedPreferences) and "StoredValue" (a PrefsHelper, with optional expiry).
 */
public class UserSession {
    private static final String KEY_USER_ID = "rhtpolicyuserid";
    private static final String KEY_TOKEN = "rhtpolicytoken";
    private static final String KEY_USERNAME = "rhtpolicyusername";

    private UserSession() {
    }

    // ---- Pref store ----

    /** The stored value, or "" (the literal) when it is not set. */
    public static String getPref(String key) {
        // The default is the empty string, so an unset key and a key set to "" read the same;
        // isTokenEmpty relies on that.
        return RhtApplication.prefs.getString(key, "");
    }

    public static void putPref(String key, String value) {
        RhtApplication.prefs.edit().putString(key, value).apply();
    }

    public static void removePref(String key) {
        RhtApplication.prefs.edit().remove(key).apply();
    }

    /** The channel the app was distributed through; sent with registration and version checks. */
    public static void setChannelId(String channelId) {
        putPref("rhtchannelid", channelId);
    }

    /** Whether the limited-time activity is on (set from the isWining reply). */
    public static boolean hasService() {
        // Only the exact text "1" counts as on; an unset key reads "" and gives false.
        return "1".equals(getPref("rhtpolicyservice"));
    }

    // ---- session ----

    public static String getUserId() {
        return getPref(KEY_USER_ID);
    }

    public static String getUsername() {
        return getPref(KEY_USERNAME);
    }

    public static boolean isTokenEmpty() {
        return TextUtils.isEmpty(getPref(KEY_TOKEN));
    }

    /** Logs out: forgets the user id, token and username. */
    public static void clearSession(PrefsHelper prefsHelper) {
        // Only the Pref store is cleared; StoredValue entries are left as they are.
        removePref(KEY_USER_ID);
        removePref(KEY_TOKEN);
        removePref(KEY_USERNAME);
    }

    /** The MD5 of the UTF-8 text, as lower-case hex. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns a negative byte into 0..255 before formatting, and %02x pads to two
                // digits. So byte -1 gives "ff", byte 10 gives "0a", and the result is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on the platform, so this path is not expected. It is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    // ---- StoredValue store ----

    /** The stored value, or null when it is not set or has expired. */
    public static String getStoredValue(PrefsHelper prefsHelper, String key) {
        return prefsHelper.get(key);
    }

    public static void putStoredValue(PrefsHelper prefsHelper, String key, String value) {
        prefsHelper.put(key, value);
    }

    /** Stores the value for the given number of seconds. */
    public static void putStoredValueInt(PrefsHelper prefsHelper, String key, String value, int seconds) {
        prefsHelper.put(key, value, seconds);
    }

    public static void clearStoredValue(PrefsHelper prefsHelper, String key) {
        prefsHelper.remove(key);
    }
}
