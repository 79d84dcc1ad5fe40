/*
 * Registers a new account from the login screen. The test sends an SMS code, fills in the password
 * and its confirmation, ticks the agreement and reports a GPS fix, then checks what the backend
 * and the local session hold. A subscriber on the default EventBus records the result codes posted
 * with EventInfo. It is registered before each test and unregistered after, so the process-wide
 * bus does not carry it into the next test. Other tests open the agreement in the web view, and
 * check that a bad phone prefix, an unticked agreement or a wrong code stops registration before
 * any account or token exists.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalritor.policy.entity.EventInfo;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.RegisterActivity;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.CommonEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.AccountApi;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends BackendTestSupport {

    public static class Events {
        /**
         * Collects the result code of every EventInfo posted while the test runs, in arrival
         * order.
         */
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void onEventInfo(EventInfo e) {
            seen.add(e.getResultCode());
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    private static void type(Activity a, int id, String text) {
        ((CommonEditText) a.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the click, so work the click posted has run before the test goes
     * on.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host knows where the phone is: a GPS fix the location stand-in reports. */
    private static void hostAt(double lat, double lng) {
        // Both location permissions are granted and the GPS provider is enabled, so the screen
        // reads the last known fix instead of failing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current time so it does not look out of date.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the register screen from the login screen, as the user does. */
    private static RegisterActivity openRegister(LoginActivity login) {
        click(login, R.id.sign_comment_register);
        // Register is started for a result; the login screen finishes later when it is handed
        // result 1.
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static String sendCode(RegisterActivity register, String phone) throws Exception {
        type(register, R.id.et_register_phone, phone);
        click(register, R.id.tv_vcode);
        TextView label = register.findViewById(R.id.tv_vcode);
        // The countdown text appears only after the send call succeeds.
        idleUntil(() -> label.getText().toString().endsWith("秒后重新获取"));
        // Returns the code the backend recorded for this phone with the register SMS type.
        return backend.state().lastSms(phone, AccountApi.SMS_REGISTER);
    }

    @Test
    public void registerWithSmsCodePasswordAgreementAndLocationLogsIn() throws Exception {
        hostAt(22.5431, 114.0579);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = openRegister(login);

        String code = sendCode(register, "13900000001");
        TextView label = register.findViewById(R.id.tv_vcode);
        String first = label.getText().toString();
        // Moves the looper clock on 3 seconds, then checks that the number before the suffix has
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(first + " then " + label.getText(),
                Integer.parseInt(label.getText().toString().replace("秒后重新获取", ""))
                        < Integer.parseInt(first.replace("秒后重新获取", "")));

        type(register, R.id.et_register_code, code);
        type(register, R.id.et_register_pwd, "abc12345");
        type(register, R.id.et_register_old_pwd, "abc12345");
        ((CheckBox) register.findViewById(R.id.cbx_agreement)).setChecked(true);
        click(register, R.id.btn_sign_comment_submit);
        // Each poll advances the clock by 100 ms, because the screen finishes after a delay rather
        // than at once.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return register.isFinishing();
        });

        User user = backend.state().userByPhone("13900000001");
        assertEquals(UserSession.md5("abc12345").toUpperCase(), user.password);
        // The coordinate is stored as longitude then latitude: hostAt(22.5431, 114.0579) gives
        // "114.0579,22.5431".
        assertEquals("114.0579,22.5431", user.registerCoordinate);
        assertEquals(user.id, UserSession.getUserId());
        // The token saved under "rhtpolicytoken" maps to this user in the backend's sessions.
        assertEquals(user, backend.state().sessionUser(UserSession.getPref("rhtpolicytoken")));
        assertEquals("13900000001", UserSession.getUsername());
        // Registration posted an EventInfo with result code 1.
        assertTrue(events.seen.contains(1));
        assertEquals(1, shadowOf(register).getResultCode());
        // Login is handed result 1 with a fresh intent for the register screen, and that result
        // makes it finish.
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), 1, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void theAgreementOpensInTheWebView() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = openRegister(login);
        // Waits until the register screen has stored its "policy_register" value before the
        // agreement link is tapped.
        idleUntil(() -> UserSession.getStoredValue(
                PrefsHelper.getInstance(register), "policy_register") != null);
        click(register, R.id.tv_rht_agreement);

        Intent intent = shadowOf(register).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("示例应用注册协议", ((TextView) page.findViewById(R.id.public_rht_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wv_content_web)).getLastLoadedUrl();
        // The page loads the backend's agreement path on its own loopback port.
        assertEquals("http://127.0.0.1:" + backend.port() + AccountApi.AGREEMENT_PAGE, url);
    }

    @Test
    public void aWrongCodeOrAnUntickedAgreementIsRefused() throws Exception {
        hostAt(31.2304, 121.4737);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = openRegister(login);
        String code = sendCode(register, "13900000002");
        // Picks a code sure to differ from the one sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(register, R.id.et_register_code, wrong);
        type(register, R.id.et_register_pwd, "abc12345");
        type(register, R.id.et_register_old_pwd, "abc12345");

        // Phone numbers starting 14 fail the phone check. Every other number passes it and is
        // refused for the unticked agreement, which shows the phone is checked first. The loop
        // leaves the last number in the field.
        for (String phone : new String[]{"14900000002", "13900000002", "15900000002", "17900000002", "18900000002"}) {
            type(register, R.id.et_register_phone, phone); // 14x is refused as the forgotten-password screen does
            click(register, R.id.btn_sign_comment_submit);
            assertEquals(phone, phone.startsWith("14") ? "请输入正确的手机号码" : "注册协议未同意",
                    ShadowToast.getTextOfLatestToast());
        }

        ((CheckBox) register.findViewById(R.id.cbx_agreement)).setChecked(true);
        // With the agreement ticked, the submit reaches the backend and fails on the wrong code.
        click(register, R.id.btn_sign_comment_submit);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code field is cleared after the refusal, while no account, token or finish results.
        assertEquals("", ((CommonEditText) register.findViewById(R.id.et_register_code)).getText().toString());
        assertNull(backend.state().userByPhone("13900000002"));
        assertTrue(UserSession.isTokenEmpty());
        assertFalse(register.isFinishing());
    }
}
