/*
 * Makes an activity's content draw behind the status bar, colours the bar, and can switch the
 * bar's icons to dark. Both paths only add system UI flags to what the decor view already has, so
 * they can be called in either order.
 */
package com.dalritor.policy.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up: the screen draws under a status bar of the given colour (0 = transparent).
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /** The window of a full-screen start page: content under a status bar of the given colour. */
    public static void initWindow(Activity activity, int statusBarColor) {
        setStatusBarMode(activity, statusBarColor);
    }

    /** Lays the content out under the status bar and gives the bar the colour (0 = transparent). */
    public static void setStatusBarMode(Activity activity, int statusBarColor) {
        // Below API 21 nothing changes, since setStatusBarColor does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent-status flag would override the colour set below. The window only
            // paints the bar background when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            // OR-ing keeps flags already set, such as the light-status-bar flag from
            // setStatusBarLight. STABLE keeps the insets unchanged when bars show or hide.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(statusBarColor);
        }
    }

    /** As {@link #setStatusBarMode(Activity, int)}; the callers pass null for the third argument. */
    public static void setStatusBarMode(Activity activity, int statusBarColor, Object unused) {
        setStatusBarMode(activity, statusBarColor);
    }

    /** Dark status bar icons, for a light page behind the bar (API 23+). */
    public static void setStatusBarLight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
