/*
 * Robolectric tests of binding a bank card against the in-process backend. A certified user opens
 * the card step from AuthenticationActivity, scans the card on the scanner screen driven by
 * runDevice, goes on to BankCardBindingActivity, requests an SMS code that the test reads back
 * from backend state, and submits it. Results then travel back from binding to card to chain as
 * codes 33 and 4. The other tests cover a short number, a short or wrong code,
 * MyBandCarkActivity's empty state and a token the backend does not know.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalritor.policy.ui.user.authenticationmodule.AuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.BankCardActivity;
import com.dalritor.policy.ui.user.authenticationmodule.BankCardBindingActivity;
import com.dalritor.policy.ui.user.authenticationmodule.MyBandCarkActivity;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.AuthenticationItem;
import com.dalritor.policy.widget.CommonEditText;
import com.dalritor.policy.widget.PreferenceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.CertApi;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class BankCardTest extends BackendTestSupport {

    /**
     * A 16-digit number; the masked view in MyBandCarkActivity shows only its last four digits,
     * 5678.
     */
    private static final String CARD = "6225880212345678";

    /** A signed-in user whose real name, email and driving licence are certified. */
    private static User certifiedUpToTheCard(String phone) {
        // The realName and idNo set here are what the binding screen later shows as holder and ID;
        // the three DONE steps come before the card step in the chain.
        User u = signedIn(phone);
        synchronized (backend.state()) {
            u.cert.realName = "张三";
            u.cert.idNo = "11010519491231002X";
            u.auth.put(User.ID, User.DONE);
            u.auth.put(User.EMAIL, User.DONE);
            u.auth.put(User.DRIVING, User.DONE);
        }
        return u;
    }

    private static String row(Activity a, int id) {
        // Reads the status text of a PreferenceItem row, for example 已认证 or 未认证.
        return ((PreferenceItem) a.findViewById(id)).getContent();
    }

    private static void tap(Activity a, int id) {
        // The one-click-per-frame guard is reopened by the idle, so repeated taps in one test all
        // register.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        a.findViewById(id).performClick();
    }

    /** The bank-card screen as the HZ chain opens it (request code 1). */
    private static ShadowActivity.IntentForResult openFromChain(AuthenticationActivity chain) throws Exception {
        // The chain's rows load asynchronously; waiting for the step before the card to show 已认证
        // ensures the card row is loaded before it is tapped.
        idleUntil(() -> "已认证".equals(row(chain, R.id.item_authentication_driving_license)));
        assertEquals("未认证", row(chain, R.id.item_authentication_bank_card));
        tap(chain, R.id.item_authentication_bank_card);
        ShadowActivity.IntentForResult started = shadowOf(chain).getNextStartedActivityForResult();
        assertEquals(BankCardActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code 1 is the code under which the chain later receives the card step's result.
        assertEquals(1, started.requestCode);
        return started;
    }

    /** Scans the card with the scanner (after granting its permissions) and goes on to the binding screen. */
    private static ShadowActivity.IntentForResult scanAndGoOn(BankCardActivity card) {
        // Tapping the scan icon makes the screen request, under code 2, all the permissions the
        // scanner needs.
        tap(card, R.id.iv_item_right);
        ShadowActivity.PermissionsRequest ask = shadowOf(card).getLastRequestedPermission();
        assertEquals(2, ask.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        // Clears the activity's pending-request flag, as the system does before it delivers an
        // answer, so a later request is not blocked.
        ReflectionHelpers.setField(card, "mHasCurrentPermissionsRequest", false);
        int[] granted = new int[ask.requestedPermissions.length];
        // Every requested permission is answered as granted, however many there are.
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        card.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);

        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        // The scanner is asked for orientation 2; 0 is only the default returned when the extra is
        // missing.
        assertEquals(2, scan.intent.getIntExtra("extra_card_orientation", 0));
        // The scanner screen is filled with the bank name and then the number, and its result
        // fills the two fields checked below.
        runDevice(card, com.sensetime.sample.common.bankcard.BankCardActivity.class, scan.intent, "招商银行", CARD);
        assertEquals("招商银行", ((TextView) card.findViewById(R.id.et_bankcard_name)).getText().toString());
        assertEquals(CARD, ((EditText) card.findViewById(R.id.et_bankcard_no)).getText().toString());

        tap(card, R.id.btn_click_submit);
        ShadowActivity.IntentForResult next = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(BankCardBindingActivity.class.getName(), next.intent.getComponent().getClassName());
        // A valid number moves on to the binding screen under request code 22.
        assertEquals(22, next.requestCode);
        return next;
    }

    /** The binding screen with the holder's name loaded and an SMS code sent; returns the code. */
    private static String askForCode(BankCardBindingActivity bind, User u) throws Exception {
        // The holder's name comes from an asynchronous profile lookup, so the test waits for it;
        // the other rows come from the card screen and the user's ID and phone.
        idleUntil(() -> "张三".equals(((AuthenticationItem) bind.findViewById(R.id.item_bankcard_username)).getContent()));
        assertEquals("招商银行", ((AuthenticationItem) bind.findViewById(R.id.item_bankcard_name)).getContent());
        assertEquals(CARD, ((AuthenticationItem) bind.findViewById(R.id.item_bankcard_no)).getContent());
        assertEquals("11010519491231002X", ((AuthenticationItem) bind.findViewById(R.id.item_bankcard_cardid)).getContent());
        assertEquals(u.phone, ((AuthenticationItem) bind.findViewById(R.id.item_bankcard_phone)).getContent());
        TextView vcode = bind.findViewById(R.id.tv_vcode);
        tap(bind, R.id.tv_vcode);
        // Sending the code disables the button and starts a countdown whose text ends in 秒后重新获取.
        idleUntil(() -> !vcode.isEnabled());
        assertTrue(vcode.getText().toString(), vcode.getText().toString().endsWith("秒后重新获取"));
        synchronized (backend.state()) {
            // The backend files each SMS under the phone and the purpose joined with the card
            // request's number, so this is the code sent for this binding.
            return backend.state().lastSms(u.phone, CertApi.SMS_BIND_CARD + ":" + u.cert.cardRequest.requestNo);
        }
    }

    private static void typeCode(BankCardBindingActivity bind, String code) {
        ((CommonEditText) bind.findViewById(R.id.et_bankcard_code)).setText(code);
        // tap idles first, so the one-click-per-frame guard is open for this submit.
        tap(bind, R.id.btn_click_submit);
    }

    @Test
    public void aScannedCardIsBoundWithTheSmsCodeAndShownAsMyCard() throws Exception {
        User u = certifiedUpToTheCard("13900000081");
        // Granted up front, so the chain's camera and contacts prompts need no answering.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        AuthenticationActivity chain = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ShadowActivity.IntentForResult cardStart = openFromChain(chain);
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, cardStart.intent).setup().get();
        ShadowActivity.IntentForResult bindStart = scanAndGoOn(card);

        BankCardBindingActivity bind = Robolectric.buildActivity(BankCardBindingActivity.class, bindStart.intent).setup().get();
        typeCode(bind, askForCode(bind, u));
        // Binding completes asynchronously; by then the wait dialog must be closed.
        idleUntil(bind::isFinishing);
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        // 33 is the success code of the binding screen; the card screen answers it by finishing
        // with 4, which the chain turns into 已认证.
        assertEquals(33, shadowOf(bind).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Results are handed back by hand, innermost screen first, because activities built
        // separately by Robolectric do not pass results to one another.
        shadowOf(card).receiveResult(bindStart.intent, shadowOf(bind).getResultCode(), null);
        assertTrue(card.isFinishing());
        assertEquals(4, shadowOf(card).getResultCode());
        shadowOf(chain).receiveResult(cardStart.intent, shadowOf(card).getResultCode(), null);
        assertEquals("已认证", row(chain, R.id.item_authentication_bank_card));

        synchronized (backend.state()) {
            // Backend state confirms the card was stored with the scanned number, the bank and the
            // certified holder's name.
            assertEquals(CARD, u.card.cardNo);
            assertEquals("招商银行", u.card.bankName);
            assertEquals("张三", u.card.holder);
            assertTrue(u.done(User.BANK));
        }

        MyBandCarkActivity mine = Robolectric.buildActivity(MyBandCarkActivity.class).setup().get();
        TextView name = mine.findViewById(R.id.tv_bankcard_cardname);
        // My-card loads asynchronously; the bank name appearing marks that the load is done.
        idleUntil(() -> "招商银行".equals(name.getText().toString()));
        // The number is masked as three groups of stars followed by its last four digits.
        assertEquals("* * * *   * * * *   * * * *   5678",
                ((TextView) mine.findViewById(R.id.tv_bankcard_cardno)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.web_started).getVisibility());
        // With a card present, both the loading view and the empty-state view are hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.ll_load_bank_card).getVisibility());
    }

    @Test
    public void aShortNumberOrCodeAndAWrongCodeAreRefused() throws Exception {
        User u = certifiedUpToTheCard("13900000082");
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        ((EditText) card.findViewById(R.id.et_bankcard_no)).setText("62258802123");
        // An 11-digit number is refused with a toast, and no screen is started.
        tap(card, R.id.btn_click_submit);
        assertEquals("银行卡卡号输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivityForResult());

        // The same card screen is then used with a scanned, valid number.
        ShadowActivity.IntentForResult bindStart = scanAndGoOn(card);
        BankCardBindingActivity bind = Robolectric.buildActivity(BankCardBindingActivity.class, bindStart.intent).setup().get();
        String code = askForCode(bind, u);
        // A 3-character code is refused at once, with no request to the backend.
        typeCode(bind, "123");
        assertEquals("请输入正确验证码", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that is sure to differ from the one sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        typeCode(bind, wrong);
        // A wrong code of the right length still goes to the backend, with a wait dialog shown
        // until the answer arrives.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isShowing());
        assertFalse(bind.isFinishing());
        synchronized (backend.state()) {
            // After a refused code the user has no card and the bank step is not done.
            assertNull(u.card);
            assertFalse(u.done(User.BANK));
        }

        // Back without binding: the card screen stays open and nothing is reported to the chain
        shadowOf(card).receiveResult(bindStart.intent, Activity.RESULT_CANCELED, null);
        assertFalse(card.isFinishing());
    }

    @Test
    public void withoutACardMyCardShowsTheEmptyStateAndAStaleSessionClosesIt() throws Exception {
        // signedIn alone gives the user no card.
        signedIn("13900000083");
        MyBandCarkActivity mine = Robolectric.buildActivity(MyBandCarkActivity.class).setup().get();
        // The empty-state layout becomes visible once the backend reports that there is no card.
        idleUntil(() -> mine.findViewById(R.id.ll_load_bank_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.web_started).getVisibility());
        // The bank name stays empty when no card is loaded.
        assertEquals("", ((TextView) mine.findViewById(R.id.tv_bankcard_cardname)).getText().toString());

        // A token the backend never issued makes the lookup fail as an expired login.
        UserSession.putPref("rhtpolicytoken", "stale");
        MyBandCarkActivity stale = Robolectric.buildActivity(MyBandCarkActivity.class).setup().get();
        idleUntil(stale::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The expired login also clears the stored user id.
        assertEquals("", UserSession.getUserId());
    }
}
