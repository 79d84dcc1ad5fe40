/*
 * Robolectric tests of the certification status screens. UserAuthenticationActivity summarises two
 * chains and opens them; AuthenticationActivity and PolicyRentingAuthenticationActivity show each
 * step's status from the backend and open only the step that is due next. Each test seeds one
 * user's steps in backend state, builds a screen, answers its camera and then contacts prompts,
 * and polls the rows until the backend's answer shows. The RZ test also follows a card binding, to
 * check that the overview's cached status is replayed, then cleared, and then reloaded.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalritor.policy.ui.user.authenticationmodule.AuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.BankCardActivity;
import com.dalritor.policy.ui.user.authenticationmodule.BankCardBindingActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyRentingAuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.RealNameActivity;
import com.dalritor.policy.ui.user.authenticationmodule.UserAuthenticationActivity;
import com.dalritor.policy.util.PrefsHelper;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import backend.User;

@RunWith(RobolectricTestRunner.class)
public class CertificationStatusTest extends BackendTestSupport {

    /**
     * Preference key under which the overview caches the status answer it loaded.
     */
    private static final String CACHE = "rhtauthentication";

    /**
     * Marks the given steps DONE directly in backend state, skipping their screens.
     */
    private static User userWith(String phone, String... done) {
        User user = signedIn(phone);
        synchronized (backend.state()) {
            for (String step : done) {
                user.auth.put(step, User.DONE);
            }
        }
        return user;
    }

    /** Builds a status screen and grants camera, then contacts, as its prompts ask. */
    private static <T extends Activity> T openGranted(Class<T> type, Intent intent) {
        // Each status screen asks for camera under request 1 and for contacts under request 2 only
        // after the first is answered, so the grants must come in this order.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        grant(screen, 1, Manifest.permission.CAMERA);
        grant(screen, 2, Manifest.permission.READ_CONTACTS);
        return screen;
    }

    /** Answers the screen's last prompt as refused: denied for good, or cancelled (empty arrays). */
    private static void refuse(Activity screen, int requestCode, String permission, boolean cancelled) {
        // The request must match the prompt the screen made last.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        // Cleared as the system does before it answers, so a further request would not be blocked.
        ReflectionHelpers.setField(screen, "mHasCurrentPermissionsRequest", false);
        // A cancelled prompt reaches the callback with empty arrays; a refused one carries the
        // permission with PERMISSION_DENIED.
        screen.onRequestPermissionsResult(requestCode, cancelled ? new String[0] : request.requestedPermissions,
                cancelled ? new int[0] : new int[]{PackageManager.PERMISSION_DENIED});
    }

    private static String row(Activity screen, int id) {
        return ((PreferenceItem) screen.findViewById(id)).getContent();
    }

    /** Taps a view and returns the screen it started for a result (request code 1 unless said), or null. */
    private static Intent tap(Activity screen, int id, int requestCode) {
        // Drains intents started earlier, so the one read after the click comes from this tap.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // screens started before this tap
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        screen.findViewById(id).performClick();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        // A started screen must use the expected request code, or the test fails.
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private static String opened(Activity screen, int id) {
        Intent next = tap(screen, id, 1);
        // Null means the tap started nothing, for example on a step that is already done or not
        // yet due.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String stored() {
        // Reads the cached status string, which is null when nothing is stored.
        return UserSession.getStoredValue(PrefsHelper.getInstance(RuntimeEnvironment.getApplication()), CACHE);
    }

    @Test
    public void theOverviewShowsEachChainsStateAndOpensIt() throws Exception {
        // All six steps are done, so the after-sale (HZ) summary reaches 已认证, while the renting
        // (RZ) summary still reads 未认证.
        userWith("13720000001", User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY, User.POLICY_MAIL);
        UserAuthenticationActivity overview = openGranted(UserAuthenticationActivity.class, null);
        idleUntil(() -> "已认证".equals(row(overview, R.id.item_after_sale_authentication)));
        assertEquals("未认证", row(overview, R.id.item_renting_authentication));
        // The cached answer holds HZstatus "30" once every HZ step is done.
        assertTrue(stored().contains("\"HZstatus\":\"30\""));

        assertEquals(AuthenticationActivity.class.getName(), opened(overview, R.id.item_after_sale_authentication));
        assertEquals(PolicyRentingAuthenticationActivity.class.getName(), opened(overview, R.id.item_renting_authentication));
    }

    @Test
    public void theHzChainShowsEachStepFromTheBackendAndOpensOnlyTheNextOne() throws Exception {
        // The policy step is seeded as PENDING with a submission time, so its row reads 认证中 and
        // the step after it stays locked.
        User user = userWith("13720000002", User.ID, User.EMAIL, User.DRIVING, User.BANK);
        synchronized (backend.state()) {
            user.auth.put(User.POLICY, User.PENDING);
            user.cert.submitted.put(User.POLICY, backend.state().now());
        }
        AuthenticationActivity chain = openGranted(AuthenticationActivity.class, null);
        idleUntil(() -> "认证中".equals(row(chain, R.id.item_authentication_policy)));
        for (int done : new int[]{R.id.item_authentication_real_name, R.id.item_authentication_email,
                R.id.item_authentication_driving_license, R.id.item_authentication_bank_card}) {
            assertEquals("已认证", row(chain, done));
            // A step that is already done opens nothing when tapped.
            assertNull(opened(chain, done));
        }
        assertEquals("未认证", row(chain, R.id.item_authentication_policy_no));
        assertNull(opened(chain, R.id.item_authentication_policy_no));
        // Tapping the step after a pending one opens nothing and toasts that the policy is still
        // being checked.
        assertEquals("保单认证中...", ShadowToast.getTextOfLatestToast());

        // a new user: only the first step opens, the others name the step still missing
        userWith("13720000003");
        // signedIn overwrites the session preferences, so this new user is now the one logged in.
        AuthenticationActivity fresh = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        assertNull(opened(fresh, R.id.item_authentication_bank_card));
        assertEquals("实名未认证", ShadowToast.getTextOfLatestToast());
        assertEquals(RealNameActivity.class.getName(), opened(fresh, R.id.item_authentication_real_name));
    }

    @Test
    public void theRzChainReplaysTheStoredStatusUntilABoundCardClearsIt() throws Exception {
        User user = userWith("13720000004", User.ID, User.EMAIL, User.DRIVING);
        synchronized (backend.state()) {
            user.cert.realName = "张三";
            user.cert.idNo = "11010519491231002X";
        }
        UserAuthenticationActivity overview = openGranted(UserAuthenticationActivity.class, null);
        // The overview stores its answer asynchronously; the RZ chain can replay it only once it
        // is there.
        idleUntil(() -> stored() != null);

        // the chain shows the stored status at once, without asking for permissions
        Intent rz = tap(overview, R.id.item_renting_authentication, 1);
        PolicyRentingAuthenticationActivity chain = Robolectric.buildActivity(PolicyRentingAuthenticationActivity.class, rz).setup().get();
        // Replaying the stored status makes no permission request.
        assertNull(shadowOf(chain).getLastRequestedPermission());
        assertEquals("已认证", row(chain, R.id.item_authentication_driving_license));
        assertEquals("未认证", row(chain, R.id.item_authentication_bank_card));

        Intent cardStep = tap(chain, R.id.item_authentication_bank_card, 1);
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, cardStep).setup().get();
        ((TextView) card.findViewById(R.id.et_bankcard_name)).setText("招商银行");
        ((TextView) card.findViewById(R.id.et_bankcard_no)).setText("6225880112345678");
        // The card screen starts binding under request code 22, as in BankCardTest.
        Intent bindStep = tap(card, R.id.btn_click_submit, 22);
        BankCardBindingActivity bind = Robolectric.buildActivity(BankCardBindingActivity.class, bindStep).setup().get();
        TextView sendCode = bind.findViewById(R.id.tv_vcode);
        String before = sendCode.getText().toString();
        // the holder's name, which the code request sends, comes from the profile lookup
        idleUntil(() -> !((AuthenticationItem) bind.findViewById(R.id.item_bankcard_username)).getContent().isEmpty());
        sendCode.performClick();
        idleUntil(() -> !before.equals(sendCode.getText().toString())); // the code was sent: the countdown runs
        // The SMS is filed under the phone and bindCard joined with the card request's number.
        String code = backend.state().lastSms(user.phone, "bindCard:" + user.cert.cardRequest.requestNo);
        ((CommonEditText) bind.findViewById(R.id.et_bankcard_code)).setText(code);
        shadowOf(Looper.getMainLooper()).idle();
        bind.findViewById(R.id.btn_click_submit).performClick();
        idleUntil(bind::isFinishing);
        assertEquals(33, shadowOf(bind).getResultCode());

        // Result 33 makes the card screen finish with 4 and, as stored() shows, drop the cached
        // status.
        shadowOf(card).receiveResult(bindStep, 33, null);
        assertTrue(card.isFinishing());
        assertEquals(4, shadowOf(card).getResultCode());
        assertNull(stored());

        // Handing 4 to the chain marks the card row 已认证 without waiting on the backend.
        shadowOf(chain).receiveResult(cardStep, 4, null);
        assertEquals("已认证", row(chain, R.id.item_authentication_bank_card));
        // the chain opened later (say from the home tab) asks the backend again
        PolicyRentingAuthenticationActivity later = Robolectric.buildActivity(PolicyRentingAuthenticationActivity.class).setup().get();
        // With the cache cleared, the new chain has to load from the backend, hence the wait.
        idleUntil(() -> "已认证".equals(row(later, R.id.item_authentication_bank_card)));
    }

    @Test
    public void aPromptRefusedForGoodOrCancelledIsNotAskedAgainAndTheStatusStillLoads() throws Exception {
        // All steps are done, so each screen's watched row reads 已认证 once its status has loaded.
        userWith("13720000006", User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY, User.POLICY_MAIL);
        // the overview last: it stores its answer, which the RZ chain would replay without asking
        List<Class<? extends Activity>> screens = Arrays.asList(AuthenticationActivity.class,
                PolicyRentingAuthenticationActivity.class, UserAuthenticationActivity.class);
        // The row to wait on for each screen, by index: the first step in both chains, and the HZ
        // summary in the overview.
        int[] rows = {R.id.item_authentication_real_name, R.id.item_authentication_real_name,
                R.id.item_after_sale_authentication};
        for (int i = 0; i < rows.length; i++) {
            Activity screen = Robolectric.buildActivity(screens.get(i)).setup().get();
            // the system would show neither prompt again (no rationale, the shadow's default)
            refuse(screen, 1, Manifest.permission.CAMERA, false);
            // Captured before the contacts prompt is cancelled, to check later that no further
            // request replaced it.
            ShadowActivity.PermissionsRequest contacts = shadowOf(screen).getLastRequestedPermission();
            refuse(screen, 2, Manifest.permission.READ_CONTACTS, true);
            int loaded = rows[i];
            // The status still loads although both prompts were refused.
            idleUntil(() -> "已认证".equals(row(screen, loaded)));
            // assertSame shows that no permission request followed the refusals.
            assertSame(contacts, shadowOf(screen).getLastRequestedPermission());
        }
    }

    @Test
    public void anEndedSessionClearsTheLoginAndClosesTheOverview() throws Exception {
        User user = signedIn("13720000005");
        // Ending the user's sessions on the backend makes the stored token fail on its next
        // request.
        backend.state().endSessions(user);
        UserAuthenticationActivity overview = openGranted(UserAuthenticationActivity.class, null);
        idleUntil(overview::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The failed session wipes the stored user id as well as closing the screen.
        assertEquals("", UserSession.getUserId());
    }
}
