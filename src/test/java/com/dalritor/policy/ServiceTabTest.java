/*
 * Checks the service tab of the main home during a running campaign, without a login, while
 * offline, and after the session has been replaced elsewhere. launchedTabs runs the launcher first
 * and waits for UserSession.hasService, so the tabs read the state the launcher stored. tapRow
 * clears any screens started earlier, clicks one row and waits for the screen that row starts. The
 * backend state is set before the tabs are built, so their first load already sees it.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.service.RentReductionActivity;
import com.dalritor.policy.ui.service.ServiceWebViewActivity;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PreferenceItem;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ServiceApi;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest extends BackendTestSupport {

    /** Starts the app as the launcher does (its isWining check stores the activity state), then opens the tabs. */
    private static MainFragment launchedTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grant(main, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grant(main, 2, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Waits until the launcher's request has stored the service state, which the tabs built
        // next depend on.
        idleUntil(UserSession::hasService);
        return Robolectric.buildActivity(MainFragment.class).setup().get();
    }

    private static int centreIcon(MainFragment tabs) {
        // Reads which resource the centre tab's drawable was made from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) tabs.findViewById(R.id.home_img2)).getDrawable()).getCreatedFromResId();
    }

    private static Intent tapRow(MainFragment tabs, int row) throws Exception {
        // Each getNextStartedActivity call removes one entry, so this empty loop drains every
        // screen queued earlier and leaves only the one the tap starts.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // screens started before this tap
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        tabs.findViewById(row).performClick();
        // peek does not consume the entry, so the wait can poll; the entry is taken once it
        // appears.
        idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void withTheActivityOnTheCentreTabShowsTheDrawAndTheRowsOpenTheirScreensAfterALogin() throws Exception {
        backend.state().setActivity(true, ServiceApi.ACTIVITY_PAGE, "2026-12-31 10:00");
        MainFragment tabs = launchedTabs();
        // With the campaign on, the centre tab shows the draw icon and its label is hidden.
        assertEquals(R.mipmap.icon_rht_luck_draw, centreIcon(tabs));
        assertEquals(View.GONE, tabs.findViewById(R.id.home_text2).getVisibility());
        // Messages 0 and 1 switch the centre tab between the plain service icon with its label and
        // the draw icon; the test sends them directly instead of waiting for the handler's own
        // timing.
        tabs.handler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_service_normal, centreIcon(tabs));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.home_text2).getVisibility());
        tabs.handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_rht_luck_draw, centreIcon(tabs));

        tabs.findViewById(R.id.home_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceItem activityRow = tabs.findViewById(R.id.item_service_activity);
        assertEquals("活动中", activityRow.getContent());
        // Without a login, both rows lead to the login screen.
        assertEquals(LoginActivity.class.getName(), tapRow(tabs, R.id.item_service_rent_exemption).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tapRow(tabs, R.id.item_service_activity).getComponent().getClassName());

        User user = signedIn("13500000001");
        assertEquals(RentReductionActivity.class.getName(),
                tapRow(tabs, R.id.item_service_rent_exemption).getComponent().getClassName());
        Intent activity = tapRow(tabs, R.id.item_service_activity);
        assertEquals(ServiceWebViewActivity.class.getName(), activity.getComponent().getClassName());
        // After a login, the campaign row opens a web view whose url ends with the campaign page
        // and carries the user's id as userId.
        assertTrue(activity.getStringExtra("url").endsWith(ServiceApi.ACTIVITY_PAGE + "?userId=" + user.id));
    }

    @Test
    public void offlineTheRowsSayNoNetworkAndAStaleSessionIsClearedAndSentToLogin() throws Exception {
        User user = signedIn("13500000002");
        MainFragment tabs = Robolectric.buildActivity(MainFragment.class).setup().get();
        tabs.findViewById(R.id.home_tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the row shows the no-network toast; the earlier network info is
        // kept so it can be restored afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        tabs.findViewById(R.id.item_service_rent_exemption).performClick();
        assertEquals(tabs.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);

        backend.state().openSession(user); // logged in on another phone: this token is stale
        // The next tap still reaches the backend and gets the stale-token answer; the app then
        // clears the local token and opens login with a toast.
        assertEquals(LoginActivity.class.getName(), tapRow(tabs, R.id.item_service_rent_exemption).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isTokenEmpty());
    }
}
