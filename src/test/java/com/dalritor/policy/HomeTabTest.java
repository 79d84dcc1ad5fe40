/*
 * Tests the home tab of MainFragment against the test backend. Notices, banners and the two
 * product rows are drawn from the backend state and from the user's own certification and order
 * state. The helpers read the marquee's child texts and record the screen a tap starts, or null
 * when nothing started. Changes made after the screen is built reach it through
 * HomeFragment.onRefresh or through a RefreshHomeUserState event on the default EventBus. Logged
 * out or with a stale login, every entry leads to LoginActivity.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.fragment.HomeFragment;
import com.dalritor.policy.ui.home.BannerDetailActivity;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.authenticationmodule.AuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyNoAuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyRentingAuthenticationActivity;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;
import com.dalritor.policy.ui.user.settingmodule.MessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Banner;
import backend.Order;
import backend.RzApplication;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends BackendTestSupport {

    private static MainFragment tabs() {
        return Robolectric.buildActivity(MainFragment.class).setup().get();
    }

    private static HomeFragment home(MainFragment tabs) {
        // The home page is the first fragment held by the tab activity's manager.
        return (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
    }

    private static List<String> notices(MainFragment tabs) {
        // The marquee holds one TextView per notice, read in order so the list compares equal to
        // the backend's notices.
        ViewGroup marquee = tabs.findViewById(R.id.mv_home_lnt);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            shown.add(((TextView) marquee.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    private static String text(MainFragment tabs, int id) {
        return ((TextView) tabs.findViewById(id)).getText().toString();
    }

    /** Taps a view and returns the screen it started (class name), or null. */
    private static String tap(MainFragment tabs, int id) {
        tabs.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so a later tap is not answered
        // with this one.
        Intent next = shadowOf(tabs).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheNoticesAndBannersHeldAndABannerTapOpensItsPage() throws Exception {
        // Added before the screen is built, so the first load already includes it.
        backend.state().addNotice("新春活动开启");
        MainFragment tabs = tabs();
        idleUntil(() -> notices(tabs).equals(backend.state().notices()));
        // The banner view's first child is its ViewPager. Its adapter appears once the banners
        // have loaded and has one page per banner.
        ViewPager pager = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.banner)).getChildAt(0);
        idleUntil(() -> pager.getAdapter() != null);
        List<Banner> banners = backend.state().banners();
        assertEquals(banners.size(), pager.getAdapter().getCount());

        // Page 0 opens BannerDetailActivity with banner 0's title and a webUrl ending in its
        // imgUrl, and the detail page loads exactly that url.
        pager.getChildAt(0).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(banners.get(0).title, open.getStringExtra("title"));
        assertTrue(open.getStringExtra("webUrl").endsWith(banners.get(0).imgUrl));
        BannerDetailActivity page = Robolectric.buildActivity(BannerDetailActivity.class, open).setup().get();
        assertEquals(banners.get(0).title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(open.getStringExtra("webUrl"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        backend.state().addNotice("端午活动开启");
        SwipeRefreshLayout pull = tabs.findViewById(R.id.swipe_refresh_layout);
        // A pull is played by turning the spinner on and calling onRefresh directly; the reload
        // must show the new notice and turn the spinner off.
        pull.setRefreshing(true);
        home(tabs).onRefresh();
        idleUntil(() -> notices(tabs).equals(backend.state().notices()));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void theProductRowsFollowTheUsersOwnStateAndRefreshOnTheEvent() throws Exception {
        User user = signedIn("13600000001");
        // With identity pending and no orders, the HZ button reads 立即申请, the RZ row opens
        // PolicyRentingAuthenticationActivity and the HZ row opens AuthenticationActivity.
        user.auth.put(User.ID, User.PENDING);
        MainFragment tabs = tabs();
        idleUntil(() -> tap(tabs, R.id.rl_hz_item) != null); // taps do nothing until the state has come
        assertEquals("立即申请", text(tabs, R.id.tv_insurance_apply));
        assertEquals(PolicyRentingAuthenticationActivity.class.getName(), tap(tabs, R.id.rl_rz_item));
        assertEquals(AuthenticationActivity.class.getName(), tap(tabs, R.id.rl_hz_item));

        // All six steps done and one RZ application without an order: the RZ button reads 待报价 in
        // gray and its row stops taking clicks, while the HZ row reads 请邮寄保单 and opens
        // PolicyNoAuthenticationActivity.
        for (String step : new String[]{User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY, User.INSURANCE}) {
            user.auth.put(step, User.DONE);
        }
        user.rzApplications.add(new RzApplication("rz-1"));
        // Posting the event is what makes the open tab reload the changed state here.
        EventBus.getDefault().post(new RefreshHomeUserState());
        idleUntil(() -> "待报价".equals(text(tabs, R.id.tv_rz_insurance_apply)));
        assertFalse(tabs.findViewById(R.id.rl_rz_item).isClickable());
        TextView rzButton = tabs.findViewById(R.id.tv_rz_insurance_apply);
        assertEquals(tabs.getResources().getColor(R.color.gray_color), rzButton.getCurrentTextColor());
        assertEquals("请邮寄保单", text(tabs, R.id.tv_insurance_apply));
        assertEquals(PolicyNoAuthenticationActivity.class.getName(), tap(tabs, R.id.rl_hz_item));

        // With policy mailing pending and an RZ order, the RZ button reads 立即付租 in white and opens
        // MyOrderActivity with TAG RZ_TAG, while the HZ row reads 审核中 and stops taking clicks.
        user.auth.put(User.POLICY_MAIL, User.PENDING);
        user.orders.add(new Order(Order.RZ, "RZ0001", 0));
        EventBus.getDefault().post(new RefreshHomeUserState());
        idleUntil(() -> "立即付租".equals(text(tabs, R.id.tv_rz_insurance_apply)));
        assertEquals(tabs.getResources().getColor(R.color.white), rzButton.getCurrentTextColor());
        assertEquals("审核中", text(tabs, R.id.tv_insurance_apply));
        assertFalse(tabs.findViewById(R.id.rl_hz_item).isClickable());
        tabs.findViewById(R.id.rl_rz_item).performClick();
        Intent orders = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("RZ_TAG", orders.getStringExtra("TAG"));
        assertEquals(MessageActivity.class.getName(), tap(tabs, R.id.iv_home_message));
    }

    @Test
    public void loggedOutOrWithAStaleSessionTheRowsAndTheBellAskForALogin() throws Exception {
        // Without a login each entry goes to LoginActivity at once, with no response awaited.
        MainFragment loggedOut = tabs();
        assertEquals(LoginActivity.class.getName(), tap(loggedOut, R.id.iv_home_message));
        assertEquals(LoginActivity.class.getName(), tap(loggedOut, R.id.rl_hz_item));
        assertEquals(LoginActivity.class.getName(), tap(loggedOut, R.id.rl_rz_item));

        User user = signedIn("13600000002");
        backend.state().openSession(user); // logged in on another phone: this token is stale
        MainFragment stale = tabs();
        // With a stale token the rows switch to LoginActivity only once the refused state request
        // has come back, hence the wait.
        idleUntil(() -> LoginActivity.class.getName().equals(tap(stale, R.id.rl_rz_item)));
        assertEquals(LoginActivity.class.getName(), tap(stale, R.id.rl_hz_item));
    }
}
