/*
 * Drives the login screen under Robolectric against the inherited backend and checks what a login
 * leaves behind: the stored session, the push client id and help phone fetched at startup, the
 * events posted to the tabs, the toasts for refused input, and the wait dialog after a failing
 * follow-up call. Each test seeds a user in backend.state(), types into the screen's fields,
 * clicks submit, and then polls with idleUntil while advancing the main looper. listen resets the
 * push singleton and registers an Events collector on the default EventBus before each test.
 * stopListening removes it afterwards, so collectors never pile up across tests.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;

import com.dalritor.policy.entity.EventInfo;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.service.DemoIntentService;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.CommonEditText;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ServiceApi;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends BackendTestSupport {

    /** What the tabs are told: the header (EventInfo) and the home rows (RefreshHomeUserState). */
    public static class Events {
        /**
         * Events are recorded as strings in arrival order, so a test can check both which event
         * came and which came first; EventInfo entries carry their result code, as in
         * "EventInfo1".
         */
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onEventInfo(EventInfo e) {
            seen.add("EventInfo" + e.getResultCode());
        }

        @Subscribe
        public void onRefresh(RefreshHomeUserState e) {
            seen.add("RefreshHomeUserState");
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        // the push stand-in lives as long as the JVM; a new app process starts it afresh
        PushManager push = PushManager.getInstance();
        // These three fields are cleared so that setting up the login screen starts
        // DemoIntentService again, instead of finding a client id or service already registered by
        // an earlier test.
        ReflectionHelpers.setField(push, "clientId", null);
        ReflectionHelpers.setField(push, "intentServiceClass", null);
        ReflectionHelpers.setField(push, "clientIdDelivered", false);
        // Registration happens before any activity is built, so events posted during setup or
        // login are not missed.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    static void type(Activity a, int id, String text) {
        ((CommonEditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // performClick only queues work on the main thread; idling runs it, so the toast or
        // request started by the click has happened before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on a fresh login screen and waits until it closes or shows a toast. */
    static LoginActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The reset comes after setup, so a toast left by an earlier screen cannot satisfy the
        // wait below.
        ShadowToast.reset();
        type(login, R.id.et_sign_username, phone);
        type(login, R.id.et_sign_pwd, password);
        click(login, R.id.sign_comment_submit);
        // Each poll advances the main looper by 100 ms and then checks the outcome. A login ends
        // either by finishing the screen (success) or by a toast (refusal), so waiting on either
        // keeps the failure tests from hanging.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return login.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
        });
        return login;
    }

    @Test
    public void logInStoresTheSessionAndHelpPhoneStartsPushAndRefreshesTheTabs() throws Exception {
        // The backend holds the password as the uppercase MD5 hex of the plain text, so the test
        // stores it that way and types the plain "abc12345" below.
        User user = backend.state().addUser("13800000001", UserSession.md5("abc12345").toUpperCase());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the package holds the permissions it asks for, so push starts at once
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // getNextStartedService returns the service intent started while the screen was being set
        // up, which must target DemoIntentService.
        assertEquals(DemoIntentService.class.getName(), push.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the test runs it by hand; its
        // start command is what leads to the client id checked below.
        Robolectric.buildService(DemoIntentService.class, push).create().startCommand(0, 1);
        // Both startup results must be saved before logging in: a non-empty client id pref and the
        // help phone in PrefsHelper. Otherwise the login would race those requests.
        idleUntil(() -> !UserSession.getPref("rhtdataclientid").isEmpty()
                && "400-800-1234".equals(UserSession.getStoredValue(
                PrefsHelper.getInstance(login), "rhtpolicyhelpphone")));

        type(login, R.id.et_sign_username, "13800000001");
        type(login, R.id.et_sign_pwd, "abc12345");
        click(login, R.id.sign_comment_submit);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return login.isFinishing();
        });

        assertEquals(user.id, UserSession.getUserId());
        assertEquals(user, backend.state().sessionUser(UserSession.getPref("rhtpolicytoken")));
        assertEquals("13800000001", UserSession.getUsername());
        // The header event must be the first one seen and carry result code 1, while the home
        // refresh only has to appear somewhere in the list.
        assertEquals("EventInfo1", events.seen.get(0));
        assertTrue(events.seen.contains("RefreshHomeUserState"));
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessageAndEmptyFieldsSendNothing() throws Exception {
        backend.state().addUser("13800000002", UserSession.md5("abc12345").toUpperCase());

        LoginActivity login = logIn("13800000002", "abc12399");
        // The backend rejects the wrong password, and its message becomes the toast; the screen
        // stays open and no token is stored.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(UserSession.isTokenEmpty());

        LoginActivity empty = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowToast.reset();
        type(empty, R.id.et_sign_username, "13800000002");
        click(empty, R.id.sign_comment_submit);
        // Submitting with a username but no password is refused on the client with the
        // password-format toast.
        assertEquals("请输入6-18的数字和字母的密码", ShadowToast.getTextOfLatestToast());
        type(empty, R.id.et_sign_username, "");
        type(empty, R.id.et_sign_pwd, "abc12345");
        click(empty, R.id.sign_comment_submit);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // neither refusal sent a request: the only answer that comes is this login's
        type(empty, R.id.et_sign_username, "13800000002");
        click(empty, R.id.sign_comment_submit);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return empty.isFinishing();
        });
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aFailedOrEmptyActivityStateAfterLoginTakesTheWaitDialogDown() throws Exception {
        User user = backend.state().addUser("13800000003", UserSession.md5("abc12345").toUpperCase());
        // The activity-state route now throws, so the backend answers HTTP 500 after the login
        // itself has succeeded. The test then checks that the wait dialog still closes and that
        // the user id is still stored.
        backend.route("/api/activity/isWining", r -> {
            throw new IllegalStateException("activity service down");
        });
        try {
            logIn("13800000003", "abc12345");
            Dialog wait = ShadowDialog.getLatestDialog();
            assertFalse(wait.isShowing());
            assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
            assertEquals(user.id, UserSession.getUserId());

            // A null answer from the same route covers the empty-state case, which must also close
            // the dialog.
            backend.route("/api/activity/isWining", r -> null);
            logIn("13800000003", "abc12345");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // route replaced a handler on the shared backend. Registering ServiceApi again
            // restores its routes for later tests, even when an assertion above fails.
            ServiceApi.register(backend);
        }
    }
}
