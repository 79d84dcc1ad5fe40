/*
 * Drives the HZ buy-back screens end to end against the in-process backend, from placing and
 * reviewing an order to paying it back with an SMS code. Each test builds the order list, taps a
 * row button with fromRow, waits for the screen to load its amounts, then runs the payment dialog
 * in a fixed order: openPay to send the code, sms to read it from the backend, and confirm to type
 * it. sms can only be called after openPay, because it keys the lookup on the request number the
 * screen stores once the code is sent. The order's backend fields are then checked, so each
 * screen's figures are tested against the payment it actually makes.
 */
package com.dalritor.policy;

import static com.dalritor.policy.HzOrdersTest.list;
import static com.dalritor.policy.HzOrdersTest.myOrders;
import static com.dalritor.policy.HzOrdersTest.placed;
import static com.dalritor.policy.HzOrdersTest.reviewed;
import static com.dalritor.policy.HzOrdersTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalritor.policy.ui.home.BannerDetailActivity;
import com.dalritor.policy.ui.user.ordermodule.AdvanceRepoActivity;
import com.dalritor.policy.ui.user.ordermodule.CurrentPeriodRepoActivity;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;
import com.dalritor.policy.ui.user.ordermodule.OverdueBuyBackActivity;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.widget.VirtualKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.ContractApi;
import backend.LeaseOrder;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class HzBuyBackTest extends BackendTestSupport {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a button of the order's row in the list and builds the screen it opens. */
    private static <T extends Activity> T fromRow(MyOrderActivity orders, int button, Class<T> screen) {
        // Each test has a single order, so row 0 is that order. The started intent is checked for
        // its target and then replayed into the real screen, so any extras the row put on it reach
        // that screen.
        row(list(orders), 0).findViewById(button).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** Taps pay: the dialog opens and the code is sent; returns the dialog once the screen holds the request. */
    private static Dialog openPay(Activity screen) throws Exception {
        // Drains pending main-thread work so the screen finishes loading before pay is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_insurance_apply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The code is sent asynchronously. Waiting until the screen's requestNo field is non-empty
        // is what lets sms() build the right lookup key later.
        idleUntil(() -> !"".equals(ReflectionHelpers.getField(screen, "requestNo")));
        // Advancing one second lets the resend countdown tick at least once, so the label shows
        // the seconds-left text and the resend control stays disabled while it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TextView resend = dialog.findViewById(R.id.tv_validation_code);
        assertTrue(resend.getText().toString().endsWith(" 秒后重发"));
        assertFalse(resend.isEnabled());
        return dialog;
    }

    /** The code the bound card's phone received for the screen's payment request. */
    private static String sms(User user, Activity screen) {
        // The backend files the code under the card's phone and a "pay:" key built from the
        // screen's request number. A screen that has not been through openPay has no request
        // number and finds no code.
        return backend.state().lastSms(user.card.phone, "pay:" + ReflectionHelpers.getField(screen, "requestNo"));
    }

    /** Types the code on the dialog's keypad and taps confirm. */
    private static void confirm(Dialog dialog, String code) {
        GridView keys = ((VirtualKeyboardView) dialog.findViewById(R.id.vk_view)).getGridView();
        for (char c : code.toCharArray()) {
            // The keypad grid puts digits 1 to 9 at positions 0 to 8 and 0 at position 10. For
            // example, '5' gives 5 - 1 = 4 and '0' gives 10.
            int key = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getAdapter().getView(key, null, keys), key, key);
        }
        // Confirm is tapped only after every digit is typed, so the screen checks the full code in
        // one go.
        dialog.findViewById(R.id.tv_payment).performClick();
    }

    @Test
    public void buyingBackNowPaysTheWholeOrderAndTheContractOpensInItsPage() throws Exception {
        // The phone number chosen here is the one the dialog later shows masked, 139****0001.
        User user = HzApplyTest.certified("13900000001");
        LeaseOrder order = placed(user, 2000, 15);
        reviewed();
        MyOrderActivity orders = myOrders();
        idleUntil(() -> list(orders).getAdapter().getItemCount() == 1);
        AdvanceRepoActivity repo = fromRow(orders, R.id.tv_this_repo, AdvanceRepoActivity.class);
        // 2015.00 is the whole buy-back, principal 2000 plus interest 15. Both parts are asserted
        // next.
        idleUntil(() -> "2015.00".equals(text(repo, R.id.tv_amount)));
        assertEquals("立即回购", text(repo, R.id.tv_title));
        assertEquals("回购金额(元)", text(repo, R.id.tv_rmb));
        assertEquals("2000.00", text(repo, R.id.tv_principal));
        assertEquals("15.00", text(repo, R.id.tv_interest));
        assertEquals(order.orderNo, text(repo, R.id.tv_order_number));

        // The agreement link should open the contract page as its own activity rather than a
        // dialog, so the test waits for a started intent.
        repo.findViewById(R.id.tv_select_agreement).performClick();
        idleUntil(() -> shadowOf(repo).peekNextStartedActivity() != null);
        Intent contract = shadowOf(repo).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), contract.getComponent().getClassName());
        BannerDetailActivity page = Robolectric.buildActivity(BannerDetailActivity.class, contract).setup().get();
        assertEquals(ContractApi.HZ_CONTRACT, text(page, R.id.tv_title));
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the suffix is compared: the loaded URL must end with the path of the user's first
        // contract, whatever host the page prefixes.
        assertTrue(url.endsWith(user.contracts.get(0).viewPath));

        Dialog dialog = openPay(repo);
        assertEquals("已发送至手机号139****0001", ((TextView) dialog.findViewById(R.id.tv_phone_number)).getText().toString());
        confirm(dialog, sms(user, repo));
        // A correct code closes the screen, and the backend order is checked only after that.
        idleUntil(repo::isFinishing);
        assertEquals(5, order.orderStatus);
        assertEquals(2015.0, order.paidTotal(), 0);
        // The list opened before the payment is still alive and must refresh its row to the
        // completed state on its own.
        idleUntil(() -> "已完成".equals(HzOrdersTest.text(row(list(orders), 0), R.id.tv_repayment_state)));
    }

    @Test
    public void thisPeriodRefusesAnEmptyOrWrongCodeThenPaysTheFirstHalfAndAheadTheRest() throws Exception {
        User user = HzApplyTest.certified("13900000002");
        LeaseOrder order = placed(user, 4000, 60);
        reviewed();
        MyOrderActivity orders = myOrders();
        idleUntil(() -> list(orders).getAdapter().getItemCount() == 1);
        CurrentPeriodRepoActivity current = fromRow(orders, R.id.tv_this_repo, CurrentPeriodRepoActivity.class);
        // A 4000 loan over 60 days is split into two halves. The first one costs half the
        // principal plus half the 120 interest: 2000 + 60 = 2060.
        idleUntil(() -> "2060.00".equals(text(current, R.id.tv_amount)));
        assertEquals("本期回购", text(current, R.id.tv_title));

        Dialog dialog = openPay(current);
        // Confirm with nothing typed must be refused locally with a toast, and no request is made.
        dialog.findViewById(R.id.tv_payment).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = sms(user, current);
        // Picks a six-digit code that cannot match the one sent: 111111 if the real one is 000000,
        // otherwise 000000.
        confirm(dialog, code.equals("000000") ? "111111" : "000000");
        // A wrong code is rejected by the backend, so the toast arrives asynchronously. The dialog
        // and screen must stay open so the user can retry.
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(current.isFinishing());
        assertTrue(dialog.isShowing());
        GridView keys = ((VirtualKeyboardView) dialog.findViewById(R.id.vk_view)).getGridView();
        // Position 11 is the delete key. Six presses clear the six wrong digits before the real
        // code is typed.
        for (int i = 0; i < 6; i++) {
            keys.performItemClick(keys.getAdapter().getView(11, null, keys), 11, 11); // delete
        }
        assertEquals("", ((TextView) dialog.findViewById(R.id.rd_input_validation_code)).getText().toString());
        confirm(dialog, code);
        idleUntil(current::isFinishing);
        assertTrue(order.stages.get(0).paid);
        assertFalse(order.stages.get(1).paid);
        // Paying only the first half leaves the order in a different status (2) from a full
        // buy-back (5).
        assertEquals(2, order.orderStatus);

        RecyclerView rows = list(orders);
        // After the first half, the residue drops from 4120 to 2060, the second half still unpaid.
        idleUntil(() -> HzOrdersTest.text(row(rows, 0), R.id.tv_residue).equals("剩余：¥2060.00"));
        // The ahead button opens the same screen class as the current-period button; its title
        // tells the two apart.
        CurrentPeriodRepoActivity ahead = fromRow(orders, R.id.tv_ahead_buyback, CurrentPeriodRepoActivity.class);
        // the second half's period has not begun: no interest for it yet
        idleUntil(() -> "2000.00".equals(text(ahead, R.id.tv_amount)));
        assertEquals("提前回购", text(ahead, R.id.tv_title));
        Dialog second = openPay(ahead);
        confirm(second, sms(user, ahead));
        idleUntil(ahead::isFinishing);
        assertEquals(5, order.orderStatus);
    }

    @Test
    public void anOverdueOrderIsBoughtBackWithItsOverdueCharge() throws Exception {
        User user = HzApplyTest.certified("13900000003");
        LeaseOrder order = placed(user, 2000, 15);
        reviewed();
        // On top of the review shift, 18 more days against a 15-day term puts the order 3 days
        // past due, which the row shows below.
        backend.state().shiftClock(Duration.ofDays(18).toMillis());
        double charge;
        // The expected charge is read under the state's lock with the same clock the backend uses,
        // so the test and the screen price the same moment.
        synchronized (backend.state()) {
            charge = order.overdueCharge(backend.state().now());
        }
        MyOrderActivity orders = myOrders();
        RecyclerView rows = list(orders);
        idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("已逾期", HzOrdersTest.text(row(rows, 0), R.id.tv_repayment_state));
        assertEquals("逾期：3天", HzOrdersTest.text(row(rows, 0), R.id.tv_overdue_days));
        assertEquals("逾期回购", HzOrdersTest.text(row(rows, 0), R.id.tv_this_repo));

        OverdueBuyBackActivity overdue = fromRow(orders, R.id.tv_this_repo, OverdueBuyBackActivity.class);
        // The overdue total is the normal buy-back, 2015, plus the charge, formatted as the screen
        // formats money.
        String total = MoneyFormatter.formatMoney(2015 + charge);
        idleUntil(() -> total.equals(text(overdue, R.id.tv_amount)));
        assertEquals("逾期回购", text(overdue, R.id.tv_title));
        assertEquals("逾期金额(元)", text(overdue, R.id.tv_rmb));
        // The poundage field on this screen carries the overdue day count, 3.
        assertEquals("3", text(overdue, R.id.tv_poundage));
        assertEquals(MoneyFormatter.formatMoney(charge), text(overdue, R.id.tv_overdue_money));
        Dialog dialog = openPay(overdue);
        confirm(dialog, sms(user, overdue));
        idleUntil(overdue::isFinishing);
        assertEquals(5, order.orderStatus);
        // The tolerance allows for rounding when the double charge is added to 2015 and summed
        // over payments.
        assertEquals(2015 + charge, order.paidTotal(), 0.001);
    }
}
