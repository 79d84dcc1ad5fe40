/*
 * Each value lives under its own key. A value with a lifetime also has an absolute expiry in
 * milliseconds under "expires:" plus the key. Expiry is lazy: only get checks that time and
 * deletes both entries once it has passed. One instance per application context is shared.
 */
package com.dalritor.policy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small key/value store with optional expiry, kept in its own SharedPreferences file
 * ("rhtstore"). A value put with a lifetime reads as absent once that time has passed.
 */
public class PrefsHelper {
    private static final String EXPIRES_PREFIX = "expires:";
    private static PrefsHelper instance;

    private final Context appContext;
    private final SharedPreferences store;

    private PrefsHelper(Context appContext) {
        this.appContext = appContext;
        this.store = appContext.getSharedPreferences("rhtstore", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new PrefsHelper(app);
        }
        return instance;
    }

    /** Stores the value with no expiry. */
    public void put(String key, String value) {
        // Dropping the old expiry entry matters, or a value stored earlier with a lifetime would
        // make this new value expire too.
        store.edit().putString(key, value).remove(EXPIRES_PREFIX + key).apply();
    }

    /** Stores the value; it expires after the given number of seconds. */
    public void put(String key, String value, int seconds) {
        // 1000L keeps the product in long. A lifetime of 0 or less seconds makes the value read as
        // absent at the next get.
        store.edit()
                .putString(key, value)
                .putLong(EXPIRES_PREFIX + key, System.currentTimeMillis() + seconds * 1000L)
                .apply();
    }

    /** The value, or null when it is not set or has expired. */
    public String get(String key) {
        long expires = store.getLong(EXPIRES_PREFIX + key, 0L);
        // An expiry of 0 means none is set. Example: a put with 60 at time t stores t + 60000, and
        // a get at exactly t + 60000 already returns null.
        if (expires != 0L && System.currentTimeMillis() >= expires) {
            remove(key);
            return null;
        }
        return store.getString(key, null);
    }

    public void remove(String key) {
        store.edit().remove(key).remove(EXPIRES_PREFIX + key).apply();
    }
}
