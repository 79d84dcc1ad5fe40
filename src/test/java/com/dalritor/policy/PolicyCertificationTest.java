/*
 * Exercises the insurance-policy and courier-receipt certification screens reached from the
 * AuthenticationActivity chain. Each scenario picks an insurer, adds a camera or album photo and
 * submits to the test backend. The helpers first wait for the chain to load, then open the photo
 * sheet and answer the camera or album intent by hand. After submitting they confirm what the
 * backend stored by reading the uploaded file back over HTTP. Results travel back by
 * receiveResult, and backend user fields are read while holding the lock on backend.state().
 */
package com.dalritor.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.policy.ui.user.authenticationmodule.AuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyAuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyNoAuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.RelationshipActivity;
import com.dalritor.policy.widget.PreferenceItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import backend.User;

@RunWith(RobolectricTestRunner.class)
public class PolicyCertificationTest extends BackendTestSupport {

    @Before
    public void phone() throws Exception {
        // Runs before every test and prepares the gallery image named here.
        Gallery.install("IMG_0042.png");
        // Camera and contacts permissions are granted up front, so no screen stops at a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Returns the status text a chain row shows, such as certified, under review or in the post.
     */
    private static String row(Activity a, int id) {
        return ((PreferenceItem) a.findViewById(id)).getContent();
    }

    private static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        a.findViewById(id).performClick();
    }

    /** The HZ chain with its status loaded; taps a row and returns the screen it opened. */
    private static ShadowActivity.IntentForResult openFromChain(AuthenticationActivity chain, int rowId, Class<?> screen)
            throws Exception {
        // Every user in these tests has the bank step certified, so that row turning certified
        // shows the chain's status has loaded. Tapping any earlier could open the wrong screen or
        // none at all.
        idleUntil(() -> "已认证".equals(row(chain, R.id.item_authentication_bank_card)));
        tap(chain, rowId);
        ShadowActivity.IntentForResult started = shadowOf(chain).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The chain opens each step with request code 1.
        assertEquals(1, started.requestCode);
        return started;
    }

