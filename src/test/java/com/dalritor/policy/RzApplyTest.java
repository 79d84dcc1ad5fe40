/*
 * Runs Robolectric checks of the RZ application flow, from the quote request form to a signed
 * lease order. The first test walks the form's checks in order, picks an insurer, ticks cover,
 * submits, moves the backend clock past the review delay and watches the home refresh event. The
 * second test builds an already quoted application straight into backend state, then drives the
 * offer screen, its term picker and agreement check, and plays the part of the signing page's
 * script: it posts the signature over HTTP and calls the page's JavaScript bridge. Pickers are
 * finished by tapping rows, and backend state is always read while holding its lock.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.ui.home.AgreementWebActivity;
import com.dalritor.policy.ui.home.ApplyForPolicyRzActivity;
import com.dalritor.policy.ui.home.ContractTemplateListActivity;
import com.dalritor.policy.ui.home.InsurancePolicyApply;
import com.dalritor.policy.ui.home.adapter.RzPolicyDetailActivity;
import com.dalritor.policy.ui.user.authenticationmodule.RzAndHzSelectDayActivity;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.widget.PrincipalAndInterestEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.ContractApi;
import backend.LeaseOrder;
import backend.Order;
import backend.RzApplication;
import backend.RzQuote;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class RzApplyTest extends BackendTestSupport {

    /** Counts the home refreshes the screens ask for. */
    public static class HomeRefresh {
        /**
         * Raised once for each RefreshHomeUserState event posted while this object is registered
         * with EventBus.
         */
        int count;

        @Subscribe
        public void on(RefreshHomeUserState e) {
            count++;
        }
    }

    /** A user whose five RZ certification steps are done. */
    static User certified(String phone) {
        // Passes all five certification step constants, so the user meets every RZ step before the
        // test begins.
        return certified(phone, User.ID, User.EMAIL, User.DRIVING, User.BANK, User.INSURANCE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a row in the bottom-sheet picker the screen started, and returns the picker. */
    private static RzAndHzSelectDayActivity pick(Activity from, int row) {
        // Consumes the intent the screen started, so each screen's picker can be taken only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RzAndHzSelectDayActivity.class.getName(), started.getComponent().getClassName());
        RzAndHzSelectDayActivity picker = Robolectric.buildActivity(RzAndHzSelectDayActivity.class, started).setup().get();
        ListView lv = picker.findViewById(R.id.lv_select_day);
        // The clicked row's position is passed as both the position and the id; the picker
        // finishes itself on a click.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        assertTrue(picker.isFinishing());
        return picker;
    }

    /** Taps the view until the screen starts another, as it does once the data the tap needs has arrived. */
    private static void tapOnceLoaded(Activity screen, int id) throws Exception {
        // Clicks again on each poll because a click does nothing until the screen's data has
        // arrived; peek leaves the started intent in place so the caller can still take it.
        idleUntil(() -> {
            screen.findViewById(id).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick(RecyclerView list, int row) {
        // Needs the row to be bound to a view holder, which is why the first test waits until the
        // basic list has laid out four children.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void aQuoteRequestIsRefusedUntilCompleteThenSubmittedAndHomeRefreshed() throws Exception {
        User user = certified("13900000201");
        InsurancePolicyApply form = Robolectric.buildActivity(InsurancePolicyApply.class).setup().get();
        RecyclerView basic = form.findViewById(R.id.rl_basic_insurance);
        RecyclerView addition = form.findViewById(R.id.rl_addition_insurance);
        // Waits for both cover lists to load and for the basic list to lay out its rows, so the
        // ticks below can find their view holders.
        idleUntil(() -> basic.getAdapter().getItemCount() == 4 && addition.getAdapter().getItemCount() == 5
                && basic.getChildCount() == 4);
        assertEquals("机动车损失保险", ((TextView) basic.getChildAt(0).findViewById(R.id.tv_insurance_type)).getText().toString());

        TextView submit = form.findViewById(R.id.tv_insurance_apply);
        // The form checks its fields in a fixed order: plate, frame number, engine number,
        // insurer, then basic cover. Each failed submit names only the first missing one.
        submit.performClick();
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.ed_input_car_number)).setText("京A12345");
        submit.performClick();
        assertEquals("请输入车架号码", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.ed_input_car_type_number)).setText("LSVAU2180N2183293");
        submit.performClick();
        assertEquals("请输入发动机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.ed_input_number)).setText("EA888123");
        submit.performClick();
        assertEquals("请选择保险公司", ShadowToast.getTextOfLatestToast());

        tapOnceLoaded(form, R.id.tv_select_company); // the picker opens once the insurers have arrived
        pick(form, 0);
        assertEquals("中国人民财产保险", text(form, R.id.tv_select_company));

        submit.performClick(); // no liability ticked
        // The basic cover check reports through the main looper, so the test waits for its toast,
        // and nothing is stored.
        idleUntil(() -> "请选择基本险".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(user.rzApplications.isEmpty());

        tick(basic, 0);
        tick(basic, 1);
        tick(addition, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) basic.getChildAt(1).findViewById(R.id.cb_chected)).isChecked());
        submit.performClick();
        idleUntil(form::isFinishing);
        Intent done = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyForPolicyRzActivity.class.getName(), done.getComponent().getClassName());

        synchronized (backend.state()) {
            assertEquals(1, user.rzApplications.size());
            RzApplication a = user.rzApplications.get(0);
            // Ticked rows are sent as comma-joined ids: basic rows 0 and 1 become "1,2" and
            // addition row 0 becomes "11".
            assertEquals("1,2", a.form.get("insuranceMain"));
            assertEquals("11", a.form.get("insuranceAddition"));
            assertEquals("1", a.form.get("insurerId"));
            assertEquals(3800, user.rzQuotes.get(a.id).creditAmount); // 2400 + 1200 + 200 at factor 1.00
            assertEquals(3, backend.state().rzStatus(user));
            // Status 3 turns into 4 only once the backend clock has moved on by the review delay.
            backend.state().shiftClock(backend.state().reviewMillis());
            assertEquals(4, backend.state().rzStatus(user));
        }

        HomeRefresh home = new HomeRefresh();
        // Registers before the page is built and unregisters in finally, since the default
        // EventBus is shared by every test in the process.
        EventBus.getDefault().register(home);
        try {
            ApplyForPolicyRzActivity page = Robolectric.buildActivity(ApplyForPolicyRzActivity.class, done).setup().get();
            page.findViewById(R.id.tv_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // lets the click guard re-arm
            assertTrue(page.isFinishing());
            // Confirming on the result page closes it and asks for exactly one home refresh.
            assertEquals(1, home.count);
        } finally {
            EventBus.getDefault().unregister(home);
        }
    }

    /** A quoted application: 3600 financed at 1.5 % fee, over 9 or 12 months. */
    static RzApplication quoted(User u) {
        synchronized (backend.state()) {
            // The application and its quote are added straight to the user's state under the lock;
            // 1 is passed as the quote's first argument after the application id, as in the first
            // test's insurer id.
            RzApplication a = new RzApplication(String.valueOf(backend.state().nextId()));
            a.form.put("carNumber", "京A12345");
            RzQuote q = new RzQuote(a.id, 1, 3600, 0.015, backend.state().now());
            // Term rates are monthly: 0.0065 times 12 gives the 7.8% annual rate the offer shows
            // for 9 months, and 0.007 gives 8.4% for 12.
            q.terms.put(9, 0.0065);
            q.terms.put(12, 0.007);
            // The quote time is set to the submit time, so the application counts as quoted at
            // once, with no review delay to wait out.
            q.quoteTime = q.submitTime;
            a.quoted = true;
            u.rzApplications.add(a);
            u.rzQuotes.put(a.id, q);
            return a;
        }
    }

    private static String post(String path, String form) throws Exception {
        // Sends the request to the API base URL taken from the "policy.api.base" system property,
        // as a URL-encoded form.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("policy.api.base") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Reads the whole reply; a status code that isn't a success makes getInputStream throw,
        // which fails the test.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Stops as soon as a read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
        }
        return b.toString("UTF-8");
    }

    @Test
    public void theOfferFollowsTheChosenTermAndSigningMakesAnRzOrder() throws Exception {
        User user = certified("13900000202");
        RzApplication application = quoted(user);
        RzPolicyDetailActivity offer = Robolectric.buildActivity(RzPolicyDetailActivity.class).setup().get();
        // Waits for the financed amount; the offer starts on the first term listed, 9 months.
        idleUntil(() -> "3600".equals(text(offer, R.id.tv_right_text)));
        assertEquals("9个月", text(offer, R.id.tv_lease)); // the first term offered, and its figures
        assertEquals("1.5%*3600", text(offer, R.id.tv_poundage));
        // The fee is 1.5% of the 3600 financed, which is 54.00.
        assertEquals("54.00", text(offer, R.id.tv_right_poundage));
        assertEquals("等额本息 年化7.8%", text(offer, R.id.tv_interest));
        assertEquals(MoneyFormatter.formatMoney(PrincipalAndInterestEquals.getMonthIncome(3600, 0.0065, 9)),
                text(offer, R.id.tv_right_interest_amount));

        offer.findViewById(R.id.relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the term picker is 12 months, and every figure on the offer is recalculated for
        // it.
        pick(offer, 1);
        assertEquals("12个月", text(offer, R.id.tv_lease));
        assertEquals("等额本息 年化8.4%", text(offer, R.id.tv_interest));
        double monthly = PrincipalAndInterestEquals.getMonthIncome(3600, 0.007, 12);
        assertEquals(MoneyFormatter.formatMoney(monthly), text(offer, R.id.tv_right_interest_amount));
        // Total interest is shown by String.valueOf without money formatting, so it is compared
        // the same way.
        assertEquals(String.valueOf(offer.calculateTotalInterest(monthly, 3600, 0.007, 12)),
                text(offer, R.id.tv_right_interest));

        tapOnceLoaded(offer, R.id.ll_contract_template); // the list opens once the templates have arrived
        Intent templates = shadowOf(offer).getNextStartedActivity();
        assertEquals(ContractTemplateListActivity.class.getName(), templates.getComponent().getClassName());
        // The template list is handed over as an intent extra with the two templates the backend
        // returns.
        assertEquals(2, ((List<?>) templates.getExtras().get("templateList")).size());

        ((CheckBox) offer.findViewById(R.id.cb_chected)).setChecked(false);
        offer.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the agreement box unticked, confirming shows a toast and the offer screen stays
        // open.
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) offer.findViewById(R.id.cb_chected)).setChecked(true);
        offer.findViewById(R.id.tv_confirm).performClick();
        idleUntil(offer::isFinishing);
        Intent sign = shadowOf(offer).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), sign.getComponent().getClassName());
        // Confirming opens the signing page with the "RZ" jump tag and the RZ contract name, and
        // the offer screen closes.
        assertEquals("RZ", sign.getStringExtra("jump"));
        assertEquals(ContractApi.RZ_CONTRACT, sign.getStringExtra("name"));

        // The signing page: the web view loads it; its script posts the signature and calls the bridge.
        AgreementWebActivity page = Robolectric.buildActivity(AgreementWebActivity.class, sign).setup().get();
        assertEquals(ContractApi.RZ_CONTRACT, text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.web_view);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The signing URL's query carries the tag, the sign number and the user id; the test sends
        // the latter two in its own signature post.
        assertEquals("RZ", loaded.getQueryParameter("tag"));
        String reply = post(ContractApi.SIGN_PATH, "signNo=" + loaded.getQueryParameter("signNo")
                + "&userId=" + loaded.getQueryParameter("userId"));
        AgreementWebActivity.JsBridge bridge = (AgreementWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("obj");
        assertNotNull(bridge);
        // The bridge is called the way the page's script would call it: first signing finished,
        // then the close call with the backend's reply, which closes the page.
        bridge.SignFinish("1");
        bridge.sureClosePage(reply);
        assertTrue(page.isFinishing());

        synchronized (backend.state()) {
            LeaseOrder order = (LeaseOrder) user.orders.get(0);
            assertEquals(Order.RZ, order.kind);
            // The order takes the 12-month term chosen on the offer, not the 9 months it started
            // on, and its number is written back to the application.
            assertEquals(12, order.term); // the term chosen
            assertEquals(3600, order.principal, 0);
            assertEquals(54, order.fee, 0);
            assertEquals(order.orderNo, application.orderNo);
            assertEquals(4, order.orderStatus);
            assertEquals(5, backend.state().rzStatus(user));
        }
        RzOrdersTest.OrderList list = RzOrdersTest.openOrders();
        idleUntil(() -> list.rows() == 1);
        assertEquals("受理中", list.text(0, R.id.tv_repayment_state));
        assertEquals("期限：12个月", list.text(0, R.id.tv_deadline));
        // An order that is still being processed shows "受理中", and its this-period button is not
        // shown.
        assertFalse(list.row(0).findViewById(R.id.tv_this_repo).isShown());
    }
}
