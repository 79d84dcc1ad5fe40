/*
 * Checks the HZ tab of the order list and the order detail screen against orders created through
 * the backend's real HTTP endpoints. placed() applies for and signs an order the same way the app
 * does; reviewed() advances the backend clock past review, so orders signed before it are paid out
 * and those signed after stay under review. myOrders, tab, list and row reach into the built
 * activity to find the rows the RecyclerView has bound. The other test classes reuse these
 * helpers, so changing their behaviour affects those tests too.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.adapter.FragmentolicySaleAdapter;
import com.dalritor.policy.ui.user.fragment.FragmentPolicySale;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;
import com.dalritor.policy.ui.user.ordermodule.OrderDetailActivity;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendState;
import backend.ContractApi;
import backend.LeaseOrder;
import backend.User;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class HzOrdersTest extends BackendTestSupport {

    private static JSONObject post(Request.Builder request) throws Exception {
        // Runs the call synchronously on a fresh client and parses the body as JSON without
        // checking the HTTP status. A failed call surfaces only as a missing field further on.
        return JSON.parseObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    /** An HZ order applied for and signed by the signed-in user through the backend (as the screens do). */
    static LeaseOrder placed(User user, int amount, int days) throws Exception {
        // The code field names both HZ products, comma-separated, as the apply endpoint expects
        // them.
        JSONObject body = new JSONObject();
        body.put("userId", user.id);
        body.put("loanAmount", String.valueOf(amount));
        body.put("loanTerm", String.valueOf(days));
        body.put("code", "HZ001,HZ002");
        String base = "http://127.0.0.1:" + backend.port();
        // The token comes from the app's own session preferences, so the order belongs to whoever
        // the app has signed in, and the userId header must match that user.
        JSONObject applied = post(new Request.Builder().url(base + "/api/hz/hzOrderApply")
                .header("token", UserSession.getPref("rhtpolicytoken")).header("userId", user.id)
                .post(RequestBody.create(MediaType.get("application/json"), body.toJSONString())));
        // Signing needs only the signNo query parameter of the returned sign URL, posted as a form
        // together with the user id.
        Uri sign = Uri.parse(applied.getJSONObject("data").getString("signUrl"));
        JSONObject signed = post(new Request.Builder().url(base + ContractApi.SIGN_PATH).post(new FormBody.Builder()
                .add("signNo", sign.getQueryParameter("signNo")).add("userId", user.id).build()));
        // The backend's own order object is returned, so tests can assert on its live fields after
        // the screens pay.
        return user.leaseOrder(signed.getJSONObject("data").getString("orderNo"), "hz");
    }

    /** Lets the review time pass: signed orders are approved and paid out. */
    static void reviewed() {
        // Moves the clock by exactly the review time. Orders placed after this call are still
        // under review.
        backend.state().shiftClock(backend.state().reviewMillis());
    }

    static MyOrderActivity myOrders() {
        // The HZ_TAG extra selects the HZ tab when the activity opens.
        return Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("TAG", "HZ_TAG")).setup().get();
    }

    static View tab(MyOrderActivity orders) {
        // Fragments are searched by type rather than by pager position. If the HZ fragment has not
        // been created, the test fails here.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentPolicySale) {
                return f.getView();
            }
        }
        throw new AssertionError("no HZ tab");
    }

    static RecyclerView list(MyOrderActivity orders) {
        return ((XRecyclerContentLayout) tab(orders).findViewById(R.id.xRecyclerContent)).getRecyclerView();
    }

    /** The row the list shows at a position (scrolled into view). */
    static View row(RecyclerView list, int position) {
        // Scrolling alone does not create view holders. The explicit measure and layout at a fixed
        // 1080×1920 make the RecyclerView bind the row; otherwise findViewHolderForAdapterPosition
        // would return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void theHzTabListsEachOrderWithItsStateFiguresDatesAndButtons() throws Exception {
        User user = HzApplyTest.certified("13800000001");
        // The list shows orders newest first. Placed in this order, the pending order comes out at
        // row 0, whole at 1, staged at 2 and done at 3.
        LeaseOrder done = placed(user, 1000, 7);
        LeaseOrder staged = placed(user, 4000, 60);
        LeaseOrder whole = placed(user, 2000, 15);
        reviewed();
        // Placed after reviewed(), so this order stays under review while the others are paid out.
        LeaseOrder pending = placed(user, 1000, 30);
        // Settling directly on the backend, with a pay-now quote taken at the same instant,
        // completes one order without going through the screens.
        synchronized (backend.state()) {
            long now = backend.state().now();
            done.settle(done.quote(LeaseOrder.PAY_NOW, now), 0, now);
        }
        MyOrderActivity orders = myOrders();
        RecyclerView list = list(orders);
        // The tab fills in asynchronously, so the test waits for all four rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // Pager page 0 is the HZ tab opened by HZ_TAG.
        assertEquals(0, ((android.support.v4.view.ViewPager) orders.findViewById(R.id.vp_order_pager)).getCurrentItem());

        View p = row(list, 0);
        assertEquals(pending.orderNo, text(p, R.id.tv_order_number));
        assertEquals("审核中", text(p, R.id.tv_repayment_state));
        assertEquals(View.GONE, shown(p, R.id.tv_this_repo));
        assertEquals(View.GONE, shown(p, R.id.tv_ahead_buyback));

        View w = row(list, 1);
        assertEquals(whole.orderNo, text(w, R.id.tv_order_number));
        assertEquals("待还款", text(w, R.id.tv_repayment_state));
        assertEquals("本期：¥2015.00", text(w, R.id.tv_residue)); // 2000 + 0.0005·2000·15
        assertEquals("期限：15天", text(w, R.id.tv_deadline));
        assertEquals("本期最后回购日:：" + BackendState.date(whole.lastDueTime()), text(w, R.id.text1));
        assertEquals("立即回购", text(w, R.id.tv_this_repo));
        assertEquals(View.GONE, shown(w, R.id.tv_ahead_buyback));

        View s = row(list, 2);
        assertEquals("待还款", text(s, R.id.tv_repayment_state));
        assertEquals("本期：¥2060.00", text(s, R.id.tv_period)); // half of 4000 + half of 120 interest
        // The residue is the full 4000 principal plus all 120 interest, while the period field
        // shows only the first half.
        assertEquals("剩余：¥4120.00", text(s, R.id.tv_residue));
        assertEquals("期限：60天", text(s, R.id.tv_deadline));
        assertEquals("本期最后回购日:：" + BackendState.date(staged.stages.get(0).dueTime), text(s, R.id.text1));
        assertEquals("本期回购", text(s, R.id.tv_this_repo));
        assertEquals(View.VISIBLE, shown(s, R.id.tv_ahead_buyback));

        View d = row(list, 3);
        assertEquals("已完成", text(d, R.id.tv_repayment_state));
        assertEquals(View.VISIBLE, shown(d, R.id.tv_complete_aumont));
        assertEquals(MoneyFormatter.formatMoney(done.paidTotal()), text(d, R.id.tv_complete_aumont));
        assertEquals("最后回购日:：" + BackendState.date(done.endTime), text(d, R.id.text1));
        assertEquals(View.GONE, shown(d, R.id.tv_this_repo));
        assertEquals(View.GONE, shown(d, R.id.tv_ahead_buyback));

        // Rows under review have no detail screen, so a tap starts nothing.
        p.performClick(); // under review: no detail
        assertEquals(null, shadowOf(orders).getNextStartedActivity());

        // with the listener taken away, the buttons of rows bound before do nothing
        ((FragmentolicySaleAdapter) ReflectionHelpers.getField(list.getAdapter(), "inner")).setOrderActionListener(null);
        row(list, 1).findViewById(R.id.tv_this_repo).performClick();
        assertEquals(null, shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void anOrderRowOpensItsDetailWithTheStages() throws Exception {
        User user = HzApplyTest.certified("13800000002");
        LeaseOrder staged = placed(user, 4000, 60);
        reviewed();
        // opened on the RZ tab: a user with HZ orders only is turned to the HZ tab
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("TAG", "RZ_TAG")).setup().get();
        android.support.v4.view.ViewPager pager = orders.findViewById(R.id.vp_order_pager);
        // The switch to the HZ tab happens once the orders load, so the test waits for it rather
        // than asserting at once.
        idleUntil(() -> pager.getCurrentItem() == 0);
        RecyclerView list = list(orders);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(staged.orderNo, open.getStringExtra("orderNo"));

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        RecyclerView stages = ((XRecyclerContentLayout) detail.findViewById(R.id.xRecyclerContent)).getRecyclerView();
        idleUntil(() -> stages.getAdapter().getItemCount() == 3); // the header and two halves
        View header = row(stages, 0);
        assertEquals("订单号：" + staged.orderNo, text(header, R.id.tv_order_number));
        assertEquals("待还款", text(header, R.id.tv_complete));
        assertEquals("60天", text(header, R.id.prepo_num));
        // Interest is the whole order's, 0.0005·4000·60 = 120, not the per-half figure.
        assertEquals("120.00", text(header, R.id.tv_interest));
        assertEquals("320.00", text(header, R.id.tv_poundage_num));
        assertEquals("0.00", text(header, R.id.tv_prepo_num));
        assertEquals("4120.00", text(header, R.id.tv_back_repo_num));
        // Both halves show the same 2060 and are unpaid. Stage i of the list maps to stages.get(i
        // - 1) because row 0 is the header.
        for (int i = 1; i <= 2; i++) {
            View stage = row(stages, i);
            assertEquals("2060.00", text(stage, R.id.tv_amount));
            assertEquals("未回购", text(stage, R.id.order_state));
            assertEquals(BackendState.date(staged.stages.get(i - 1).dueTime), text(stage, R.id.tv_pay_time));
        }
    }

    @Test
    public void noOrdersShowTheEmptyViewAndAStaleSessionAsksForALogin() throws Exception {
        HzApplyTest.certified("13800000003");
        MyOrderActivity empty = myOrders();
        View tab = tab(empty);
        // With no orders, the empty view is shown and the list container stays hidden.
        idleUntil(() -> tab.findViewById(R.id.relative).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.linear).getVisibility());

        User stale = HzApplyTest.certified("13800000004");
        backend.state().openSession(stale); // logged in elsewhere: this token is stale
        MyOrderActivity orders = myOrders();
        // The stale token makes the list screen close itself and send the user to the login
        // screen.
        idleUntil(orders::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