    /** Opens the photo sheet, picks camera or album, and answers the started intent with a photo. */
    private static void addPhoto(Activity a, boolean camera) {
        // Despite its id, this view opens the photo sheet.
        tap(a, R.id.rl_rht_policy_back);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        TextView item = sheet.findViewById(camera ? R.id.pick_photo_camera : R.id.pick_photo_album);
        assertEquals(camera ? "拍照" : "从相册选择", item.getText().toString());
        item.performClick();
        // Choosing an item dismisses the sheet before the picker intent starts.
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Intent answer = new Intent();
        // The camera answers with request code 1 and a 40×30 Bitmap in the "data" extra. The album
        // answers with request code 2 and a content Uri as the intent data.
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            assertEquals(1, started.requestCode);
            answer.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        } else {
            assertEquals(Intent.ACTION_PICK, started.intent.getAction());
            assertEquals(2, started.requestCode);
            answer.setData(Uri.parse("content://media/external/images/media/42"));
        }
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, answer);
        // Once a photo is set, the preview shows and the hint text is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_policy_add).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_policy_text).getVisibility());
    }

    /** Submits and waits for the reply's toast. */
    private static void submit(Activity a, String toast) throws Exception {
        tap(a, R.id.btn_click_submit);
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The file the backend stores at a path starts as a JPEG does (the compressed copy was sent). */
    private static void assertStoredJpeg(String path) throws Exception {
        // Reads the stored path from the backend's own HTTP port on the loopback address.
        try (InputStream in = new URL("http://127.0.0.1:" + backend.port() + path).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // The bytes 0xFF 0xD8 are the JPEG start-of-image marker.
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        }
    }

    @Test
    public void thePolicyIsSubmittedWithItsInsurerNumberAndPhoto() throws Exception {
        // ID, email, driving and bank are already certified, so the policy step is the next one
        // open.
        User u = certified("13900000091", User.ID, User.EMAIL, User.DRIVING, User.BANK);
        AuthenticationActivity chain = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ShadowActivity.IntentForResult start = openFromChain(chain, R.id.item_authentication_policy,
                PolicyAuthenticationActivity.class);
        PolicyAuthenticationActivity policy = Robolectric.buildActivity(PolicyAuthenticationActivity.class, start.intent)
                .setup().get();

        tap(policy, R.id.et_policy_company_text);
        ShadowActivity.IntentForResult pick = shadowOf(policy).getNextStartedActivityForResult();
        assertEquals(RelationshipActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is started with type "1", and it opens as an insurer list.
        assertEquals("1", pick.intent.getStringExtra("type"));
        RelationshipActivity insurers = Robolectric.buildActivity(RelationshipActivity.class, pick.intent).setup().get();
        ListView list = insurers.findViewById(R.id.lv_relationship);
        // Waits until the list holds all five insurers before clicking.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("中国平安财产保险", list.getAdapter().getItem(1));
        // Clicks position 1, the insurer whose name was just checked.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(insurers.isFinishing());
        // The picker finishes with result code 3 and its result intent carries the choice. The
        // policy screen fills the company field from that intent.
        assertEquals(3, shadowOf(insurers).getResultCode());
        shadowOf(policy).receiveResult(pick.intent, 3, shadowOf(insurers).getResultIntent());
        assertEquals("中国平安财产保险", ((TextView) policy.findViewById(R.id.et_policy_company_text)).getText().toString());

        ((EditText) policy.findViewById(R.id.et_policy_no)).setText("PDAA2024110100001");
        addPhoto(policy, true);
        submit(policy, "保单已提交，请等待审核");
        assertFalse(policy.isFinishing());
        // The screen stays open after the success toast and finishes only once the main looper's
        // clock has moved on 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(policy.isFinishing());
        // Result code 5 makes the chain show the policy row as under review.
        assertEquals(5, shadowOf(policy).getResultCode());
        shadowOf(chain).receiveResult(start.intent, 5, null);
        assertEquals("认证中", row(chain, R.id.item_authentication_policy));

        synchronized (backend.state()) {
            assertEquals("中国平安财产保险", u.cert.policyCompany);
            // The backend stored the insurer's code, 2, alongside its name.
            assertEquals(2, u.cert.policyCompanyCode);
            assertEquals("PDAA2024110100001", u.cert.policyNo);
            assertTrue(u.pending(User.POLICY));
            assertStoredJpeg(u.cert.files.get("policyPic"));
            // Moves the backend clock forward by the review time, so the next status load reports
            // the policy certified.
            backend.state().shiftClock(backend.state().reviewMillis());
        }
        // after the review the chain shows the policy certified
        AuthenticationActivity later = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        idleUntil(() -> "已认证".equals(row(later, R.id.item_authentication_policy)));
    }

    @Test
    public void theCourierReceiptPhotoIsSubmittedFromTheGallery() throws Exception {
        // The policy is certified too, so the receipt row is the next step.
        User u = certified("13900000092", User.ID, User.EMAIL, User.DRIVING, User.BANK, User.POLICY);
        AuthenticationActivity chain = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ShadowActivity.IntentForResult start = openFromChain(chain, R.id.item_authentication_policy_no,
                PolicyNoAuthenticationActivity.class);
        PolicyNoAuthenticationActivity receipt = Robolectric.buildActivity(PolicyNoAuthenticationActivity.class,
                start.intent).setup().get();

        // The receipt photo comes from the album path, answered with request code 2 and a Uri.
        addPhoto(receipt, false);
        submit(receipt, "快递单已提交，收到保单后完成认证");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(receipt.isFinishing());
        // The receipt screen finishes with result code 6, which makes the chain show the row as in
        // the post.
        assertEquals(6, shadowOf(receipt).getResultCode());
        shadowOf(chain).receiveResult(start.intent, 6, null);
        assertEquals("邮递中", row(chain, R.id.item_authentication_policy_no));

        synchronized (backend.state()) {
            assertTrue(u.pending(User.POLICY_MAIL));
            assertStoredJpeg(u.cert.files.get("policyEmsPic"));
        }
    }

    @Test
    public void missingPolicyFieldsAndARefusedReceiptKeepTheScreenOpen() throws Exception {
        // The policy step is not done for this user.
        User u = certified("13900000093", User.ID, User.EMAIL, User.DRIVING, User.BANK);
        PolicyAuthenticationActivity policy = Robolectric.buildActivity(PolicyAuthenticationActivity.class).setup().get();
        // The checks run in a fixed order: company, then policy number, then photo. Each toast
        // appears without a backend call.
        tap(policy, R.id.btn_click_submit);
        assertEquals("请选择保险公司", ShadowToast.getTextOfLatestToast());
        ((TextView) policy.findViewById(R.id.et_policy_company_text)).setText("中国人民财产保险");
        tap(policy, R.id.btn_click_submit);
        assertEquals("请输入保险编号", ShadowToast.getTextOfLatestToast());
        ((EditText) policy.findViewById(R.id.et_policy_no)).setText("PICC-001");
        tap(policy, R.id.btn_click_submit);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // a file stands where the photos' folder goes: a camera photo that can't be saved is not taken
        File blocker = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "thumb");
        // The assert fails if the file already exists, so the blocker is known to be new.
        assertTrue(blocker.createNewFile());
        tap(policy, R.id.rl_rht_policy_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_photo_camera).performClick();
        shadowOf(policy).receiveResult(shadowOf(policy).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // The failed save shows an error toast and leaves no photo set, so submitting still asks
        // for a picture.
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        tap(policy, R.id.btn_click_submit);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // Deleting the blocker lets later tests save photos again.
        assertTrue(blocker.delete());
        // No policy number reached the backend.
        assertNull(u.cert.policyNo);

        // the policy is still under review: the receipt screen (as the home tab opens it) is refused
        synchronized (backend.state()) {
            // The policy status is set to pending directly in backend state, so the receipt upload
            // meets a policy still under review.
            u.auth.put(User.POLICY, User.PENDING);
        }
        PolicyNoAuthenticationActivity receipt = Robolectric.buildActivity(PolicyNoAuthenticationActivity.class)
                .setup().get();
        // The receipt screen also refuses to submit until a photo is set.
        tap(receipt, R.id.btn_click_submit);
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        addPhoto(receipt, true);
        tap(receipt, R.id.btn_click_submit);
        // A wait dialog shows while the upload is in flight and is dismissed when the refusal
        // arrives.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        idleUntil(() -> "保单认证中...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isShowing());
        // After the refusal the screen stays open and the backend keeps no receipt file.
        assertFalse(receipt.isFinishing());
        synchronized (backend.state()) {
            assertFalse(u.cert.files.containsKey("policyEmsPic"));
        }
    }
}
