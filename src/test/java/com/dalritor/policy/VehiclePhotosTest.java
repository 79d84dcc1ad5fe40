/*
 * Checks the photo-upload screens of the certification chains: the vehicle-inspection screen needs
 * four photos and the driving-licence screen two. Each photo is a one-colour camera thumbnail.
 * open() starts a screen from a chain screen once its status rows have loaded, shoot() answers the
 * camera intent, and submitAndClose() follows the upload through to the screen's delayed close.
 * After an upload the test reads the stored pictures back from the backend over HTTP and compares
 * their centre colour with the colour shot, so each colour ties a photo to the part the backend
 * stored it under. The result code each screen returns is fed back to its chain screen to check
 * the row status it then shows.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dalritor.policy.ui.user.authenticationmodule.AuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.PolicyRentingAuthenticationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.TravelCertificationActivity;
import com.dalritor.policy.ui.user.authenticationmodule.TravelCertificationDataActivity;
import com.dalritor.policy.ui.user.authenticationmodule.VehicleInsuranceCertificationActivity;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PreferenceItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import javax.imageio.ImageIO;

import backend.User;

@RunWith(RobolectricTestRunner.class)
public class VehiclePhotosTest extends BackendTestSupport {

    @Before
    public void phone() {
        // Photos are saved under the app's external files folder, so external storage must read as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Camera access is granted up front, so a tile tap can go straight to the camera intent
        // the tests expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
    }

    private static String row(Activity a, int id) {
        // The status text a chain row shows, such as the verified or pending label.
        return ((PreferenceItem) a.findViewById(id)).getContent();
    }

    private static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        a.findViewById(id).performClick();
    }

    /** Taps a chain row once the status is loaded and returns the screen it opened. */
    private static ShadowActivity.IntentForResult open(Activity chain, int loadedRow, int rowId, Class<?> screen)
            throws Exception {
        // The chain screen loads its statuses after setup. The given row showing verified means
        // they have arrived, so the tapped row acts on loaded data.
        idleUntil(() -> "已认证".equals(row(chain, loadedRow)));
        tap(chain, rowId);
        ShadowActivity.IntentForResult started = shadowOf(chain).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Each certification screen is started for a result with request code 1, so its result
        // code can be fed back to the chain.
        assertEquals(1, started.requestCode);
        return started;
    }

    /**
     * The second of the previous shot, formatted like second(). It is static, so it carries over
     * between tests.
     */
    private static String lastShot = "";

    private static String second() {
        return new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date());
    }

    /** Taps a photo tile and answers the camera with a thumbnail of one colour. */
    private static void shoot(Activity a, int tile, int requestCode, int color) throws Exception {
        // a photo takes the user a moment: the screens name each photo's file by the second it came in
        idleUntil(() -> !lastShot.equals(second()));
        tap(a, tile);
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        // A 40x30 bitmap of one colour is returned in the data extra, where the camera intent's
        // result carries a thumbnail when no output file is given.
        Bitmap thumb = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(color);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        // Recorded after the result, so the next shoot waits for a new second.
        lastShot = second();
    }

    private static void submitAndClose(Activity a, String toast) throws Exception {
        tap(a, R.id.btn_click_submit);
        // The success toast appears while the screen is still open. The screen closes itself
        // within one more second of main-looper time, and the progress dialog is gone by then.
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // idleFor advances the main looper clock by 1000 ms, which runs the screen's delayed
        // close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(a.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until Glide has put a downloaded picture (not its placeholder or error image) in the view. */
    private static void assertShowsLoadedPicture(ImageView view) throws Exception {
        idleUntil(() -> {
            Drawable d = view.getDrawable();
            // When Glide fades a picture in, the view holds a TransitionDrawable whose last layer
            // is the incoming picture, so that layer is the one checked.
            if (d instanceof TransitionDrawable) {
                d = ((TransitionDrawable) d).getDrawable(((TransitionDrawable) d).getNumberOfLayers() - 1);
            }
            return d instanceof GlideBitmapDrawable;
        });
    }

    /** The colour in the middle of the picture the backend stores at a path. */
    private static int storedColor(String path) throws Exception {
        BufferedImage picture = ImageIO.read(new URL("http://127.0.0.1:" + backend.port() + path));
        // A one-colour photo carries its colour in every pixel, so the centre pixel is enough.
        return picture.getRGB(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // Each channel may differ by at most 15: an expected red of 255 passes at 240 but fails at
        // 239. The failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    @Test
    public void fourInspectionPhotosAreSubmittedAndFewerAreRefused() throws Exception {
        // The user already holds the four earlier certifications, so the insurance row leads to
        // the photo screen.
        User u = certified("13900000101", User.ID, User.EMAIL, User.DRIVING, User.BANK);
        PolicyRentingAuthenticationActivity chain = Robolectric.buildActivity(PolicyRentingAuthenticationActivity.class)
                .setup().get();
        // The bank-card row showing verified means the chain's statuses have loaded before the
        // insurance row is tapped.
        ShadowActivity.IntentForResult start = open(chain, R.id.item_authentication_bank_card,
                R.id.item_vehicle_insurance_vertification_authentication, VehicleInsuranceCertificationActivity.class);
        VehicleInsuranceCertificationActivity car = Robolectric.buildActivity(VehicleInsuranceCertificationActivity.class,
                start.intent).setup().get();

        // Tiles must be shot in order. Tapping the second tile before the first only shows a toast
        // naming the left-front photo and opens no camera.
        tap(car, R.id.tv_certification_lnt2);
        assertEquals("左前角验车照片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(car).getNextStartedActivityForResult());
        // a file stands where the photos' folder goes: a photo that can't be saved leaves its slot empty
        File blocker = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "thumb");
        // createNewFile must succeed; if the folder already existed, the save would not fail.
        assertTrue(blocker.createNewFile());
        // Request codes run from 11 to 14 for the four tiles in order.
        shoot(car, R.id.tv_certification_lnt1, 11, Color.RED);
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        // The failed shot left the first slot empty, so the second tile is still refused.
        tap(car, R.id.tv_certification_lnt2);
        assertEquals("左前角验车照片", ShadowToast.getTextOfLatestToast());
        // Removed again so that the next shots can be saved.
        assertTrue(blocker.delete());
        int[] tiles = {R.id.tv_certification_lnt1, R.id.tv_certification_lnt2, R.id.tv_certification_lnt3,
                R.id.iv_certification_lnt4};
        int[] shown = {R.id.iv_certification_lnt1, R.id.iv_certification_lnt2, R.id.iv_certification_lnt3,
                R.id.iv_certification_lnt4};
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 3; i++) {
            // Only the first three photos are shot here, to check that an incomplete set is
            // refused.
            shoot(car, tiles[i], 11 + i, colors[i]);
            assertEquals(View.VISIBLE, car.findViewById(shown[i]).getVisibility());
        }
        // The latest dialog before submitting. If it is still the latest afterwards, the refused
        // submit opened no progress dialog.
        Dialog chainWait = ShadowDialog.getLatestDialog();
        tap(car, R.id.btn_click_submit);
        assertEquals("请上传完整图片", ShadowToast.getTextOfLatestToast());
        assertSame(chainWait, ShadowDialog.getLatestDialog());

        shoot(car, tiles[3], 14, colors[3]);
        // tiles[3] is the fourth ImageView itself; its text label hides once a photo is in.
        assertEquals(View.GONE, car.findViewById(R.id.tv_certification_lnt4).getVisibility());
        submitAndClose(car, "验车照片已提交，请等待审核");
        // The inspection screen returns 5, which the chain shows as pending review rather than
        // verified.
        assertEquals(5, shadowOf(car).getResultCode());
        shadowOf(chain).receiveResult(start.intent, 5, null);
        assertEquals("认证中", row(chain, R.id.item_vehicle_insurance_vertification_authentication));

        synchronized (backend.state()) {
            assertTrue(u.pending(User.INSURANCE));
            // Stored part names in tile order, so colors[i] is the colour expected for parts[i].
            String[] parts = {"zqjPic", "zhjPic", "yqjPic", "yhjPic"};
            for (int i = 0; i < 4; i++) {
                assertNear(colors[i], storedColor(u.cert.files.get(parts[i])));
            }
        }
    }

    @Test
    public void twoLicencePhotosAreSubmittedAndShownBack() throws Exception {
        User u = certified("13900000102", User.ID, User.EMAIL);
        AuthenticationActivity chain = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        ShadowActivity.IntentForResult start = open(chain, R.id.item_authentication_email,
                R.id.item_authentication_driving_license, TravelCertificationActivity.class);
        TravelCertificationActivity licence = Robolectric.buildActivity(TravelCertificationActivity.class, start.intent)
                .setup().get();

        // Request code 1 belongs to the left tile and 2 to the right.
        shoot(licence, R.id.rl_travel_certification_left, 1, Color.RED);
        tap(licence, R.id.btn_click_submit);
        // With only the left photo, submit is refused with a toast asking for the licence's copy
        // photo.
        assertEquals("请上传行驶证副本照片", ShadowToast.getTextOfLatestToast());
        shoot(licence, R.id.rl_travel_certification_right, 2, Color.BLUE);
        // After both shots the left preview is visible and the right tile's hint text is hidden.
        assertEquals(View.VISIBLE, licence.findViewById(R.id.il_travel_certification_left).getVisibility());
        assertEquals(View.GONE, licence.findViewById(R.id.tv_travel_certification_text2).getVisibility());
        submitAndClose(licence, "行驶证认证成功");
        // This screen returns 3, which the chain shows as verified straight away, unlike the
        // inspection photos' 5.
        assertEquals(3, shadowOf(licence).getResultCode());
        shadowOf(chain).receiveResult(start.intent, 3, null);
        assertEquals("已认证", row(chain, R.id.item_authentication_driving_license));
        synchronized (backend.state()) {
            assertTrue(u.done(User.DRIVING));
            assertNear(Color.RED, storedColor(u.cert.files.get("drivingLeftPic")));
            assertNear(Color.BLUE, storedColor(u.cert.files.get("drivingRightPic")));
        }

        // the RZ chain's verified row opens the data screen
        PolicyRentingAuthenticationActivity rz = Robolectric.buildActivity(PolicyRentingAuthenticationActivity.class)
                .setup().get();
        idleUntil(() -> "已认证".equals(row(rz, R.id.item_authentication_driving_license)));
        tap(rz, R.id.item_authentication_driving_license);
        // From a verified row the data screen is started with startActivity, not for a result.
        Intent shown = shadowOf(rz).getNextStartedActivity();
        assertEquals(TravelCertificationDataActivity.class.getName(), shown.getComponent().getClassName());
        TravelCertificationDataActivity data = Robolectric.buildActivity(TravelCertificationDataActivity.class, shown)
                .setup().get();
        // Both licence pictures load from the files the backend stored above.
        assertShowsLoadedPicture(data.findViewById(R.id.iv_travel_certification_data1));
        assertShowsLoadedPicture(data.findViewById(R.id.iv_travel_certification_data2));
    }

    @Test
    public void aStaleSessionEndsTheUploadAndAnUncertifiedLicenceShowsNothing() throws Exception {
        // The user has no driving-licence certification, so the data screen has nothing to show.
        certified("13900000103", User.ID, User.EMAIL);
        TravelCertificationDataActivity data = Robolectric.buildActivity(TravelCertificationDataActivity.class)
                .setup().get();
        idleUntil(() -> "请先完成行驶证认证".equals(ShadowToast.getTextOfLatestToast()));
        // The data screen reports the missing certification with a toast but stays open.
        assertFalse(data.isFinishing());

        TravelCertificationActivity licence = Robolectric.buildActivity(TravelCertificationActivity.class).setup().get();
        shoot(licence, R.id.rl_travel_certification_left, 1, Color.RED);
        shoot(licence, R.id.rl_travel_certification_right, 2, Color.BLUE);
        // With a token the backend doesn't know, the upload is refused as a lapsed login. The
        // screen closes, the toast says so, the stored user id is cleared and the progress dialog
        // is dismissed.
        UserSession.putPref("rhtpolicytoken", "stale");
        tap(licence, R.id.btn_click_submit);
        idleUntil(licence::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserSession.getUserId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
