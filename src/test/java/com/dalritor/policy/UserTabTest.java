/*
 * Exercises the user tab of MainFragment: its header text and the screen each row opens, first
 * logged out and then after a login through LoginActivity against the backend. Most helpers share
 * one pattern: empty the queue of started intents, idle the main looper, click a view, and take
 * the single intent that click queued. The help-centre URL and the service phone are fetched from
 * the backend and kept in UserSession's preferences under policy_help and rhtpolicyhelpphone.
 * Tests therefore wait for those values before relying on them. One test replaces the help-centre
 * route and must restore it afterwards.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.authenticationmodule.MyBandCarkActivity;
import com.dalritor.policy.ui.user.authenticationmodule.UserAuthenticationActivity;
import com.dalritor.policy.ui.user.couponmodule.CouponActivity;
import com.dalritor.policy.ui.user.entityguaranteealip.EntityGuaranteeSlip;
import com.dalritor.policy.ui.user.ordermodule.MyOrderActivity;
import com.dalritor.policy.ui.user.settingmodule.SettingActivity;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.AccountApi;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class UserTabTest extends BackendTestSupport {

    private static MainFragment userTab() {
        MainFragment tabs = Robolectric.buildActivity(MainFragment.class).setup().get();
        // home_tab3 switches to the user tab. Idling afterwards lets the tab's pending work run
        // before the test reads its views.
        tabs.findViewById(R.id.home_tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    private static String header(MainFragment tabs) {
        // The header shows the log-in/register prompt when logged out, the full phone number right
        // after a login, and a masked number on a freshly built tab. Tests read the login state
        // from it.
        return ((TextView) tabs.findViewById(R.id.tv_user_login_status)).getText().toString();
    }

    /** Taps a view and returns the screen it started, or null. */
    private static Intent tap(MainFragment tabs, int id) {
        // getNextStartedActivity removes the intent it returns. This loop therefore empties the
        // queue, so the intent taken after the click can only come from this tap.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            // screens started before this tap
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        tabs.findViewById(id).performClick();
        // Null when the click started no screen, e.g. the header once logged in, or the
        // customer-service icon, which shows a dialog instead.
        return shadowOf(tabs).getNextStartedActivity();
    }

    private static String opened(MainFragment tabs, int id) {
        Intent next = tap(tabs, id);
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Each login field is a ViewGroup whose child at index 1 is the EditText that takes the input.
     */
    private static void type(LoginActivity login, int field, String text) {
        ((EditText) ((ViewGroup) login.findViewById(field)).getChildAt(1)).setText(text);
    }

    @Test
    public void loggedOutTheHeaderAsksToLogInAndEveryRowLeadsToLogin() {
        MainFragment tabs = userTab();
        assertEquals("登录/注册", header(tabs));
        int[] rows = {R.id.item_user_authentication, R.id.item_user_bank_card, R.id.item_user_order,
                R.id.item_user_entity_order, R.id.item_user_help, R.id.item_user_coupon,
                R.id.tv_user_login_status, R.id.iv_user_setting, R.id.iv_user_customer_service};
        // Every row, including the header, the settings icon and the customer-service icon, needs
        // a session, so each must open LoginActivity.
        for (int row : rows) {
            assertEquals(LoginActivity.class.getName(), opened(tabs, row));
        }
    }

    @Test
    public void aHelpCentreWithoutAPageYetLeavesTheTabWorking() throws Exception {
        AtomicBoolean asked = new AtomicBoolean();
        // Replaces the help-centre handler with one that records the call and returns null instead
        // of the usual url object.
        backend.route("/api/helpCenter", r -> {
            asked.set(true);
            return null;
        });
        try {
            MainFragment tabs = userTab();
            // The static OkHttp client is read by reflection so the test can wait until it has no
            // calls in flight.
            OkHttpClient http = ReflectionHelpers.getStaticField(FunctionModelManager.class, "client");
            // Both conditions are needed. The flag alone is set before the reply reaches the app.
            // An idle dispatcher alone could be seen before the request is even sent.
            idleUntil(() -> asked.get() && http.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle(); // the answers handed over last
            // With no URL in the reply, nothing is stored under policy_help. The tab still works:
            // logged out, the help row opens login as usual.
            assertNull(UserSession.getStoredValue(PrefsHelper.getInstance(tabs), "policy_help"));
            assertEquals(LoginActivity.class.getName(), opened(tabs, R.id.item_user_help));
        } finally {
            // AccountApi.register routes /api/helpCenter back to the help page, undoing the
            // replacement above for later tests.
            AccountApi.register(backend);
        }
    }

    @Test
    public void afterALoginTheHeaderShowsThePhoneAndTheRowsOpenTheirScreens() throws Exception {
        backend.state().setHelpPhone("400-123-4567");
        // The stored password is the upper-case MD5 hex of the one typed below, and the backend's
        // login compares with equalsIgnoreCase. The login therefore succeeds only if the app sends
        // that digest of "abc12345", in either case.
        backend.state().addUser("13400000001", UserSession.md5("abc12345").toUpperCase());
        MainFragment tabs = userTab();
        PrefsHelper store = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // The help URL is fetched when the tab opens. Waiting for it here keeps the help-row
        // checks below from racing that request.
        idleUntil(() -> UserSession.getStoredValue(store, "policy_help") != null);

        // Tapping the header while logged out yields the LoginActivity intent, which is then built
        // as a working screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap(tabs, R.id.tv_user_login_status))
                .setup().get();
        // The service phone is stored asynchronously. Waiting for it means the customer-service
        // dialog below can show 400-123-4567.
        idleUntil(() -> UserSession.getStoredValue(store, "rhtpolicyhelpphone") != null);
        type(login, R.id.et_sign_username, "13400000001");
        type(login, R.id.et_sign_pwd, "abc12345");
        login.findViewById(R.id.sign_comment_submit).performClick();
        // The header changing to the phone number shows that the session opened by the backend has
        // reached the tab.
        idleUntil(() -> "13400000001".equals(header(tabs)));

        assertEquals(UserAuthenticationActivity.class.getName(), opened(tabs, R.id.item_user_authentication));
        assertEquals(MyBandCarkActivity.class.getName(), opened(tabs, R.id.item_user_bank_card));
        assertEquals(EntityGuaranteeSlip.class.getName(), opened(tabs, R.id.item_user_entity_order));
        assertEquals(CouponActivity.class.getName(), opened(tabs, R.id.item_user_coupon));
        // Once logged in, the header starts no screen.
        assertNull(opened(tabs, R.id.tv_user_login_status));
        Intent orders = tap(tabs, R.id.item_user_order);
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // The orders screen is opened with its TAG extra set to user_fragment.
        assertEquals("user_fragment", orders.getStringExtra("TAG"));

        Intent help = tap(tabs, R.id.item_user_help);
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助中心", help.getStringExtra("title"));
        // The help row passes the URL stored under policy_help, and the web screen must load
        // exactly that URL under the same title.
        assertEquals(UserSession.getStoredValue(store, "policy_help"), help.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, help).setup().get();
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.public_rht_title)).getText().toString());
        assertEquals(help.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wv_content_web)).getLastLoadedUrl());

        // Customer service opens no screen but a dialog showing the service phone. Confirming it
        // closes the dialog and dials that number.
        assertNull(tap(tabs, R.id.iv_user_customer_service));
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("400-123-4567", ((TextView) call.findViewById(R.id.tv_phone_number)).getText().toString());
        call.findViewById(R.id.tv_determine).performClick();
        assertFalse(call.isShowing());
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, tap(tabs, R.id.iv_user_setting))
                .setup().get();
        // The settings screen's exit button logs out. The tab's header falls back to the prompt
        // and LoginActivity is started.
        setting.findViewById(R.id.btn_comment_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录/注册", header(tabs));
        assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        // After signedIn for another number, a freshly built tab masks the middle four digits:
        // 13400000002 shows as 134****0002, while the login above showed the full number.
        signedIn("13400000002");
        assertEquals("134****0002", header(userTab()));
    }
}
