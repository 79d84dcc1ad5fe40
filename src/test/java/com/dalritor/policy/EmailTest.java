/*
 * Tests the email step of the certification chain against the test backend: an address is typed
 * and submitted through EmailActivity, and the backend user's record is checked under its state
 * lock. One test walks from the certification list into the email step and back with its result.
 * One feeds addresses that the screen or the backend refuses. One submits after the session has
 * ended.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalritor.policy.ui.user.authenticationmodule.EmailActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyRentingAuthenticationActivity;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PreferenceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.User;

@RunWith(RobolectricTestRunner.class)
public class EmailTest extends BackendTestSupport {

    /**
     * Resetting the toast first means a later read sees only a toast raised by this submission, or
     * null.
     */
    private static void submit(EmailActivity screen, String email) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_email_text)).setText(email);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        screen.findViewById(R.id.btn_click_submit).performClick();
    }

    @Test
    public void aValidAddressIsAcceptedAndTheChainShowsTheStepDone() throws Exception {
        User user = signedIn("13730000001");
        // With only ID done, the real-name row reads 已认证 and the email row 未认证.
        synchronized (backend.state()) {
            user.auth.put(User.ID, User.DONE);
        }
        PolicyRentingAuthenticationActivity chain = Robolectric.buildActivity(PolicyRentingAuthenticationActivity.class).setup().get();
        grant(chain, 1, Manifest.permission.CAMERA);
        grant(chain, 2, Manifest.permission.READ_CONTACTS);
        PreferenceItem realName = chain.findViewById(R.id.item_authentication_real_name);
        PreferenceItem email = chain.findViewById(R.id.item_authentication_email);
        idleUntil(() -> "已认证".equals(realName.getContent()));
        assertEquals("未认证", email.getContent());

        // Drained so that the next started-for-result intent is the one the email row's click
        // starts.
        while (shadowOf(chain).getNextStartedActivityForResult() != null) {
            // the permission prompts
        }
        shadowOf(Looper.getMainLooper()).idle();
        email.performClick();
        Intent step = shadowOf(chain).getNextStartedActivityForResult().intent;
        assertEquals(EmailActivity.class.getName(), step.getComponent().getClassName());
        EmailActivity screen = Robolectric.buildActivity(EmailActivity.class, step).setup().get();
        submit(screen, "zhang.san@mail.example.com");
        idleUntil(screen::isFinishing);
        assertEquals("邮箱认证成功", ShadowToast.getTextOfLatestToast());
        // On success the screen sets result code 2, and the chain screen is handed that code below
        // to mark its row done.
        assertEquals(2, shadowOf(screen).getResultCode());
        synchronized (backend.state()) {
            assertTrue(user.done(User.EMAIL));
            assertEquals("zhang.san@mail.example.com", user.cert.email);
        }

        // Delivered by hand because Robolectric does not pass a finished activity's result back to
        // a separately built caller.
        shadowOf(chain).receiveResult(step, 2, null);
        assertEquals("已认证", email.getContent());
    }

    @Test
    public void anEmptyOrMalformedAddressIsRefusedAndTheScreenStays() throws Exception {
        User user = signedIn("13730000002");
        EmailActivity screen = Robolectric.buildActivity(EmailActivity.class).setup().get();
        // The screen refuses each of these at once on click, with no looper idling, unlike the
        // backend refusal below: empty, no @, no dot after the @, and a leading space.
        for (String bad : new String[]{"", "zhang.san", "zhang@mail", " zhang@mail.example.com"}) {
            submit(screen, bad);
            assertEquals(bad, "邮箱输入有误", ShadowToast.getTextOfLatestToast());
        }
        // passes the screen's check, refused by the backend
        submit(screen, "zhang@mail..com");
        // The backend's refusal arrives asynchronously, so the toast is awaited; it carries the
        // same text and nothing is saved on the user.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮箱输入有误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        synchronized (backend.state()) {
            assertFalse(user.done(User.EMAIL));
            assertNull(user.cert.email);
        }
    }

    @Test
    public void anEndedSessionClearsTheLoginAndClosesTheScreen() throws Exception {
        User user = signedIn("13730000003");
        // The session is ended after sign-in, so the submission is refused. The screen then
        // finishes, toasts and leaves the stored user id empty.
        backend.state().endSessions(user);
        EmailActivity screen = Robolectric.buildActivity(EmailActivity.class).setup().get();
        submit(screen, "li.si@mail.example.com");
        idleUntil(screen::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserSession.getUserId());
    }
}
