/*
 * Covers launch: the splash screen asks for storage and location permissions, waits, then opens
 * the guide on first run or the tab host on later runs. The first test walks the whole first-run
 * path: the guide's last page stores a preference that makes the next launch skip straight to the
 * tabs. denyStorageForGoodAndCancelLocation simulates the two permission answers in the order the
 * launcher asks for them. assertShown checks that exactly one of the three tab fragments is
 * visible after each tab tap.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.bootpage.SphoneyActivity;
import com.dalritor.policy.ui.fragment.HomeFragment;
import com.dalritor.policy.ui.fragment.ServiceFragment;
import com.dalritor.policy.ui.fragment.UserFragment;
import com.dalritor.policy.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends BackendTestSupport {

    private static Intent launchAndWait(MainActivity main) {
        // Two seconds of main-looper time cover the splash delay. The launcher starts its next
        // screen for a result, so that is where the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    @Test
    public void firstRunShowsTheGuideThenTheTabsAndLaterRunsGoStraightToTheTabs() throws Exception {
        // Gives the backend a configured activity, so the launch path has an activity page to
        // load.
        backend.state().setActivity(true, "http://127.0.0.1/activity.html", "2026-12-31");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Request codes 1 and 2 are the ones the launcher uses for storage and location, as the
        // denial helper below asserts.
        grant(main, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grant(main, 2, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(main.findViewById(R.id.ll_app_start).getAnimation() != null);
        // The launcher writes this service preference once its startup request completes. Waiting
        // for it keeps the timed launch from racing that request.
        idleUntil(() -> "1".equals(UserSession.getPref("rhtpolicyservice")));

        Intent guideIntent = launchAndWait(main);
        assertEquals(SphoneyActivity.class.getName(), guideIntent.getComponent().getClassName());

        SphoneyActivity guide = Robolectric.buildActivity(SphoneyActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_imageview);
        // The guide has three pages. Only the image on the last one, index 2, moves on.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment lastPage = guide.getSupportFragmentManager().getFragments().get(2);
        lastPage.getView().findViewById(R.id.iv_boot_page_item).performClick();
        // The guide stores this preference before leaving. It is what makes the second launch at
        // the end of the test skip the guide.
        assertEquals("bootpage", UserSession.getPref("Initialization"));
        Intent tabsIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(MainFragment.class.getName(), tabsIntent.getComponent().getClassName());

        MainFragment tabs = Robolectric.buildActivity(MainFragment.class, tabsIntent).setup().get();
        assertShown(tabs, HomeFragment.class);
        tabs.findViewById(R.id.home_tab2).performClick();
        assertShown(tabs, ServiceFragment.class);
        tabs.findViewById(R.id.home_tab3).performClick();
        assertShown(tabs, UserFragment.class);
        tabs.findViewById(R.id.home_tab1).performClick();
        assertShown(tabs, HomeFragment.class);

        // The first back press only warns and does not finish. A second press closes the tab host
        // with result code 1.
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!tabs.isFinishing());
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tabs.isFinishing());
        assertEquals(1, shadowOf(tabs).getResultCode());

        // Relies on the preference stored by the guide above persisting between activities in the
        // same test.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MainFragment.class.getName(), launchAndWait(again).getComponent().getClassName());
    }

    /**
     * Denies a launcher's storage request for good ("don't ask again": the system no longer shows a
     * rationale, Robolectric's default) and cancels its location request (empty results); neither
     * is asked again.
     */
    static void denyStorageForGoodAndCancelLocation(Activity launcher) {
        // Calling the callback directly skips the framework dispatch that would clear this
        // in-flight flag. If it stayed set, the launcher's next permission request would be
        // ignored.
        ReflectionHelpers.setField(launcher, "mHasCurrentPermissionsRequest", false);
        launcher.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Denying storage makes the launcher go on to request location, code 2.
        ShadowActivity.PermissionsRequest location = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(2, location.requestCode);
        ReflectionHelpers.setField(launcher, "mHasCurrentPermissionsRequest", false);
        // Empty arrays are how the system reports a cancelled request.
        launcher.onRequestPermissionsResult(2, new String[0], new int[0]);
        // The same request object means no new permission was asked for after the cancellation.
        assertSame(location, shadowOf(launcher).getLastRequestedPermission());
    }

    @Test
    public void aPermanentDenialOrACancelledRequestStillLaunchesAndAsksNoMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        denyStorageForGoodAndCancelLocation(main);
        assertEquals(SphoneyActivity.class.getName(), launchAndWait(main).getComponent().getClassName());
    }

    @Test
    public void backOnTheGuideClosesIt() {
        // The guide is built without a launch intent. Back must still close it with result code 1.
        SphoneyActivity guide = Robolectric.buildActivity(SphoneyActivity.class).setup().get();
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
        assertEquals(1, shadowOf(guide).getResultCode());
    }

    private static void assertShown(MainFragment tabs, Class<? extends Fragment> type) {
        // Tab switches go through fragment transactions, so pending work is drained before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // Other fragments the manager holds are ignored. Only the three tab types count.
            boolean tab = f instanceof HomeFragment || f instanceof ServiceFragment || f instanceof UserFragment;
            if (tab && !f.isHidden()) {
                // Fails if more than one tab fragment is left unhidden, for example if a tap
                // showed the new tab without hiding the old one.
                assertTrue("two tabs shown", shown == null);
                shown = f;
            }
        }
        assertNotNull(shown);
        assertEquals(type, shown.getClass());
        assertEquals(View.VISIBLE, shown.getView().getVisibility());
    }
}
