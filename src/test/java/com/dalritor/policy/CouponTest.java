/*
 * Drives the coupon screens against the test backend: coupons are granted straight into the
 * backend state, a screen is built with Robolectric, and the main looper is idled until its list
 * or empty view shows the expected state. The helpers read the coupon list through its adapter and
 * its bound view holders. afterDrag lets the refresh layout pass a refresh or load-more on to the
 * screen. The tests cover the user's own list with refresh, load-more and the rules page, the
 * selection list opened from a rent payment where used and expired coupons differ from usable
 * ones, and the empty and stale-session cases.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritor.policy.ui.user.couponmodule.CouponActivity;
import com.dalritor.policy.ui.user.couponmodule.SelectCouponActivity;
import com.dalritor.policy.ui.user.ordermodule.AdvancePayRentActivity;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.zhangqie.zqrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendState;
import backend.Coupon;
import backend.LeaseOrder;
import backend.ServiceApi;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends BackendTestSupport {

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_view_coupon);
    }

    /**
     * A screen whose list has no adapter yet counts as zero rows, so idleUntil can poll this
     * before the first response has arrived.
     */
    private static int rows(Activity screen) {
        RecyclerView.Adapter adapter = list(screen).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Scrolls first and idles the looper so the row at position i is laid out and bound; reading
     * its view holder before that finds nothing for rows off screen.
     */
    private static View row(Activity screen, int i) {
        list(screen).scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list(screen).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The refresh layout's own delay before it hands a pull or a load-more to the screen. */
    private static void afterDrag() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Holds the backend state's monitor while granting and flagging, so the coupon is never seen
     * granted but not yet marked used. Every grant is worth 50 and lasts the given number of days,
     * so a negative count such as -1 gives a coupon that has already expired.
     */
    private static Coupon grant(User u, String name, int days, boolean used) {
        synchronized (backend.state()) {
            Coupon c = backend.state().grantCoupon(u, name, "支付租金时可抵扣50元", 50, days);
            c.used = used;
            return c;
        }
    }

    @Test
    public void myCouponsAreListedRefreshedAndTheirRulesOpen() throws Exception {
        User user = signedIn("13900000501");
        grant(user, "券一", 30, false);
        Coupon last = grant(user, "券二", 10, true);
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class,
                new Intent().putExtra("tag", "userfragment")).setup().get();
        // Two coupons were granted, and the used one is listed here too.
        idleUntil(() -> rows(screen) == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.web_started).getVisibility());
        assertEquals("我的优惠卷", ((TextView) screen.findViewById(R.id.public_rht_title)).getText().toString());
        // The coupon granted last comes first because the list is newest first, which the refresh
        // below confirms when 券三 moves to row 0.
        assertEquals("券二", text(row(screen, 0), R.id.item_coupon_title));
        assertEquals("支付租金时可抵扣50元", text(row(screen, 0), R.id.item_coupon_content));
        assertEquals("到期时间：" + BackendState.date(last.invalidTime), text(row(screen, 0), R.id.item_coupon_time));

        grant(user, "券三", 30, false);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // autoRefresh returns true when it starts a refresh; afterDrag then hands it to the
        // screen, which must pick up 券三, granted after the screen opened.
        assertTrue(refresh.autoRefresh());
        afterDrag();
        idleUntil(() -> rows(screen) == 3 && "券三".equals(text(row(screen, 0), R.id.item_coupon_title)));
        // With nothing beyond the three coupons, a load-more only toasts 数据加载完毕 and the count
        // stays at 3.
        assertTrue(refresh.autoLoadMore());
        afterDrag();
        assertEquals("数据加载完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(screen));

        // the rules page's url comes with the screen's rules request
        idleUntil(() -> UserSession.getStoredValue(PrefsHelper.getInstance(screen), "policy_rulecoupon") != null);
        // The right-hand title opens WebViewActivity titled 使用规则 with the url the screen stored.
        screen.findViewById(R.id.public_rht_right_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("使用规则", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("url").endsWith(ServiceApi.COUPON_RULES_PAGE));
    }

    @Test
    public void onlyUsableCouponsCanBeChosenAndValidityFollowsTheBackendsClock() throws Exception {
        // The user and the order come from RzOrdersTest's helpers, and the payment screen is
        // opened for that order with jumpType 3.
        User user = RzOrdersTest.payer("13900000502");
        LeaseOrder order = RzOrdersTest.rzOrder(user, 3);
        grant(user, "可用券", 30, false);
        grant(user, "已用券", 30, true);
        // Of one usable, one used and one already expired coupon, only the first counts toward the
        // 1张可使用 awaited below.
        grant(user, "过期券", -1, false);
        Intent open = new Intent().putExtra("orderNo", order.orderNo).putExtra("jumpType", 3);
        AdvancePayRentActivity pay = Robolectric.buildActivity(AdvancePayRentActivity.class, open).setup().get();
        TextView count = pay.findViewById(R.id.tv_discount_coupon_number);
        idleUntil(() -> "1张可使用".equals(count.getText().toString()));

        // The coupon row starts SelectCouponActivity, and its recorded intent is replayed into a
        // Robolectric build because the shadow only records started activities.
        pay.findViewById(R.id.relative).performClick();
        SelectCouponActivity select = Robolectric.buildActivity(SelectCouponActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        // All three coupons are listed newest first: the expired one at 0, the used one at 1 and
        // the usable one at 2.
        idleUntil(() -> rows(select) == 3);
        assertEquals("选择券包", ((TextView) select.findViewById(R.id.public_rht_title)).getText().toString());
        View expired = row(select, 0);
        // tv_view is shown on a coupon that cannot be used and hidden on a usable one.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.tv_view).getVisibility());
        assertEquals(View.GONE, row(select, 1).getVisibility()); // used
        View usable = row(select, 2);
        assertEquals(View.GONE, usable.findViewById(R.id.tv_view).getVisibility());
        // Tapping an expired coupon does not choose it, so the screen stays open.
        expired.performClick();
        assertFalse(select.isFinishing());

        // A month later the coupon has run out for the list as it has for the payment checks.
        backend.state().shiftClock(RzOrdersTest.DAY * 31);
        // After 31 days the 30-day coupon at row 2 is past its time. A refresh reads validity
        // again from the backend, so its tv_view turns visible.
        SmartRefreshLayout refresh = select.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        afterDrag();
        idleUntil(() -> row(select, 2).findViewById(R.id.tv_view).getVisibility() == View.VISIBLE);
        // Once expired it can no more be chosen than the one at row 0.
        row(select, 2).performClick();
        assertFalse(select.isFinishing());
    }

    @Test
    public void noCouponsShowTheEmptyViewUntilARefreshBringsOneAndAStaleSessionLeaves() throws Exception {
        User user = signedIn("13900000503");
        // Opened without the tag extra. With no coupons the empty view appears and the web view
        // stays hidden.
        CouponActivity empty = Robolectric.buildActivity(CouponActivity.class).setup().get();
        idleUntil(() -> empty.findViewById(R.id.ll_load_coupon).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(empty));
        assertEquals(View.GONE, empty.findViewById(R.id.web_started).getVisibility());
        // The selection screen opened with only a stageNumber shows the same empty view when the
        // user holds no coupons.
        SelectCouponActivity none = Robolectric.buildActivity(SelectCouponActivity.class,
                new Intent().putExtra("stageNumber", 1)).setup().get();
        idleUntil(() -> none.findViewById(R.id.ll_load_coupon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.web_started).getVisibility());

        // A refresh on the same screen brings the new coupon and hides the empty view again.
        grant(user, "券一", 30, false);
        assertTrue(((SmartRefreshLayout) empty.findViewById(R.id.refreshLayout)).autoRefresh());
        afterDrag();
        idleUntil(() -> rows(empty) == 1);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_load_coupon).getVisibility());

        User stale = signedIn("13900000504");
        backend.state().openSession(stale); // a login elsewhere makes this device's token stale
        // The refused screen toasts that the login has expired, finishes itself and empties the
        // stored token.
        CouponActivity refused = Robolectric.buildActivity(CouponActivity.class).setup().get();
        idleUntil(refused::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isTokenEmpty());
    }
}
