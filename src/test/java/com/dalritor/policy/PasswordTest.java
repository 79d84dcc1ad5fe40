/*
 * Drives the forgotten-password reset and the signed-in password change through the real screens
 * against the test backend, then checks toasts, screen results and the stored password hash. A
 * reset walks four screens: the login screen, then the phone step, then the SMS code step, then
 * the new-password step. The codeStep helper leaves phoneStep and codeIntent in fields so a test
 * can later hand each screen's result back to the one that opened it. Robolectric does not deliver
 * results on its own, so each test replays them with receiveResult from the deepest screen upward.
 */
package com.dalritor.policy;

import static com.dalritor.policy.LoginTest.click;
import static com.dalritor.policy.LoginTest.logIn;
import static com.dalritor.policy.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.settingmodule.ForGetCodeActivity;
import com.dalritor.policy.ui.user.settingmodule.ForGetPhoneActivity;
import com.dalritor.policy.ui.user.settingmodule.ForGetPwdActivity;
import com.dalritor.policy.ui.user.settingmodule.ModifyPasswordActivity;
import com.dalritor.policy.ui.user.settingmodule.SettingActivity;
import com.dalritor.policy.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends BackendTestSupport {

    /**
     * The stored form of "abc12345" is its uppercase MD5 hex, the same form the tests compare
     * user.password against. A user seeded with it logs in with that plain password.
     */
    private static final String OLD = UserSession.md5("abc12345").toUpperCase();

    /** Waits for the screen to start the next one for a result, and builds that one. */
    private static <T extends Activity> T next(Activity from, Class<T> screen, Intent[] started) throws Exception {
        ShadowActivity shadow = shadowOf(from);
        // The assignment inside the condition stores each polled intent, so the loop stops at the
        // first start made for a result.
        idleUntil(() -> (started[0] = nextIntent(shadow)) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /**
     * Entries with a negative request code are skipped, so only starts that expect a result are
     * returned. The method returns null when nothing is queued, which keeps next polling.
     */
    private static Intent nextIntent(ShadowActivity shadow) {
        ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
        while (r != null && r.requestCode < 0) {
            r = shadow.getNextStartedActivityForResult();
        }
        return r == null ? null : r.intent;
    }

    /**
     * Set by codeStep and read later by the reset test, which hands the code step's result back to
     * this screen.
     */
    private ForGetPhoneActivity phoneStep;
    private final Intent[] codeIntent = new Intent[1];

    /** From the login screen's "forgot" link to the code step, with the code sent to the phone. */
    private ForGetCodeActivity codeStep(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_pw);
        // The forgot link uses a plain start, not a start for a result, so the plain queue is read
        // here instead of through next.
        Intent intent = shadowOf(login).getNextStartedActivity();
        phoneStep = Robolectric.buildActivity(ForGetPhoneActivity.class, intent).setup().get();
        type(phoneStep, R.id.et_username, phone);
        click(phoneStep, R.id.btn_comment_phone_submit);
        ForGetCodeActivity code = next(phoneStep, ForGetCodeActivity.class, codeIntent);
        assertEquals("短信验证码已发送至" + phone + "，请注意查收",
                ((TextView) code.findViewById(R.id.tv_pwd_phone_text)).getText().toString());
        // The countdown label proves the send succeeded and that a resend is locked for now.
        assertTrue(((TextView) code.findViewById(R.id.tv_vcode)).getText().toString().endsWith("秒后重新获取"));
        return code;
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndThenLogsIn() throws Exception {
        backend.state().addUser("13700000001", OLD);
        Intent[] pwdIntent = new Intent[1];
        ForGetCodeActivity code = codeStep("13700000001");

        // Reads the code the backend sent for the find-password SMS type.
        type(code, R.id.et_for_get_code, backend.state().lastSms("13700000001", AccountApi.SMS_FIND));
        click(code, R.id.btn_comment_submit);
        ForGetPwdActivity pwd = next(code, ForGetPwdActivity.class, pwdIntent);
        type(pwd, R.id.et_for_get_new_pwd, "xyz98765");
        // Despite its id, this second field holds the confirmation, so it must match the new
        // password.
        type(pwd, R.id.et_for_get_old_pwd, "xyz98765");
        click(pwd, R.id.btn_comment_submit);
        // The new-password step finishes only after the backend accepts the reset.
        idleUntil(pwd::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The order matters: the code step finishes only when it receives the new-password step's
        // result. Only then does it have a result code of its own to pass to phoneStep.
        shadowOf(code).receiveResult(pwdIntent[0], shadowOf(pwd).getResultCode(), null);
        assertTrue(code.isFinishing());
        shadowOf(phoneStep).receiveResult(codeIntent[0], shadowOf(code).getResultCode(), null);
        assertTrue(phoneStep.isFinishing());

        // The old password now fails and the login screen stays open.
        assertFalse(logIn("13700000001", "abc12345").isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("13700000001", "xyz98765").isFinishing());
        assertFalse(UserSession.isTokenEmpty());
    }

    @Test
    public void aWrongCodeIsRefusedAndAfterBackingOutOfTheLastStepANewCodeCanBeSent() throws Exception {
        backend.state().addUser("13700000002", OLD);
        Intent[] pwdIntent = new Intent[1];
        ForGetCodeActivity code = codeStep("13700000002");
        String sent = backend.state().lastSms("13700000002", AccountApi.SMS_FIND);

        // Picks a code that is sure to differ from the one sent: if the sent code is "000000",
        // "111111" is typed instead.
        type(code, R.id.et_for_get_code, sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.btn_comment_submit);
        // The refusal comes from the backend, so the test waits for the toast instead of reading
        // it at once.
        idleUntil(() -> "手机号码或验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(code, R.id.et_for_get_code, sent);
        click(code, R.id.btn_comment_submit);
        ForGetPwdActivity pwd = next(code, ForGetPwdActivity.class, pwdIntent);
        // Closing the new-password step finishes it without a reset, and the code step receives
        // RESULT_CANCELED.
        click(pwd, R.id.public_rht_close);
        assertTrue(pwd.isFinishing());
        shadowOf(code).receiveResult(pwdIntent[0], Activity.RESULT_CANCELED, null);

        // the verified code is used up: the user asks for another one
        TextView label = code.findViewById(R.id.tv_vcode);
        // After the cancel, the label is back to its initial "get code" text rather than a
        // countdown.
        assertEquals("获取验证码", label.getText().toString());
        click(code, R.id.tv_vcode);
        idleUntil(() -> backend.state().lastSms("13700000002", AccountApi.SMS_FIND) != null);
        assertTrue(label.getText().toString().endsWith("秒后重新获取"));
    }

    @Test
    public void changingThePasswordSignsOutAndTheNewPasswordLogsIn() throws Exception {
        // signedIn leaves this user logged in with the password "abc12345".
        User user = signedIn("13700000003");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.item_update_login_pwd);
        Intent[] modifyIntent = new Intent[1];
        ModifyPasswordActivity modify = next(setting, ModifyPasswordActivity.class, modifyIntent);
        // The field ids are confusing: olds_pwd holds the current password, new_pwd the new one,
        // and old_pwd the confirmation.
        type(modify, R.id.et_update_login_olds_pwd, "abc12345");
        type(modify, R.id.et_update_login_new_pwd, "new12345");
        type(modify, R.id.et_update_login_old_pwd, "new12345");
        click(modify, R.id.btn_update_login_submit);
        idleUntil(modify::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The backend now holds the uppercase MD5 of the new password.
        assertEquals(UserSession.md5("new12345").toUpperCase(), user.password);

        // On receiving the change result, the settings screen finishes and clears the local
        // session. Both the token and the user id end up empty.
        shadowOf(setting).receiveResult(modifyIntent[0], shadowOf(modify).getResultCode(), null);
        assertTrue(setting.isFinishing());
        assertTrue(UserSession.isTokenEmpty());
        assertEquals("", UserSession.getUserId());

        assertTrue(logIn("13700000003", "new12345").isFinishing());
        // Logging in with the new password restores the same user id.
        assertEquals(user.id, UserSession.getUserId());
    }

    @Test
    public void aMismatchedConfirmationAWrongOldPasswordOrAStaleSessionChangesNothing() throws Exception {
        User user = signedIn("13700000004");
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.et_update_login_olds_pwd, "abc12345");
        type(modify, R.id.et_update_login_new_pwd, "new12345");
        // The confirmation differs by one character. The screen refuses it locally, which is why
        // the toast is read at once without waiting.
        type(modify, R.id.et_update_login_old_pwd, "new12346");
        click(modify, R.id.btn_update_login_submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // A wrong current password passes the local checks but is refused by the backend, so the
        // test waits for the toast.
        type(modify, R.id.et_update_login_olds_pwd, "abc99999");
        type(modify, R.id.et_update_login_old_pwd, "new12345");
        click(modify, R.id.btn_update_login_submit);
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // a session the backend no longer holds changes nothing either
        backend.state().endSessions(user);
        // Only the current password is corrected; the new password and its confirmation still
        // match from before.
        type(modify, R.id.et_update_login_olds_pwd, "abc12345");
        click(modify, R.id.btn_update_login_submit);
        idleUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After all three refusals the screen is still open and the stored hash is still OLD.
        assertFalse(modify.isFinishing());
        assertEquals(OLD, user.password);
    }
}
