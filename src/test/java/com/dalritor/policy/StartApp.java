/*
 * Runs the whole launch once and prints each screen instead of asserting. start picks the launcher
 * from the policy.start property and answers every permission request it raises until no new one
 * appears. It then waits out the launch delay and starts each recorded next screen itself, going
 * through the guide pager when one is present and ending on the second and third home tabs. idle
 * advances the looper in small steps while sleeping, so replies from other threads can land, and
 * print walks the visible view tree.
 */
package com.dalritor.policy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendServer;

/**
 * The README's start: runs the app in Robolectric, its host, against the backend stand-in on this
 * machine (started here on port 8080 unless policy.api.base already points at one), lets the launch
 * run as a user would and prints what each screen shows.
 * mvn -B test -Dtest=StartApp [-Dpolicy.start=splash]   (splash: the second variant)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = null;
        // When a base is already set, that backend is used and backend stays null, so only a
        // server started here is stopped at the end.
        if (System.getProperty("policy.api.base") == null) {
            backend = BackendServer.start(8080);
            System.setProperty("policy.api.base", "http://127.0.0.1:" + backend.port());
        }
        System.out.println("backend: " + System.getProperty("policy.api.base"));
        boolean splash = "splash".equals(System.getProperty("policy.start"));
        Activity launcher = launch(splash ? "com.dalritor.policy.majiabao.SplashActivity"
                : MainActivity.class.getName(), null);
        ShadowActivity.PermissionsRequest handled = null;
        // Request objects are compared by identity: each answer may make the launcher ask again,
        // and the loop stops once the last request is the one just handled.
        for (ShadowActivity.PermissionsRequest asked; (asked = shadowOf(launcher).getLastRequestedPermission()) != handled; handled = asked) {
            int[] granted = new int[asked.requestedPermissions.length];
            for (int i = 0; i < granted.length; i++) {
                System.out.println("permission asked and granted: " + asked.requestedPermissions[i]);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions[i]);
                granted[i] = PackageManager.PERMISSION_GRANTED;
            }
            // Clears the activity's pending-request flag, which otherwise stays set, so that the
            // launcher's next request is not refused.
            ReflectionHelpers.setField(launcher, "mHasCurrentPermissionsRequest", false);
            launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        print(launcher);
        idle(2000);
        // The launcher starts the next screen for a result; Robolectric only records it, so it is
        // launched here by hand.
        Intent next = shadowOf(launcher).getNextStartedActivityForResult().intent;
        Activity screen = launch(next.getComponent().getClassName(), next);
        idle(1000);
        print(screen);
        ViewPager guide = screen.findViewById(R.id.vp_imageview);
        // Only a screen that has the guide pager goes through this step; the third page's fragment
        // holds the start button.
        if (guide != null) {
            guide.setCurrentItem(2);
            idle(500);
            ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(2).getView()
                    .findViewById(R.id.iv_boot_page_item).performClick();
            next = shadowOf(screen).getNextStartedActivityForResult().intent;
            screen = launch(next.getComponent().getClassName(), next);
            idle(1000);
            print(screen);
        }
        for (int tab : new int[]{R.id.home_tab2, R.id.home_tab3}) {
            screen.findViewById(tab).performClick();
            idle(1000);
            print(screen);
        }
        if (backend != null) {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(String name, Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
    }

    private static void idle(long millis) throws InterruptedException {
        // Each pass advances looper time by 100 ms and sleeps 50 ms of real time, so idle(2000)
        // moves the looper clock by up to about 4000 ms while giving other threads 2 s.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("==== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), activity);
    }

    private static void print(View view, Activity activity) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only ids in the app package, whose top byte is 0x7f, have an entry name to look up;
            // framework and generated ids print without one. For example, 0x7f0a0012 shifted right
            // by 24 gives 0x7f.
            String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                    ? activity.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println("  " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
