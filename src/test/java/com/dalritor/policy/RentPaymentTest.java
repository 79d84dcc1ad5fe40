/*
 * Runs Robolectric checks of the rent payment screens against the shared backend state from
 * BackendTestSupport. Each test first asks the backend's LeaseOrder for the bill it expects, then
 * opens the screen from the order list or a hand-built intent, and waits until the screen shows
 * the same figures. It then pays through the SMS code dialog, or without one when a coupon covers
 * the bill. Stages, coupons and ledger entries are always read while holding the lock on
 * backend.state(), the same monitor the quote helper holds.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritor.policy.ui.home.BannerDetailActivity;
import com.dalritor.policy.ui.user.couponmodule.SelectCouponActivity;
import com.dalritor.policy.ui.user.ordermodule.AdvancePayRentActivity;
import com.dalritor.policy.ui.user.ordermodule.CurrentPeriodTenantActivity;
import com.dalritor.policy.ui.user.ordermodule.OverdueReditusAlbiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.ContractApi;
import backend.Coupon;
import backend.LeaseOrder;
import backend.LedgerEntry;
import backend.User;

import static com.dalritor.policy.util.MoneyFormatter.formatMoney;

@RunWith(RobolectricTestRunner.class)
public class RentPaymentTest extends BackendTestSupport {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Computes the bill at the backend's own clock while holding the state lock, so it should
     * match what the screen fetches later as long as nothing shifts the clock in between.
     */
    private static LeaseOrder.Quote quote(LeaseOrder o, String payType) {
        synchronized (backend.state()) {
            return o.quote(payType, backend.state().now());
        }
    }

    /**
     * Returns the newest ledger entry and throws on an empty ledger; the tests only call it after
     * a payment has booked an entry.
     */
    private static LedgerEntry lastBooking() {
        List<LedgerEntry> ledger = backend.state().ledger();
        return ledger.get(ledger.size() - 1);
    }

    /** The code the payment's SMS brought to the card's phone, once the screen holds its request number. */
    private static String smsCode(User user, Activity screen) throws Exception {
        // Polls until the pay request has stored a number in the screen's private requestNo field;
        // the SMS log is then looked up by the card's phone and the key "pay:" plus that number.
        idleUntil(() -> !"".equals(ReflectionHelpers.getField(screen, "requestNo")));
        return backend.state().lastSms(user.card.phone, "pay:" + ReflectionHelpers.getField(screen, "requestNo"));
    }

    /** Opens the pay dialog, types a wrong code (refused), then the right one. */
    private static void payWithSms(Activity screen, User user) throws Exception {
        // The pay button opens the code dialog at once, so the latest dialog is the one just
        // shown.
        screen.findViewById(R.id.tv_insurance_apply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String code = smsCode(user, screen);
        TextView field = dialog.findViewById(R.id.rd_input_validation_code);
        TextView confirm = dialog.findViewById(R.id.tv_payment);
        // Builds a wrong code by keeping the first five characters and replacing the sixth digit
        // with the next digit modulo 10, so it always differs: a code ending in 9 is sent ending
        // in 0. This expects a code of at least six digits.
        field.setText(code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        confirm.performClick();
        // After the refusal the confirm button must stay clickable and the screen open, so the
        // second attempt goes through the same dialog.
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(confirm.isClickable());
        assertFalse(screen.isFinishing());
        field.setText(code);
        confirm.performClick();
        // A correct code ends with the pay screen finishing itself, and the tests treat that as
        // the sign that the payment went through.
        idleUntil(screen::isFinishing);
    }

    /** Opens the coupon picker from a pay screen and picks the first coupon. */
    private static void chooseCoupon(Activity screen, int stageNumber) throws Exception {
        screen.findViewById(R.id.relative).performClick();
        // The picker's intent carries the stage being paid; the tests expect 1 for a loaded
        // first-period bill and -1 when the bill never loaded.
        Intent choose = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectCouponActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(stageNumber, choose.getIntExtra("stageNumber", 0));
        SelectCouponActivity select = Robolectric.buildActivity(SelectCouponActivity.class, choose).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view_coupon);
        // Waits for exactly one row, because each test grants at most one coupon; clicking that
        // row finishes the picker.
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void thisPeriodsRentIsPaidWithACouponAfterAWrongCodeIsRefused() throws Exception {
        User user = RzOrdersTest.payer("13900000401");
        LeaseOrder order = RzOrdersTest.rzOrder(user, 3);
        Coupon coupon = backend.state().grantCoupon(user, "小剐小蹭租金减免券", "支付租金时可抵扣50元", 50, 30);
        LeaseOrder.Quote due = quote(order, LeaseOrder.PAY_CURRENT);
        RzOrdersTest.OrderList orders = RzOrdersTest.openOrders();
        idleUntil(() -> orders.rows() == 1);
        // The this-period button on the order row builds the pay intent with jumpType 3, which the
        // other tests reuse for the same screen.
        Intent open = orders.tap(0, R.id.tv_this_repo);
        assertEquals(AdvancePayRentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("jumpType", 0));

        AdvancePayRentActivity pay = Robolectric.buildActivity(AdvancePayRentActivity.class, open).setup().get();
        // The amount field shows the bill only after the screen's request returns, so every later
        // field check waits for this one.
        idleUntil(() -> formatMoney(due.total()).equals(text(pay, R.id.tv_amount)));
        assertEquals("本期付租", text(pay, R.id.tv_insurance_apply));
        // The period field reads stage number over stage count, here the first of six.
        assertEquals("1/6", text(pay, R.id.tv_principal));
        assertEquals(formatMoney(due.interest), text(pay, R.id.tv_interest));
        assertEquals("54.00", text(pay, R.id.tv_poundage));
        assertEquals(order.orderNo, text(pay, R.id.tv_order_number));
        assertEquals("1张可使用", text(pay, R.id.tv_discount_coupon_number));

        chooseCoupon(pay, 1);
        assertEquals("小剐小蹭租金减免券", text(pay, R.id.tv_discount_coupon_number));
        idleUntil(() -> "可优惠50.00元".equals(text(pay, R.id.coup_amount)));

        payWithSms(pay, user);
        synchronized (backend.state()) {
            assertTrue(order.stages.get(0).paid);
            assertFalse(order.stages.get(1).paid);
            assertTrue(coupon.used);
            assertEquals(LedgerEntry.REPAYMENT, lastBooking().type);
            // The coupon is taken off the booked repayment: a total of 454.00 would book 404.00.
            assertEquals(due.total() - 50, lastBooking().amount, 0.001);
        }
        // Once the first stage is paid, a fresh current quote is for the second stage, and the
        // order list row must show that amount after the "本期：¥" prefix.
        LeaseOrder.Quote next = quote(order, LeaseOrder.PAY_CURRENT);
        idleUntil(() -> ("本期：¥" + formatMoney(next.total())).equals(orders.text(0, R.id.tv_period)));
    }

    @Test
    public void overdueRentShowsInterestFeeAndChargesAndIsPaid() throws Exception {
        User user = RzOrdersTest.payer("13900000402");
        LeaseOrder order = RzOrdersTest.rzOrder(user, 36);
        LeaseOrder.Quote due = quote(order, LeaseOrder.PAY_CURRENT);
        // This order is set up so that its first stage is already overdue, which sends the list's
        // this-period button to the overdue screen instead of AdvancePayRentActivity.
        assertTrue(due.overdueDays > 0);
        RzOrdersTest.OrderList orders = RzOrdersTest.openOrders();
        idleUntil(() -> orders.rows() == 1);
        Intent open = orders.tap(0, R.id.tv_this_repo);
        assertEquals(OverdueReditusAlbiActivity.class.getName(), open.getComponent().getClassName());

        OverdueReditusAlbiActivity pay = Robolectric.buildActivity(OverdueReditusAlbiActivity.class, open).setup().get();
        idleUntil(() -> formatMoney(due.total()).equals(text(pay, R.id.tv_amount)));
        assertEquals("逾期付租", text(pay, R.id.tv_insurance_apply));
        assertEquals(formatMoney(due.interest), text(pay, R.id.tv_interest)); // 当期利息
        assertEquals("54.00", text(pay, R.id.tv_poundage)); // 当期服务费
        // The overdue field shows the day count as a plain integer, while the charge beside it is
        // formatted as money.
        assertEquals(String.valueOf(due.overdueDays), text(pay, R.id.tv_overdue_money));
        assertEquals(formatMoney(due.charge), text(pay, R.id.tv_overdue_sum));
        assertEquals("0张可使用", text(pay, R.id.tv_discount_coupon_number));

        // The agreement link opens the contract page titled with the RZ contract name.
        pay.findViewById(R.id.tv_select_agreement).performClick();
        idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent contract = shadowOf(pay).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals(ContractApi.RZ_CONTRACT, contract.getStringExtra("title"));

        payWithSms(pay, user);
        synchronized (backend.state()) {
            assertTrue(order.stages.get(0).paid);
            // The late charge from the quote is recorded on the stage exactly, with no rounding
            // allowed, and the booking covers the whole total, charge included.
            assertEquals(due.charge, order.stages.get(0).paidCharge, 0);
            assertEquals(0, order.orderStatus);
            assertEquals(due.total(), lastBooking().amount, 0.001);
        }
        idleUntil(() -> "待还款".equals(orders.text(0, R.id.tv_repayment_state)));
    }

    @Test
    public void payingAheadSettlesEveryStageAndTheOrderShowsCompleted() throws Exception {
        User user = RzOrdersTest.payer("13900000403");
        LeaseOrder order = RzOrdersTest.rzOrder(user, 3);
        // A pay-ahead quote covers every stage still unpaid, so one payment should settle the
        // whole order.
        LeaseOrder.Quote all = quote(order, LeaseOrder.PAY_AHEAD);
        RzOrdersTest.OrderList orders = RzOrdersTest.openOrders();
        idleUntil(() -> orders.rows() == 1);
        Intent open = orders.tap(0, R.id.tv_ahead_buyback);
        // The pay-ahead button opens the same pay screen as the this-period button but with
        // jumpType 1, which switches its labels.
        assertEquals(1, open.getIntExtra("jumpType", 0));

        AdvancePayRentActivity pay = Robolectric.buildActivity(AdvancePayRentActivity.class, open).setup().get();
        idleUntil(() -> formatMoney(all.total()).equals(text(pay, R.id.tv_amount)));
        assertEquals("提前付租", text(pay, R.id.tv_insurance_apply));
        assertEquals("剩余期数", text(pay, R.id.tv_nper));
        // Under the remaining-periods label the screen shows the count of unpaid stages, six on a
        // fresh order.
        assertEquals("6", text(pay, R.id.tv_principal));

        payWithSms(pay, user);
        synchronized (backend.state()) {
            assertTrue(order.paidOff());
            assertEquals(1, order.orderStatus);
        }
        idleUntil(() -> "已完成".equals(orders.text(0, R.id.tv_repayment_state)));
        // A completed order's row shows the completion view and hides the this-period button.
        assertEquals(View.VISIBLE, orders.row(0).findViewById(R.id.tv_complete_aumont).getVisibility());
        assertEquals(View.GONE, orders.row(0).findViewById(R.id.tv_this_repo).getVisibility());
    }

    @Test
    public void aCouponCoveringTheWholeRentPaysWithoutACode() throws Exception {
        User user = RzOrdersTest.payer("13900000404");
        LeaseOrder order = RzOrdersTest.rzOrder(user, 3);
        // A 1000 discount is larger than this bill, so the coupon alone pays it.
        Coupon coupon = backend.state().grantCoupon(user, "免租券", "支付租金时可抵扣1000元", 1000, 30);
        LeaseOrder.Quote due = quote(order, LeaseOrder.PAY_CURRENT);
        Intent open = new Intent().putExtra("orderNo", order.orderNo).putExtra("jumpType", 3);
        AdvancePayRentActivity pay = Robolectric.buildActivity(AdvancePayRentActivity.class, open).setup().get();
        idleUntil(() -> formatMoney(due.total()).equals(text(pay, R.id.tv_amount)));
        chooseCoupon(pay, 1);
        // The discount shown is capped at the bill's total and never shows the coupon's face value
        // of 1000.
        idleUntil(() -> ("可优惠" + formatMoney(due.total()) + "元").equals(text(pay, R.id.coup_amount)));

        pay.findViewById(R.id.tv_insurance_apply).performClick();
        idleUntil(pay::isFinishing);
        // No code dialog opens, and no card payment is recorded under the user; the ledger still
        // books an entry, with an amount of 0.
        assertNull(ShadowDialog.getLatestDialog());
        synchronized (backend.state()) {
            assertTrue(order.stages.get(0).paid);
            assertTrue(coupon.used);
            assertTrue(user.payments.isEmpty());
            assertEquals(0, lastBooking().amount, 0);
        }
    }

    @Test
    public void aCouponPickedWhenTheBillDidNotLoadIsNotShownAsChosen() throws Exception {
        User user = RzOrdersTest.payer("13900000406");
        LeaseOrder order = RzOrdersTest.rzOrder(user, 3);
        backend.state().grantCoupon(user, "免租券", "支付租金时可抵扣50元", 50, 30);
        synchronized (backend.state()) { // settled meanwhile: the bill is refused
            // Settling the order before the screen opens makes the screen's bill request fail, so
            // no stage is loaded.
            order.settle(quote(order, LeaseOrder.PAY_AHEAD), 0, backend.state().now());
        }
        Intent open = new Intent().putExtra("orderNo", order.orderNo).putExtra("jumpType", 3);
        AdvancePayRentActivity pay = Robolectric.buildActivity(AdvancePayRentActivity.class, open).setup().get();
        String shown = text(pay, R.id.tv_discount_coupon_number);
        // With no bill loaded the picker is asked for stage -1; a coupon picked there must leave
        // the coupon label unchanged.
        chooseCoupon(pay, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(pay, R.id.tv_discount_coupon_number));
    }

    @Test
    public void theTenantScreensPayDialogAsksForACodeWithoutCrashing() {
        signedIn("13900000405");
        CurrentPeriodTenantActivity screen = Robolectric.buildActivity(CurrentPeriodTenantActivity.class).setup().get();
        // This screen is built without an order intent and needs only a signed-in user.
        screen.findViewById(R.id.tv_insurance_apply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView getCode = dialog.findViewById(R.id.tv_validation_code);
        getCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // Asking for a code disables the button while it counts down to a resend, and the dialog
        // stays open.
        assertFalse(getCode.isEnabled()); // counting down to a resend
    }
}
