/*
 * Covers the paper-policy screens: EntityGuaranteeSlip with its retain-custody and mail-back rows,
 * the RetainCustodyActivity confirmation, and the ApplyForExpressActivity form with its
 * CityDialogActivity region picker. withPolicy prepares a signed-in user whose backend record has
 * the policy-mail step done and an HZ order of the given status. Tests move between screens by
 * reading the intent each tap starts and building the next activity from it. Backend fields are
 * read and written under the backend state's lock, so they do not interleave with requests the
 * screens have in flight. A row that still allows a step opens the next screen and finishes the
 * status screen; rows for a done or pending step start nothing.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.policy.ui.user.CityDialogActivity;
import com.dalritor.policy.ui.user.entityguaranteealip.ApplyForExpressActivity;
import com.dalritor.policy.ui.user.entityguaranteealip.EntityGuaranteeSlip;
import com.dalritor.policy.ui.user.entityguaranteealip.RetainCustodyActivity;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PreferenceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Order;
import backend.PaperPolicy;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class PaperPolicyTest extends BackendTestSupport {

    /** A signed-in user whose paper policy is held and whose HZ order is completed (or still running). */
    private static User withPolicy(String phone, int hzOrderStatus) {
        User u = signedIn(phone);
        // The auth entry and order are added under the lock, since a screen built right afterwards
        // may already be requesting this user's state.
        synchronized (backend.state()) {
            u.auth.put(User.POLICY_MAIL, User.DONE);
            // Using "HZ" plus the phone as the order number keeps each test's order distinct; the
            // status is passed through as given.
            u.orders.add(new Order(Order.HZ, "HZ" + phone, hzOrderStatus));
        }
        return u;
    }

    private static TextView content(Activity slip, int row) {
        // The value text is taken as the second child of the PreferenceItem's first child. This
        // cast chain depends on that layout and fails with a ClassCastException if it changes.
        return (TextView) ((ViewGroup) ((PreferenceItem) slip.findViewById(row)).getChildAt(0)).getChildAt(1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    /** The status screen, once its status reply has filled the apply row. */
    private static EntityGuaranteeSlip slip(Intent intent) throws Exception {
        EntityGuaranteeSlip slip = (intent == null ? Robolectric.buildActivity(EntityGuaranteeSlip.class)
                : Robolectric.buildActivity(EntityGuaranteeSlip.class, intent)).setup().get();
        // The wait ends only when the apply row has text. A screen whose apply row stays empty,
        // such as after a retention, must be built directly instead, or this wait never ends.
        idleUntil(() -> !content(slip, R.id.item_apply_express).getText().toString().isEmpty());
        return slip;
    }

    /** Taps a view and returns the screen it started, or null; idles so ButterKnife takes the next click. */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is null when the tap started no activity, which the tests use to prove a row
        // is inert.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the row of the list that shows name. */
    private static void pick(CityDialogActivity dialog, int list, String name) {
        ListView lv = dialog.findViewById(list);
        assertEquals(View.VISIBLE, lv.getVisibility());
        // Rows come from the adapter rather than from the ListView's children, so the search works
        // even if the list was never laid out. Each row passed to performItemClick is a fresh view
        // from getView.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (name.equals(((TextView) row.findViewById(R.id.tv_item_city_name)).getText().toString())) {
                lv.performItemClick(row, i, 0);
                return;
            }
        }
        // An unlisted name fails the test instead of silently picking nothing.
        throw new AssertionError(name + " not listed");
    }

    /** Picks a region in the city dialog the express form opens. */
    private static CityDialogActivity region(ApplyForExpressActivity form, String... names) {
        Intent next = tap(form, R.id.rl_select_location);
        assertEquals(CityDialogActivity.class.getName(), next.getComponent().getClassName());
        CityDialogActivity dialog = Robolectric.buildActivity(CityDialogActivity.class, next).setup().get();
        // Names are picked in list order (province, city, district). Passing fewer names leaves
        // the later lists untouched, which the incomplete-region test relies on.
        int[] lists = {R.id.lv_city_list1, R.id.lv_city_list2, R.id.lv_city_list3};
        for (int i = 0; i < names.length; i++) {
            pick(dialog, lists[i], names[i]);
        }
        // Completing with fewer than three picks is refused with a toast, and the dialog stays
        // open.
        tap(dialog, R.id.tv_city_complete);
        return dialog;
    }

    private static ActivityController<ApplyForExpressActivity> expressForm() throws Exception {
        Intent next = tap(slip(null), R.id.item_apply_express);
        // The apply row starts the form with extra state 4, while the retain row uses 2.
        assertEquals(4, next.getIntExtra("state", -1));
        return Robolectric.buildActivity(ApplyForExpressActivity.class, next).setup();
    }

    @Test
    public void theRowsShowTheBackendStateAndOpenTheNextStep() throws Exception {
        withPolicy("13500000001", 5);
        EntityGuaranteeSlip slip = slip(null);
        assertEquals("未留存", content(slip, R.id.item_retain_custody).getText().toString());
        assertEquals("未回递", content(slip, R.id.item_apply_express).getText().toString());
        Intent retain = tap(slip, R.id.item_retain_custody);
        assertEquals(RetainCustodyActivity.class.getName(), retain.getComponent().getClassName());
        assertEquals(2, retain.getIntExtra("state", -1));
        // Opening the next step finishes the status screen, so the test builds a new one to try
        // the other row.
        assertTrue(slip.isFinishing());

        EntityGuaranteeSlip again = slip(null);
        Intent express = tap(again, R.id.item_apply_express);
        assertEquals(ApplyForExpressActivity.class.getName(), express.getComponent().getClassName());
        assertEquals(4, express.getIntExtra("state", -1));
        assertTrue(again.isFinishing());
    }

    @Test
    public void keepingInCustodyIsConfirmedAndTheRowsThenShowIt() throws Exception {
        User u = withPolicy("13500000002", 5);
        RetainCustodyActivity retain = Robolectric.buildActivity(RetainCustodyActivity.class,
                tap(slip(null), R.id.item_retain_custody)).setup().get();
        assertEquals("您的【保单售后回租】订单到期，如您希望继续将保单正本原件留存我司，请申请【保单留存】服务。",
                text(retain, R.id.tv_content));
        assertEquals("确定", text(retain, R.id.tv_insurance_apply));
        assertTrue(retain.findViewById(R.id.tv_insurance_apply).isClickable());
        // Confirming marks the policy retained on the backend, finishes this screen and starts the
        // status screen again.
        retain.findViewById(R.id.tv_insurance_apply).performClick();
        idleUntil(retain::isFinishing);
        Intent back = shadowOf(retain).getNextStartedActivity();
        assertEquals(EntityGuaranteeSlip.class.getName(), back.getComponent().getClassName());
        synchronized (backend.state()) {
            assertTrue(u.paperPolicy.retained);
        }

        // This screen is built directly rather than through slip(), because after a retention the
        // apply row stays empty.
        EntityGuaranteeSlip slip = Robolectric.buildActivity(EntityGuaranteeSlip.class, back).setup().get();
        idleUntil(() -> "已留存".equals(content(slip, R.id.item_retain_custody).getText().toString()));
        assertEquals(color(R.color.blue_color), content(slip, R.id.item_retain_custody).getCurrentTextColor());
        assertEquals("", content(slip, R.id.item_apply_express).getText().toString());
        // Once the policy is retained, neither row starts a screen.
        assertNull(tap(slip, R.id.item_retain_custody));
        assertNull(tap(slip, R.id.item_apply_express));
    }

    @Test
    public void mailBackSendsWhatTheUserTypedAndPickedAndTheReviewSendsItBack() throws Exception {
        User u = withPolicy("13500000003", 5);
        ActivityController<ApplyForExpressActivity> c = expressForm();
        ApplyForExpressActivity form = c.get();
        type(form, R.id.ed_input_name, "张三");
        type(form, R.id.ed_input_phone_numner, "13911112222");
        CityDialogActivity dialog = region(form, "广东省", "广州市", "天河区");
        assertTrue(dialog.isFinishing());
        assertEquals("广东省广州市天河区", text(form, R.id.tv_region));
        type(form, R.id.ed_detail_location, "天河路1号");
        // The backend receives the name, phone, the three region parts and the address as separate
        // fields, and sets the mail-back state to WAITING.
        tap(form, R.id.tv_insurance_apply);
        idleUntil(form::isFinishing);
        Intent back = shadowOf(form).getNextStartedActivity();
        assertEquals(EntityGuaranteeSlip.class.getName(), back.getComponent().getClassName());
        synchronized (backend.state()) {
            PaperPolicy p = u.paperPolicy;
            assertEquals(PaperPolicy.WAITING, p.billBack);
            assertEquals("张三", p.consigneeName);
            assertEquals("13911112222", p.phone);
            assertEquals("广东省/广州市/天河区/天河路1号", p.province + "/" + p.city + "/" + p.area + "/" + p.address);
        }
        c.destroy();

        EntityGuaranteeSlip waiting = slip(back);
        assertEquals("待处理", content(waiting, R.id.item_apply_express).getText().toString());
        assertNull(tap(waiting, R.id.item_retain_custody));
        assertNull(tap(waiting, R.id.item_apply_express));

        // Moving the backend clock forward by its review time completes the review. The next
        // status reply shows the apply row as mailed back in blue, with the retain row empty.
        backend.state().shiftClock(backend.state().reviewMillis());
        EntityGuaranteeSlip sent = slip(null);
        assertEquals("已回递", content(sent, R.id.item_apply_express).getText().toString());
        assertEquals(color(R.color.blue_color), content(sent, R.id.item_apply_express).getCurrentTextColor());
        assertEquals("", content(sent, R.id.item_retain_custody).getText().toString());
    }

    @Test
    public void emptyFieldsAndAnIncompleteRegionAreRefusedAndTheBackendRefusesABadPhone() throws Exception {
        User u = withPolicy("13500000004", 5);
        ActivityController<ApplyForExpressActivity> c = expressForm();
        ApplyForExpressActivity form = c.get();
        // Each tap shows the toast for the first field still missing: name, then region, then
        // address. The phone "12345" passes these client checks.
        tap(form, R.id.tv_insurance_apply);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_input_name, "李四");
        type(form, R.id.ed_input_phone_numner, "12345");
        tap(form, R.id.tv_insurance_apply);
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

        // With only two of three picks the dialog stays open, and the form's region stays empty.
        CityDialogActivity dialog = region(form, "上海市", "上海市");
        assertEquals("请选择完整城市", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        assertEquals("", text(form, R.id.tv_region));

        region(form, "上海市", "上海市", "徐汇区");
        tap(form, R.id.tv_insurance_apply);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ed_detail_location, "漕溪北路2号");
        tap(form, R.id.tv_insurance_apply);
        // Only the backend refuses the bad phone, so the test waits for that toast and then checks
        // the mail-back state is still NONE.
        idleUntil(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        synchronized (backend.state()) {
            assertEquals(PaperPolicy.NONE, u.paperPolicy.billBack);
        }
        c.destroy();
    }

    @Test
    public void aRetentionAfterAMailBackWasAskedForElsewhereIsRefusedByTheBackend() throws Exception {
        User u = withPolicy("13500000005", 5);
        RetainCustodyActivity retain = Robolectric.buildActivity(RetainCustodyActivity.class,
                tap(slip(null), R.id.item_retain_custody)).setup().get();
        synchronized (backend.state()) {
            // The state is changed after the screen has opened, as if a mail-back had been asked
            // for elsewhere. The backend then refuses the confirm with its message, and retained
            // stays false.
            u.paperPolicy.billBack = PaperPolicy.WAITING;
        }
        retain.findViewById(R.id.tv_insurance_apply).performClick();
        idleUntil(() -> "您已申请保单回递".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(retain.isFinishing());
        synchronized (backend.state()) {
            assertFalse(u.paperPolicy.retained);
        }
    }

    @Test
    public void aRefusedMailBackShowsTheRejectionAndTheRetainedRowKeepsItsColour() throws Exception {
        User u = withPolicy("13500000006", 5);
        synchronized (backend.state()) {
            u.paperPolicy.retained = true;
            u.paperPolicy.billBack = PaperPolicy.REFUSED;
        }
        EntityGuaranteeSlip slip = slip(null);
        assertEquals("已拒绝", content(slip, R.id.item_apply_express).getText().toString());
        assertEquals("已留存", content(slip, R.id.item_retain_custody).getText().toString());
        assertEquals(color(R.color.blue_color), content(slip, R.id.item_retain_custody).getCurrentTextColor());
        assertNull(tap(slip, R.id.item_retain_custody));
        assertNull(tap(slip, R.id.item_apply_express));
        // The refusal toast appears by the end of the two taps, neither of which starts a screen.
        assertEquals("很抱歉，您的申请未能通过，详情请咨询客服！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaleSessionClosesTheScreenAndClearsTheSession() throws Exception {
        withPolicy("13500000007", 5);
        // The backend never issued this token, so the status request is refused. The screen then
        // finishes and clears both the token and the user id.
        UserSession.putPref("rhtpolicytoken", "stale");
        EntityGuaranteeSlip slip = Robolectric.buildActivity(EntityGuaranteeSlip.class).setup().get();
        idleUntil(slip::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.isTokenEmpty());
        assertEquals("", UserSession.getUserId());
    }
}
