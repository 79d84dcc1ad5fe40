/*
 * Reports whether the device has a usable network by asking ConnectivityManager for the active
 * one. Both checks share one lookup helper and report false when no network is active.
 */
package com.dalritor.policy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state from the ConnectivityManager.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether there is an active network that is available. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available means the network could be used but need not be connected yet, so this can be
        // true where isNetworkConnected is false.
        return info != null && info.isAvailable();
    }

    /** Whether there is an active network that is connected. */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
