/*
 * Drives real-name certification: an ID card flip scan on IdCardActivity and a liveness check on
 * MotionLivenessActivity, both played through runDevice. The screen then uploads, the backend
 * records the result, and the data screen shows the stored images. Helpers grant permissions the
 * way the user would. They also skip the system's permission intents to reach the next real
 * screen, and tap only after idling the main looper. The tests cover the normal path, a denied
 * permission prompt, a rescan after the liveness check, and the refusals for missing steps or a
 * bad ID number.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalritor.policy.ui.user.authenticationmodule.AuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyRentingAuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.RealNameActivity;
import com.dalritor.policy.ui.user.authenticationmodule.RealNameDataActivity;
import com.dalritor.policy.widget.PreferenceItem;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.sensetime.sample.common.idcard.IdCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.User;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends BackendTestSupport {

    /**
     * open grants these before building the screen, so its scan and liveness tiles start without a
     * prompt.
     */
    private static final String[] CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Grants every permission of the screen's last request, as the user would. */
    private static void grantAll(Activity activity, int requestCode) {
        // Fails unless the last request used the expected code. Activity drops new permission
        // requests while mHasCurrentPermissionsRequest is set. The field is cleared by reflection
        // because the result is delivered by hand here, so the screen can ask again later.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
    }

    /** The next screen started for a result, past the system's permission prompts; null if none. */
    private static Intent nextStarted(Activity screen) {
        ShadowActivity.IntentForResult next;
        // Drains entries whose intent has no component and returns the first one that names a
        // screen.
        do {
            next = shadowOf(screen).getNextStartedActivityForResult();
        } while (next != null && next.intent.getComponent() == null);
        return next == null ? null : next.intent;
    }

    private static void tap(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        screen.findViewById(id).performClick();
    }

    private static String row(Activity screen, int id) {
        return ((PreferenceItem) screen.findViewById(id)).getContent();
    }

    /** The scanner started for a flip scan reads a card with these details: the person types them on its screen. */
    private static void holdCard(RealNameActivity screen, Intent scan, String name, String number) {
        // The screen must ask for scan mode 2, the flip scan.
        assertEquals(2, scan.getIntExtra("extra_scan_mode", -1));
        // The values after the name and number are the card's remaining fields, in the order the
        // scanner screen takes them.
        runDevice(screen, IdCardActivity.class, scan,
                name, number, "男", "1949-12-31", "汉", "北京市朝阳区", "2015.01.01-2045.01.01");
    }

    /** Taps an ID tile and scans a card showing these details (both sides: the screen asks for a flip scan). */
    private static void scanId(RealNameActivity screen, String name, String number) {
        // The left tile starts the ID scanner; the card number decides whether the upload is later
        // accepted.
        tap(screen, R.id.rl_driving_certification_left);
        holdCard(screen, nextStarted(screen), name, number);
    }

    private static RealNameActivity open(Intent intent) {
        // The intent may be null, for tests that open the screen directly instead of from the
        // chain.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_STORAGE);
        return Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
    }

    private static void submit(RealNameActivity screen, String toast) throws Exception {
        tap(screen, R.id.btn_click_submit);
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scanBothSidesAndLivenessThenUploadMarksTheStepDoneAndTheDataScreenShowsIt() throws Exception {
        User user = signedIn("13710000001");
        AuthenticationActivity chain = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // The chain asks for camera with request code 1 and contacts with request code 2. Both are
        // granted before the row is tapped.
        grant(chain, 1, Manifest.permission.CAMERA);
        grant(chain, 2, Manifest.permission.READ_CONTACTS);
        tap(chain, R.id.item_authentication_real_name);
        Intent step = shadowOf(chain).getNextStartedActivityForResult().intent;
        assertEquals(RealNameActivity.class.getName(), step.getComponent().getClassName());

        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, step).setup().get();
        tap(screen, R.id.rl_driving_certification_left);
        // The first tap on the ID tile makes a permission request with code 2, and the scanner
        // starts only after grantAll answers it.
        grantAll(screen, 2);
        holdCard(screen, nextStarted(screen), "张三", "11010519491231002X");
        // A successful scan hides both hint texts and shows the card image in the left tile.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_realname_certification_text1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_realname_certification_text2).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_driving_certification_left)).getDrawable());

        // The face tile starts liveness only after a scan, as the refusal test shows.
        tap(screen, R.id.rl_realname_certification_id_positive);
        runDevice(screen, MotionLivenessActivity.class, nextStarted(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_realname_certification_text3).getVisibility());

        submit(screen, "实名认证成功");
        // The screen finishes 1000 ms after the success toast, with result code 1 for the chain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        synchronized (backend.state()) {
            assertTrue(user.done(User.ID));
            assertEquals("张三", user.cert.realName);
            assertEquals("11010519491231002X", user.cert.idNo);
            // limitDate is the end of the scanned validity range, with its dots replaced by
            // dashes.
            assertEquals("2045-01-01", user.cert.limitDate);
            // All four uploads are stored: both card sides, the face photo and the face data.
            assertTrue(user.cert.files.keySet().containsAll(java.util.Arrays.asList("IdcarPic", "IdcardowPic", "facePic", "faceData")));
        }

        shadowOf(chain).receiveResult(step, 1, null);
        assertEquals("已认证", row(chain, R.id.item_authentication_real_name));

        // the RZ chain's verified row opens the data screen, which loads the three stored images from the backend
        PolicyRentingAuthenticationActivity rz = Robolectric.buildActivity(PolicyRentingAuthenticationActivity.class).setup().get();
        idleUntil(() -> "已认证".equals(row(rz, R.id.item_authentication_real_name)));
        tap(rz, R.id.item_authentication_real_name);
        // The data screen is opened with a plain start, not for a result.
        Intent shown = shadowOf(rz).getNextStartedActivity();
        assertEquals(RealNameDataActivity.class.getName(), shown.getComponent().getClassName());
        RealNameDataActivity data = Robolectric.buildActivity(RealNameDataActivity.class, shown).setup().get();
        int[] images = {R.id.iv_relname_data1, R.id.iv_relname_data2, R.id.iv_relname_data3};
        idleUntil(() -> {
            for (int id : images) {
                if (!(((ImageView) data.findViewById(id)).getDrawable() instanceof TransitionDrawable)) {
                    return false; // still the placeholder: Glide fades from it to the loaded image
                }
            }
            return true;
        });
        // The data screen saves the stored record under "rhtrealname" in the "rhtstore" prefs. The
        // record names each image path the backend returned.
        String stored = data.getSharedPreferences("rhtstore", 0).getString("rhtrealname", "");
        for (String part : new String[]{"IdcarPic", "IdcardowPic", "facePic"}) {
            assertTrue(stored.contains(user.cert.files.get(part)));
        }
    }

    @Test
    public void theFaceTileOpensLivenessAfterItsPermissionPromptAndARescanAfterItReadsAsACard() throws Exception {
        User user = signedIn("13710000002");
        RealNameActivity screen = open(null);
        scanId(screen, "李四", "44030419900307123X");

        // Storage is denied, so tapping the face tile raises a prompt (request code 0) instead of
        // starting liveness.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, R.id.rl_realname_certification_id_positive);
        // Nothing starts until the prompt is answered.
        assertNull(nextStarted(screen));
        grantAll(screen, 0);
        runDevice(screen, MotionLivenessActivity.class, nextStarted(screen));

        // the user rescans the card after the liveness check: the new scan is what gets uploaded
        scanId(screen, "张三", "11010519491231002X");
        submit(screen, "实名认证成功");
        synchronized (backend.state()) {
            // The name stored is the one from the second scan.
            assertEquals("张三", user.cert.realName);
        }
    }

    @Test
    public void anIncompleteCheckOrAWrongIdNumberIsRefusedAndTheScreenStays() throws Exception {
        User user = signedIn("13710000003");
        RealNameActivity screen = open(null);
        // Submitting with nothing done is refused, and the face tile refuses until the card side
        // is scanned.
        tap(screen, R.id.btn_click_submit);
        assertEquals("请先完成认证", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.rl_realname_certification_id_positive);
        assertEquals("请先完成正面验证", ShadowToast.getTextOfLatestToast());

        // This number differs from the accepted one only in its final character. The backend
        // refuses it after upload, which is why that toast is awaited.
        scanId(screen, "王五", "110105194912310021");
        tap(screen, R.id.btn_click_submit);
        // A scan alone is still not enough to submit.
        assertEquals("请先完成认证", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.rl_realname_certification_id_positive);
        runDevice(screen, MotionLivenessActivity.class, nextStarted(screen));
        submit(screen, "身份证号码有误");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the refusal the screen stays open, even after the delay that closes it on success,
        // and the ID step stays undone.
        assertFalse(screen.isFinishing());
        synchronized (backend.state()) {
            assertFalse(user.done(User.ID));
        }
    }
}
