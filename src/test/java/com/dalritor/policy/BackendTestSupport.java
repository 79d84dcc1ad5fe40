/*
 * Base class for the Robolectric tests, holding one BackendServer per test class plus helpers that
 * act as the user would. The helpers fill a device screen and return its result, answer a
 * permission prompt, seed a signed-in or certified user straight into backend state, and poll the
 * main looper until an asynchronous answer shows. Backend state is also used by the server's
 * threads, so tests lock on backend.state() when they change or read it.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalritor.policy.util.UserSession;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.User;

/**
 * Starts the backend stand-in in the test JVM on a free port and points the app at it through the
 * policy.api.base setting; idles the main looper until an answer has arrived.
 */
public abstract class BackendTestSupport {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 asks for any free port; the port actually bound is read back through port().
        backend = BackendServer.start(0);
        System.setProperty("policy.api.base", "http://127.0.0.1:" + backend.port());
    }

    /**
     * Each test is a fresh app process: no subscriber of an earlier test's screens stays on the bus,
     * and ButterKnife's click guard, re-armed by a post an earlier test may have left unrun, is open.
     */
    @Before
    public void freshProcessState() {
        // With the cached default instance gone, the next EventBus.getDefault() creates a new bus.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @AfterClass
    public static void stopBackend() {
        // Cleared before the server stops, so a later class cannot pick up this class's closed
        // port.
        System.clearProperty("policy.api.base");
        backend.stop();
    }

    /**
     * Runs a device stand-in's screen for the started intent as the person holding the card does:
     * types the values into its fields in their order, presses its button, hands its result back.
     */
    protected static void runDevice(Activity caller, Class<? extends Activity> device, Intent started, String... typed) {
        // The started intent must name the expected device screen, or the test fails here.
        assertEquals(device.getName(), started.getComponent().getClassName());
        Activity d = Robolectric.buildActivity(device, started).setup().get();
        // The device layout is taken as one ViewGroup: child 0 is skipped, children 1..n take the
        // typed values in order, and the last child is the button. For example, two values fill
        // children 1 and 2.
        ViewGroup screen = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < typed.length; i++) {
            ((EditText) screen.getChildAt(1 + i)).setText(typed[i]);
        }
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        // Pressing the button must finish the device screen; its result is read only after that.
        assertTrue(d.isFinishing());
        // Delivers the device's result code and data to the caller's onActivityResult under the
        // original intent.
        shadowOf(caller).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    }

    /** Answers the permission request the screen made last, granting it as the user would. */
    protected static void grant(Activity activity, int requestCode, String permission) {
        // Only the first permission of the last request is checked and granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        // the system clears its pending request before it hands the answer over
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * A user registered with the backend stand-in and logged in on the app, with the session keys
     * the login screen writes (the login job itself is tested through its screen).
     */
    protected static User signedIn(String phone) {
        // The backend user is stored with the upper-case MD5 of a fixed password; no login request
        // is made.
        User user = backend.state().addUser(phone, UserSession.md5("abc12345").toUpperCase());
        // These three preference keys make the app treat the user as logged in; the token is a
        // session the backend opened for this user.
        UserSession.putPref("rhtpolicyuserid", user.id);
        UserSession.putPref("rhtpolicytoken", backend.state().openSession(user));
        UserSession.putPref("rhtpolicyusername", phone);
        return user;
    }

    /** A signed-in user named 张三 whose given certification steps are done (those jobs are tested through their screens). */
    protected static User certified(String phone, String... steps) {
        User user = signedIn(phone);
        // Locked because the backend's server threads read the same state.
        synchronized (backend.state()) {
            user.cert.realName = "张三";
            for (String step : steps) {
                user.auth.put(step, User.DONE);
            }
        }
        return user;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline. Each pass idles the looper, checks the condition and sleeps 20 ms
        // to let backend threads answer, and the loop fails after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
