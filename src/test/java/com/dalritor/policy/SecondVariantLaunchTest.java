/*
 * Walks the second app variant from its splash screen to its three-tab home and back out. Once
 * both permission requests are answered, the splash shows its start animation and, after a 2000 ms
 * delay, starts the tab activity for a result. The test starts that intent itself and switches
 * tabs, and assertTab checks that exactly one tab fragment is visible and that only its label
 * carries the active colour. Closing the tabs hands a result back to the splash, which then
 * finishes too.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalritor.policy.majiabao.MainFragment;
import com.dalritor.policy.majiabao.SplashActivity;
import com.dalritor.policy.majiabao.fragment.HomeFragment2;
import com.dalritor.policy.majiabao.fragment.RealnameFragment;
import com.dalritor.policy.majiabao.fragment.UserFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecondVariantLaunchTest extends BackendTestSupport {

    @Test
    public void splashOpensTheThreeTabsAndBackTwiceClosesBoth() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        grant(splash, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grant(splash, 2, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNotNull(splash.findViewById(R.id.ll_app_start).getAnimation());
        // Advancing the looper clock by 2000 ms lets the splash delay run out; the next screen is
        // started for a result, which is why the ForResult getter is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowActivity.IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MainFragment.class.getName(), next.intent.getComponent().getClassName());

        MainFragment tabs = Robolectric.buildActivity(MainFragment.class, next.intent).setup().get();
        int active = tabs.getResources().getColor(R.color.color_mj_bottom_tab);
        assertEquals(tabs.getString(R.string.mj_home_bottom2), ((TextView) tabs.findViewById(R.id.home_text2)).getText().toString());
        // The first tab is the one selected on start.
        assertTab(tabs, RealnameFragment.class, R.id.home_text1, active);
        tabs.findViewById(R.id.home_tab2).performClick();
        assertTab(tabs, HomeFragment2.class, R.id.home_text2, active);
        tabs.findViewById(R.id.home_tab3).performClick();
        assertTab(tabs, UserFragment2.class, R.id.home_text3, active);

        // The test expects the first back press to leave the activity open and the second one to
        // finish it.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(tabs.isFinishing());
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tabs.isFinishing());
        // Robolectric does not pass results between activities, so the tabs' result code is
        // delivered to the splash by hand; receiving it makes the splash finish.
        shadowOf(splash).receiveResult(next.intent, shadowOf(tabs).getResultCode(), new Intent());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aPermanentDenialOrACancelledRequestStillOpensTheTabsAndAsksNoMore() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Even with storage denied for good and the location request cancelled, the same 2000 ms
        // wait must still start the tabs.
        LaunchTest.denyStorageForGoodAndCancelLocation(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainFragment.class.getName(),
                shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static void assertTab(MainFragment tabs, Class<? extends Fragment> type, int labelId, int active) {
        // Idles first, so that a tab switch committed by the click has run before the fragments
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // Only the three tab types count; any other fragment in the manager is ignored.
            boolean tab = f instanceof RealnameFragment || f instanceof HomeFragment2 || f instanceof UserFragment2;
            if (tab && !f.isHidden()) {
                assertTrue("two tabs shown", shown == null);
                shown = f;
            }
        }
        assertNotNull(shown);
        assertEquals(type, shown.getClass());
        for (int id : new int[]{R.id.home_text1, R.id.home_text2, R.id.home_text3}) {
            int colour = ((TextView) tabs.findViewById(id)).getCurrentTextColor();
            // A label must be in the active colour exactly when it belongs to the selected tab:
            // after the second tab is tapped, labels 1 and 3 must differ from the active colour
            // and label 2 must match it.
            assertEquals(id == labelId, colour == active);
        }
    }
}
