/*
 * Tests the HZ application flow end to end against the test backend. A fully certified user is set
 * up directly in the backend state. The application screen computes fee, interest and total from
 * the picked term and the typed amount, and confirming opens the contract signing page. Signing is
 * played by posting to the backend's sign endpoint and calling the page's JavaScript bridge by
 * reflection, after which home and the order list are checked. Other tests cover refused amounts,
 * the contract template PDF download and the page shown after submission, and the static helpers
 * are package-visible so other tests can use them.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.home.AgreementWebActivity;
import com.dalritor.policy.ui.home.ApplyForPolicyActivity;
import com.dalritor.policy.ui.home.ContractTemplateDetailActivity;
import com.dalritor.policy.ui.home.ContractTemplateListActivity;
import com.dalritor.policy.ui.home.PolicyDetailActivity;
import com.dalritor.policy.ui.user.authenticationmodule.RzAndHzSelectDayActivity;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import backend.BankCard;
import backend.ContractApi;
import backend.LeaseOrder;
import backend.Order;
import backend.User;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class HzApplyTest extends BackendTestSupport {

    /** A user whose HZ certification is complete (policy with insurer 1: limit 10000, 0.0005 a day). */
    static User certified(String phone) {
        User u = signedIn(phone);
        synchronized (backend.state()) {
            // All six HZ steps are marked done under the state lock, along with the certificate
            // fields and a bank card in the user's name.
            for (String step : new String[]{User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY, User.POLICY_MAIL}) {
                u.auth.put(step, User.DONE);
            }
            u.cert.realName = "张三";
            u.cert.idNo = "110101199001011234";
            u.cert.policyCompany = "中国人民财产保险";
            u.cert.policyCompanyCode = 1;
            u.cert.policyNo = "PDAA2020110100000001";
            u.card = new BankCard("BC1", "6222020200112233445", "张三", phone);
        }
        return u;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into a field as the keyboard does (the field's own text changes, not a new one set). */
    static void type(TextView field, String value) {
        // Each call fires the field's text watchers, so the figures read below update without a
        // confirm click.
        field.getEditableText().replace(0, field.length(), value);
    }

    static void click(android.app.Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        a.findViewById(id).performClick();
    }

    private static PolicyDetailActivity applyScreen() throws Exception {
        PolicyDetailActivity apply = Robolectric.buildActivity(PolicyDetailActivity.class).setup().get();
        // The screen is ready once the credit view's private values field holds 10000.0, insurer
        // 1's limit, and the template list has arrived; both fields are read by reflection.
        idleUntil(() -> "10000.0".equals(ReflectionHelpers.getField(apply.findViewById(R.id.cpv_finance), "values"))
                && ReflectionHelpers.getField(apply, "contractTemplates") != null);
        return apply;
    }

    /** Picks a term in the picker the screen opens; returns the picker's row texts. */
    private static String[] pickTerm(PolicyDetailActivity apply, int row) {
        // The term row opens RzAndHzSelectDayActivity, and the recorded intent is rebuilt into a
        // real picker.
        click(apply, R.id.relative);
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(RzAndHzSelectDayActivity.class.getName(), pick.getComponent().getClassName());
        RzAndHzSelectDayActivity picker = Robolectric.buildActivity(RzAndHzSelectDayActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.lv_select_day);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            // Each row view is built from the adapter with no view to reuse, only to read its
            // label.
            rows[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_select_day)).getText().toString();
        }
        // Clicking a row finishes the picker; the idle lets the pick show on the application
        // screen, as tv_lease does in the first test.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(picker.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /** Applies through the screen (amount, term row) and returns the signing screen it opens. */
    static AgreementWebActivity applied(String amount, int termRow) throws Exception {
        PolicyDetailActivity apply = applyScreen();
        pickTerm(apply, termRow);
        type(apply.findViewById(R.id.tv_right_text), amount);
        // Confirm finishes the application screen once the backend accepts, and the signing page's
        // intent is then the next one started.
        click(apply, R.id.tv_confirm);
        idleUntil(apply::isFinishing);
        Intent sign = shadowOf(apply).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), sign.getComponent().getClassName());
        return Robolectric.buildActivity(AgreementWebActivity.class, sign).setup().get();
    }

    @Test
    public void theCreditLineTermAndAmountGiveTheFiguresAndTheApplicationOpensSigning() throws Exception {
        User user = certified("13700000001");
        PolicyDetailActivity apply = applyScreen();
        // Row 2 of the five terms is 30 days.
        assertArrayEquals(new String[]{"7天", "15天", "30天", "60天", "90天"}, pickTerm(apply, 2));
        assertEquals("30天", text(apply, R.id.tv_lease));

        type(apply.findViewById(R.id.tv_right_text), "5000");
        // At 5000 for 30 days the fee is 8% of 5000 = 400.00 and the interest 0.0005 × 5000 × 30 =
        // 75.00. The total is 5000 + 75 = 5075.00, so the fee is not part of it.
        assertEquals("8%*5000", text(apply, R.id.tv_poundage));
        assertEquals("400.00", text(apply, R.id.tv_right_poundage));
        assertEquals("0.5‰*5000*30", text(apply, R.id.tv_interest));
        assertEquals("75.00", text(apply, R.id.tv_right_interest));
        assertEquals("5075.00", text(apply, R.id.tv_right_interest_amount));

        pickTerm(apply, 3); // 60 days and more: bought back in two halves, the same when the amount is typed
        // At 60 days the interest is 0.0005 × 5000 × 60 = 150.00, and each half is 5000 / 2 + 150
        // / 2 = 2575.00; typing the same amount again must keep that split.
        assertEquals("150.00", text(apply, R.id.tv_right_interest));
        assertEquals("2575.00", text(apply, R.id.tv_right_interest_amount));
        type(apply.findViewById(R.id.tv_right_text), "5000");
        assertEquals("2575.00", text(apply, R.id.tv_right_interest_amount));
        // Row 0, 7 days: the fee rate drops to 4%, the interest is 0.0005 × 5000 × 7 = 17.50 and
        // the total 5017.50.
        pickTerm(apply, 0);
        assertEquals("4%*5000", text(apply, R.id.tv_poundage));
        assertEquals("5017.50", text(apply, R.id.tv_right_interest_amount));

        click(apply, R.id.tv_confirm);
        idleUntil(apply::isFinishing);
        Intent sign = shadowOf(apply).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), sign.getComponent().getClassName());
        // The signing intent carries jump HZ, the HZ contract name and a url with a signNo, and
        // fetching that url shows the daily rate 0.0005 in the contract text.
        assertEquals("HZ", sign.getStringExtra("jump"));
        assertEquals(ContractApi.HZ_CONTRACT, sign.getStringExtra("name"));
        assertTrue(sign.getStringExtra("webUrl").contains("signNo="));
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(sign.getStringExtra("webUrl")).build())
                .execute().body().string().contains("日利率：0.0005；"));
        assertTrue(user.orders.isEmpty()); // an order only once it is signed
        // The one contract holds the last pick: 7 days and 5000.
        assertEquals(1, user.contracts.size());
        assertEquals(7, user.contracts.get(0).order.term);
        assertEquals(5000, user.contracts.get(0).order.principal, 0);
    }

    @Test
    public void amountsUnderTheMinimumOffTheStepOrOverTheLimitOrUntickedAreRefused() throws Exception {
        certified("13700000002");
        PolicyDetailActivity apply = applyScreen();
        TextView amount = apply.findViewById(R.id.tv_right_text);
        // Each amount is refused on confirm with its own toast: 900 is under the 1000 minimum,
        // 1050 is not a multiple of 100, 10100 is over the 10000 limit, and 99999999999 is past
        // Integer.MAX_VALUE (2147483647) yet still reads as over the limit.
        String[][] cases = {{"900", "输入金额不能小于1000"}, {"1050", "请输入100的整数倍"}, {"10100", "输入金额不能大于授信额度"},
                {"99999999999", "输入金额不能大于授信额度"}};
        for (String[] c : cases) {
            type(amount, c[0]);
            ShadowToast.reset();
            click(apply, R.id.tv_confirm);
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
            // A refused amount leaves the total empty.
            assertEquals("", text(apply, R.id.tv_right_interest_amount));
        }
        ShadowToast.reset();
        pickTerm(apply, 1); // a term picked after an amount past an int is refused the same way
        assertEquals("输入金额不能大于授信额度", ShadowToast.getTextOfLatestToast());
        // A valid 1000 with the agreement box clicked off is refused only for the box.
        type(amount, "1000");
        apply.findViewById(R.id.cb_chected).performClick();
        click(apply, R.id.tv_confirm);
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after the refusal brings no delayed finish either.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void aTemplateRowOpensItsPdfDownloadedIntoThePager() throws Exception {
        certified("13700000003");
        PolicyDetailActivity apply = applyScreen();
        // The template list has two rows, and row 1 opens ContractTemplateDetailActivity titled
        // with that template's name.
        click(apply, R.id.ll_contract_template);
        Intent listIntent = shadowOf(apply).getNextStartedActivity();
        assertEquals(ContractTemplateListActivity.class.getName(), listIntent.getComponent().getClassName());
        ContractTemplateListActivity list = Robolectric.buildActivity(ContractTemplateListActivity.class, listIntent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("保单转让及回购确认书", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_template_name)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ContractTemplateDetailActivity.class.getName(), open.getComponent().getClassName());
        ContractTemplateDetailActivity pdf = Robolectric.buildActivity(ContractTemplateDetailActivity.class, open).setup().get();
        assertEquals("保单转让及回购确认书", text(pdf, R.id.tv_title));
        ViewGroup container = pdf.findViewById(R.id.relative);
        // The PDF pager is added to the container only after the download, hence the wait for it
        // as the single child.
        idleUntil(() -> container.getChildCount() == 1
                && container.getChildAt(0) instanceof es.voghdev.pdfviewpager.library.RemotePDFViewPager);
        // The cached HZ002.pdf must match byte for byte what the backend serves at the row's
        // webUrl.
        File saved = new File(pdf.getCacheDir(), "HZ002.pdf");
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(open.getStringExtra("webUrl")).build())
                .execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        assertNotNull(((android.support.v4.view.ViewPager) container.getChildAt(0)).getAdapter());
    }

    /** Plays the signing page's confirm button: signs on the backend and, on success, tells the bridge. */
    static String signOnPage(AgreementWebActivity page) throws Exception {
        WebView web = page.findViewById(R.id.web_view);
        // signNo and userId come from the query of the url the page loaded, which is what the
        // page's own button sends.
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        String reply = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + backend.port() + ContractApi.SIGN_PATH)
                .post(new FormBody.Builder().add("signNo", url.getQueryParameter("signNo"))
                        .add("userId", url.getQueryParameter("userId")).build()).build()).execute().body().string();
        // Only a reply with code 200 reaches SignFinish("1"). A refused signing leaves the bridge
        // untouched and only returns the reply for sureClosePage.
        if (reply.contains("\"code\":200")) {
            bridge(page, "SignFinish", "1");
        }
        return reply;
    }

    /** Calls a method of the JS interface object the screen registered as "obj". */
    static void bridge(AgreementWebActivity page, String method, String arg) throws Exception {
        Object obj = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("obj");
        // getMethod looks for a public method with exactly one String parameter and throws
        // NoSuchMethodException when there is none.
        obj.getClass().getMethod(method, String.class).invoke(obj, arg);
    }

    @Test
    public void signingKeepsTheUserOnThePageThenClosesItAndHomeAndOrdersShowTheOrder() throws Exception {
        User user = certified("13700000004");
        MainFragment tabs = Robolectric.buildActivity(MainFragment.class).setup().get();
        // Home is opened first so that its later change to 审核中 shows the signing reached it.
        idleUntil(() -> "立即申请".equals(text(tabs, R.id.tv_insurance_apply)));

        // Applies for 3000 over 15 days, term row 1.
        AgreementWebActivity page = applied("3000", 1);
        assertEquals(ContractApi.HZ_CONTRACT, text(page, R.id.tv_title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("&tag=HZ"));
        String reply = signOnPage(page);
        // After SignFinish the back arrow is hidden and the back key is swallowed, so the user
        // stays on the page while the order already exists.
        assertEquals(View.GONE, page.findViewById(R.id.iv_left).getVisibility());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals(1, user.orders.size());

        // sureClosePage with the success reply closes the page, and the home tab, still open,
        // turns to 审核中.
        bridge(page, "sureClosePage", reply);
        assertTrue(page.isFinishing());
        idleUntil(() -> "审核中".equals(text(tabs, R.id.tv_insurance_apply)));

        Intent mine = new Intent().putExtra("TAG", "HZ_TAG");
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, mine).setup().get();
        // The order list fills asynchronously, and the number view may not exist until the first
        // row is bound, hence the null check.
        idleUntil(() -> orders.findViewById(R.id.tv_order_number) != null
                && user.orders.get(0).orderNo.equals(text(orders, R.id.tv_order_number)));
        assertEquals("审核中", text(orders, R.id.tv_repayment_state));
    }

    @Test
    public void aSigningPageThatIsNoLongerValidToastsItsMessageAndCloses() throws Exception {
        User user = certified("13700000005");
        AgreementWebActivity first = applied("2000", 1);
        applied("2000", 1); // a newer application voids the first contract
        // The first page's signing is refused, so SignFinish never runs. The back arrow stays
        // visible, sureClosePage toasts the backend's message and closes the page, and no order is
        // made.
        bridge(first, "sureClosePage", signOnPage(first));
        assertEquals("合同已失效，请重新申请", ShadowToast.getTextOfLatestToast());
        assertTrue(first.isFinishing());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_left).getVisibility());
        assertTrue(user.orders.isEmpty());
    }

    @Test
    public void theSubmittedPageRefreshesHomeAndClosesFromItsButtonAndItsBackArrow() throws Exception {
        User user = certified("13700000006");
        // An HZ order signed at the backend's current time, its status refreshed for that moment,
        // so home shows 审核中.
        LeaseOrder order = new LeaseOrder(Order.HZ, "HZ-SUBMITTED", 2000, 15, 0.0005, 80, null, "CT-SUBMITTED");
        synchronized (backend.state()) {
            order.signTime = backend.state().now();
            order.refreshStatus(order.signTime);
            user.orders.add(order);
        }
        MainFragment tabs = Robolectric.buildActivity(MainFragment.class).setup().get();
        idleUntil(() -> "审核中".equals(text(tabs, R.id.tv_insurance_apply)));

        // home's 审核中 entry (HomeFragment.navigateHzPage case 4) starts nothing yet: opened as it would
        ApplyForPolicyActivity submitted = Robolectric.buildActivity(ApplyForPolicyActivity.class).setup().get();
        backend.state().shiftClock(backend.state().reviewMillis()); // the review passes: an order to buy back
        // Confirm closes the page at once, and home's reload then shows 立即回购.
        click(submitted, R.id.tv_confirm);
        assertTrue(submitted.isFinishing());
        idleUntil(() -> "立即回购".equals(text(tabs, R.id.tv_insurance_apply)));

        ApplyForPolicyActivity again = Robolectric.buildActivity(ApplyForPolicyActivity.class).setup().get();
        synchronized (backend.state()) {
            // The orders are cleared before the back arrow closes the page, so home's reload turns
            // back to 立即申请.
            user.orders.clear();
        }
        again.findViewById(R.id.ll_left).performClick();
        assertTrue(again.isFinishing());
        idleUntil(() -> "立即申请".equals(text(tabs, R.id.tv_insurance_apply)));
    }
}
