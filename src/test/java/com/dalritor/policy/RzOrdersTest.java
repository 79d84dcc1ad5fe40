/*
 * Drives the RZ tab of the order list and the lease detail screen against orders seeded straight
 * into the backend state, then checks each label against values computed from the seeded
 * LeaseOrder. rzOrder and payer seed a signed-in user while holding the backend state's lock.
 * openOrders starts the order screen on the RZ page, and OrderList reads a row by scrolling it
 * into place and idling the main looper before looking up its holder. Every test waits with
 * idleUntil before reading anything, because rows appear only after later looper work.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritor.policy.ui.user.fragment.FragmentFinanceLease;
import com.dalritor.policy.ui.user.ordermodule.FinanceLeaseDetailActivity;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;
import com.dalritor.policy.util.MoneyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import backend.BackendState;
import backend.BankCard;
import backend.Contract;
import backend.ContractApi;
import backend.LeaseOrder;
import backend.Order;
import backend.User;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

@RunWith(RobolectricTestRunner.class)
public class RzOrdersTest extends BackendTestSupport {

    /**
     * Milliseconds in a day, 86,400,000, kept as a long so that daysAgo * DAY is worked out in
     * long arithmetic.
     */
    static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * An approved RZ order of 3600 over 6 months at 0.6 % a month (fee 54), paid out daysAgo days ago: after
     * about 36 days its first rent is overdue.
     */
    static LeaseOrder rzOrder(User u, int daysAgo) {
        // Every change to the shared state happens while holding its monitor, so code that locks
        // the same object never sees the order without its stages or its contract.
        synchronized (backend.state()) {
            BackendState st = backend.state();
            // daysAgo is an int but DAY is a long, so the product is a long: 36 days is
            // 3,110,400,000 ms, which is past the int maximum of 2,147,483,647.
            long start = st.now() - daysAgo * DAY;
            LeaseOrder o = new LeaseOrder(Order.RZ, "RZ" + st.nextId(), 3600, 6, 0.006, 54, null, "CT" + st.nextId());
            o.signTime = start;
            o.startTime = start;
            // The stages are laid out from the payout time first, and only then is the status
            // derived against the backend clock; this is why a 36-day-old order comes out overdue
            // while a 3-day-old one is still due.
            o.schedule(start);
            o.refreshStatus(st.now());
            u.orders.add(o);
            // The contract is stored already signed, under the id the order was given, and it
            // points back at the order.
            Contract c = new Contract(o.contractId, ContractApi.RZ_CONTRACT, "RZ001,RZ002", "S" + st.nextId(), o, start);
            c.signed = true;
            u.contracts.add(c);
            return o;
        }
    }

    /** A user with a bound card, able to pay rent. */
    static User payer(String phone) {
        User u = signedIn(phone);
        synchronized (backend.state()) {
            // The card is bound and the bank step is marked done under the same lock as in
            // rzOrder.
            u.card = new BankCard("BC" + phone, "6222020200001234567", "张三", phone);
            u.auth.put(User.BANK, User.DONE);
        }
        return u;
    }

    /** The RZ tab of My orders, as the home screen opens it. */
    static class OrderList {
        final MyOrderActivity screen;

        OrderList(MyOrderActivity screen) {
            this.screen = screen;
        }

        FragmentFinanceLease fragment() {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentFinanceLease) {
                    return (FragmentFinanceLease) f;
                }
            }
            // Failing as an assertion instead of returning null makes a missing tab show up as a
            // test failure with this message, not as a later NullPointerException.
            throw new AssertionError("no RZ tab");
        }

        RecyclerView list() {
            return ((XRecyclerContentLayout) fragment().getView().findViewById(R.id.xRecyclerContent)).getRecyclerView();
        }

        int rows() {
            // Reports 0 while no adapter is set, so the idleUntil polls can call it before the
            // first load without throwing.
            return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
        }

        View row(int i) {
            // A RecyclerView binds holders only for positions that are laid out; scrolling and
            // then idling the main looper lays out row i, and without this the holder lookup
            // returns null.
            list().scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            return list().findViewHolderForAdapterPosition(i).itemView;
        }

        String text(int i, int id) {
            return ((TextView) row(i).findViewById(id)).getText().toString();
        }

        /** Taps a view of a row and returns the screen it starts. */
        Intent tap(int i, int id) {
            // An id of 0 means the whole row, otherwise the click goes to that child view;
            // getNextStartedActivity returns null when the click starts nothing, and the review
            // test relies on that.
            View v = id == 0 ? row(i) : row(i).findViewById(id);
            v.performClick();
            return shadowOf(screen).getNextStartedActivity();
        }
    }

    static OrderList openOrders() {
        // The TAG extra picks the RZ page, and the first test checks that the screen lands on
        // pager index 1.
        Intent intent = new Intent().putExtra("TAG", "RZ_TAG");
        MyOrderActivity screen = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        return new OrderList(screen);
    }

    @Test
    public void theRzTabListsEachOrderWithItsStateAmountsAndOverdue() throws Exception {
        User user = payer("13900000301");
        LeaseOrder due = rzOrder(user, 3);
        LeaseOrder late = rzOrder(user, 36);
        for (int i = 0; i < 19; i++) {
            rzOrder(user, 1); // more than one page of 20: the tab asks for the whole list
        }
        // Read once, so every expected amount below uses the same backend clock value.
        long now = backend.state().now();
        OrderList orders = openOrders();
        // 21 rows is one more than a page of 20, so this wait only ends once the whole list has
        // loaded.
        idleUntil(() -> orders.rows() == 21);
        assertEquals(1, ((android.support.v4.view.ViewPager) orders.screen.findViewById(R.id.vp_order_pager)).getCurrentItem());

        // The list shows the newest orders first: the 19 one-day orders fill rows 0 to 18, the
        // 36-day order (made second) sits at row 19, and the 3-day order (made first) sits at row
        // 20.
        int lateRow = 19;
        int dueRow = 20;
        assertEquals(late.orderNo, orders.text(lateRow, R.id.tv_order_number));
        assertEquals("已逾期", orders.text(lateRow, R.id.tv_repayment_state));
        assertEquals("逾期付租", orders.text(lateRow, R.id.tv_this_repo));
        assertEquals("逾期：" + late.overdueDays(now) + "天", orders.text(lateRow, R.id.tv_overdue_days));
        assertEquals("金额：¥" + MoneyFormatter.formatMoney(late.overdueCharge(now)), orders.text(lateRow, R.id.tv_overdue_amount));

        assertEquals(due.orderNo, orders.text(dueRow, R.id.tv_order_number));
        assertEquals("待还款", orders.text(dueRow, R.id.tv_repayment_state));
        assertEquals("本期付租", orders.text(dueRow, R.id.tv_this_repo));
        assertEquals("提前付租", orders.text(dueRow, R.id.tv_ahead_buyback));
        assertEquals("期限：6个月", orders.text(dueRow, R.id.tv_deadline));
        assertEquals("本期：¥" + MoneyFormatter.formatMoney(due.quote(LeaseOrder.PAY_CURRENT, now).total()),
                orders.text(dueRow, R.id.tv_period));
        assertEquals("剩余：¥" + MoneyFormatter.formatMoney(due.unpaidTotal(now)), orders.text(dueRow, R.id.tv_residue));
        // A row that is due but not yet overdue hides its overdue-days line.
        assertEquals(View.GONE, orders.row(dueRow).findViewById(R.id.tv_overdue_days).getVisibility());
    }

    @Test
    public void theLeaseDetailShowsTheTotalsAndEveryStage() throws Exception {
        User user = payer("13900000302");
        LeaseOrder late = rzOrder(user, 36);
        long now = backend.state().now();
        OrderList orders = openOrders();
        idleUntil(() -> orders.rows() == 1);
        // A tap anywhere on the row (id 0) should start the detail screen, with the order number
        // carried as an extra.
        Intent open = orders.tap(0, 0);
        assertEquals(FinanceLeaseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(late.orderNo, open.getStringExtra("orderNo"));

        // Robolectric only records the activities that get started, so the captured intent is
        // started here by hand.
        FinanceLeaseDetailActivity detail = Robolectric.buildActivity(FinanceLeaseDetailActivity.class, open).setup().get();
        RecyclerView stages = ((XRecyclerContentLayout) detail.findViewById(R.id.xRecyclerContent)).getRecyclerView();
        idleUntil(() -> stages.getAdapter().getItemCount() == 7); // the header and six stages
        assertEquals("订单号：" + late.orderNo, ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("已逾期", ((TextView) detail.findViewById(R.id.tv_complete)).getText().toString());
        assertEquals("6个月", ((TextView) detail.findViewById(R.id.prepo_num)).getText().toString());
        assertEquals(MoneyFormatter.formatMoney(late.interestTotal()), ((TextView) detail.findViewById(R.id.tv_interest)).getText().toString());
        // The fee of 54 passed to LeaseOrder is shown with two decimals.
        assertEquals("54.00", ((TextView) detail.findViewById(R.id.tv_poundage_num)).getText().toString());
        assertEquals(MoneyFormatter.formatMoney(late.unpaidTotal(now)), ((TextView) detail.findViewById(R.id.tv_back_repo_num)).getText().toString());

        // Position 0 is the header, so stage n sits at adapter position n.
        stages.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View first = stages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("1/6", ((TextView) first.findViewById(R.id.tv_principal)).getText().toString());
        assertEquals(MoneyFormatter.formatMoney(late.stages.get(0).amount()), ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("未付租", ((TextView) first.findViewById(R.id.order_state)).getText().toString());
        assertEquals(String.valueOf(late.stages.get(0).overdueDays(now)),
                ((TextView) first.findViewById(R.id.text_time_limit_days)).getText().toString());
        // Each stage row starts collapsed, and a click on its relative view expands rl_relative.
        assertEquals(View.GONE, first.findViewById(R.id.rl_relative).getVisibility());
        first.findViewById(R.id.relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again after idling instead of reusing first, in case the click
        // rebinds the row.
        assertEquals(View.VISIBLE, stages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_relative).getVisibility());

        stages.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View second = stages.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2/6", ((TextView) second.findViewById(R.id.tv_principal)).getText().toString());
        // The test expects the poundage line to be gone from the second stage.
        assertEquals(View.GONE, second.findViewById(R.id.tv_poundage).getVisibility());
    }

    @Test
    public void anEmptyTabShowsItsEmptyViewAndAnOrderUnderReviewOpensNothing() throws Exception {
        User user = signedIn("13900000303");
        OrderList empty = openOrders();
        idleUntil(() -> empty.fragment().getView().findViewById(R.id.relative).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.fragment().getView().findViewById(R.id.linear).getVisibility());

        // This order is only built and given a sign time; unlike rzOrder, it gets no schedule, no
        // refreshStatus call and no contract.
        synchronized (backend.state()) {
            LeaseOrder review = new LeaseOrder(Order.RZ, "RZ" + backend.state().nextId(), 3600, 6, 0.006, 54, null, "CT1");
            review.signTime = backend.state().now();
            user.orders.add(review);
        }
        OrderList orders = openOrders();
        idleUntil(() -> orders.rows() == 1);
        assertEquals("受理中", orders.text(0, R.id.tv_repayment_state));
        assertEquals(View.GONE, orders.row(0).findViewById(R.id.text1).getVisibility());
        // A tap on an order under review starts nothing, and the list stays on screen.
        assertEquals(null, orders.tap(0, 0));
        assertTrue(orders.fragment().getView().findViewById(R.id.linear).isShown());
    }
}
