/*
 * Runs Robolectric checks of the rent reduction claim screen, where the user adds photos to a list
 * and uploads them to earn a coupon. The list always ends in an add row until four photos fill it.
 * Tapping the add row opens a bottom sheet with camera and album items, and addPhoto answers the
 * resulting activity request the way the system would. Submitting sends the photos to the backend,
 * which stores a claim and grants a coupon; the tests check that claim under the state lock and
 * also cover an empty submission, a camera photo that can't be saved, a full list and an ended
 * session.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalritor.policy.ui.service.RentReductionActivity;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.dalritor.policy.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import backend.Coupon;
import backend.RubClaim;
import backend.ServiceApi;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class RentReductionTest extends BackendTestSupport {

    @Before
    public void phone() throws Exception {
        // Runs before every test, so the named image is set up before any screen handles a picked
        // album URI.
        Gallery.install("IMG_0007.png");
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.lv_lsit);
    }

    /** Taps the list's last row and answers the bottom sheet's item with the photo. */
    private static void addPhoto(RentReductionActivity a, boolean camera) {
        ListView lv = list(a);
        // The last adapter position is the add row while fewer than four photos are listed; its
        // view is built straight from the adapter, since the list need not be laid out.
        int last = lv.getAdapter().getCount() - 1;
        lv.performItemClick(lv.getAdapter().getView(last, null, lv), last, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        TextView item = sheet.findViewById(camera ? R.id.pick_photo_camera : R.id.pick_photo_album);
        assertEquals(camera ? "拍照" : "从相册选择", item.getText().toString());
        item.performClick();
        // Picking a sheet item closes the sheet before the camera or album request starts.
        assertFalse(sheet.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Intent answer = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            // A camera answer carries a 40 by 30 bitmap in the "data" extra, while an album answer
            // carries only a content URI.
            answer.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        } else {
            assertEquals(Intent.ACTION_PICK, started.intent.getAction());
            answer.setData(Uri.parse("content://media/external/images/media/7"));
        }
        // Delivers the answer to the screen's result handler as if the started activity had
        // returned RESULT_OK.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, answer);
    }

    private static View row(Activity a, int position) {
        ListView lv = list(a);
        // Builds a new row view from the adapter's current data rather than reading an attached
        // child, so it reflects changes made just before.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void photosFromCameraAndGalleryAreUploadedForARentReductionCoupon() throws Exception {
        User user = signedIn("13800000014");
        RentReductionActivity a = Robolectric.buildActivity(RentReductionActivity.class).setup().get();
        // The coupon rules are stored in the preferences under "policy_rulecoupon" once the
        // screen's start-up request returns, and the rest of the test waits for them.
        idleUntil(() -> UserSession.getStoredValue(com.dalritor.policy.util.PrefsHelper.getInstance(a),
                "policy_rulecoupon") != null);

        TextView explanation = a.findViewById(R.id.et_policy_no);
        Spanned text = (Spanned) explanation.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The explanation text holds a clickable span over its link phrase, and clicking it opens
        // the rules page in WebViewActivity.
        assertEquals("查看优惠卷使用方式", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(explanation);
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, rules).setup().get();
        assertEquals("使用规则", ((TextView) web.findViewById(R.id.public_rht_title)).getText().toString());
        WebView page = web.findViewById(R.id.wv_content_web);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith(ServiceApi.COUPON_RULES_PAGE));
        // The web view's client returns false for the rules URL, so the view itself loads the page
        // and its redirects.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, loaded)); // its redirects are followed

        addPhoto(a, true);
        addPhoto(a, false);
        // Two photos plus the add row make three rows; photo rows show a delete icon and the last
        // row shows the add view.
        assertEquals(3, list(a).getAdapter().getCount());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.iv_policy_delete1).getVisibility());
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.tv_policy_add1).getVisibility());

        row(a, 0).findViewById(R.id.iv_policy_delete1).performClick();
        assertEquals(2, list(a).getAdapter().getCount());

        a.findViewById(R.id.btn_comment_submit).performClick();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The success toast appears while the progress dialog is still showing, and the screen
        // stays open at that point.
        idleUntil(() -> "上传成功，租金减免券已发放".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // After another 1000 ms on the main looper the dialog is dismissed and the screen
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(wait.isShowing());
        assertTrue(a.isFinishing());

        synchronized (backend.state()) {
            assertEquals(1, user.rubClaims.size());
            RubClaim claim = user.rubClaims.get(0);
            // Only the photo left after the delete is uploaded, under the key "img1", even though
            // it was the second one added.
            assertEquals(Arrays.asList("img1"), new ArrayList<>(claim.photos.keySet()));
            byte[] jpeg = claim.photos.get("img1");
            // The upload is JPEG data, as its first two bytes show, whether the photo came from
            // the camera bitmap or the album.
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
            assertEquals(1, user.coupons.size());
            Coupon coupon = user.coupons.get(0);
            assertEquals(claim.couponId, coupon.id);
            assertEquals(50, coupon.amount, 0);
        }
    }

    @Test
    public void noPhotoIsRefusedAnUnsavedCameraPhotoIsNotAddedAndFourPhotosFillTheList() throws Exception {
        User user = signedIn("13800000015");
        RentReductionActivity a = Robolectric.buildActivity(RentReductionActivity.class).setup().get();
        a.findViewById(R.id.btn_comment_submit).performClick();
        // Submitting with no photo is refused with a toast before any progress dialog is shown.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();

        // A plain file named "thumb" in the external files directory blocks the folder the camera
        // photo would be saved to.
        assertTrue(new File(a.getExternalFilesDir(null), "thumb").createNewFile()); // no photo folder can be made
        addPhoto(a, true);
        // The camera photo is then dropped with a toast, and only the add row is listed.
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(a).getAdapter().getCount());

        for (int i = 0; i < 4; i++) {
            addPhoto(a, false);
        }
        ListView lv = list(a);
        // Four photos fill the list with no add row left, so the last position shows a delete icon
        // instead.
        assertEquals(4, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(a, 3).findViewById(R.id.iv_policy_delete1).getVisibility());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Tapping a photo row does not reopen the bottom sheet.
        lv.performItemClick(row(a, 3), 3, 0);
        assertFalse(sheet.isShowing());

        a.findViewById(R.id.btn_comment_submit).performClick();
        idleUntil(() -> "上传成功，租金减免券已发放".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.state()) {
            // Keys are compared as sorted sets because the test does not care which key each photo
            // was stored under.
            assertEquals(new TreeSet<>(Arrays.asList("img1", "img2", "img3", "img4")),
                    new TreeSet<>(user.rubClaims.get(0).photos.keySet()));
        }
    }

    @Test
    public void aStaleSessionClearsTheLoginAndCloses() throws Exception {
        User user = signedIn("13800000016");
        // Ends the user's sessions on the backend, so the screen still holds a token the backend
        // no longer accepts.
        backend.state().endSessions(user);
        RentReductionActivity a = Robolectric.buildActivity(RentReductionActivity.class).setup().get();
        addPhoto(a, true);
        a.findViewById(R.id.btn_comment_submit).performClick();
        idleUntil(a::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The refused upload clears the stored login token, closes the screen and dismisses the
        // dialog, and the backend stores no claim.
        assertTrue(UserSession.isTokenEmpty());
        synchronized (backend.state()) {
            assertTrue(user.rubClaims.isEmpty());
        }
    }
}
