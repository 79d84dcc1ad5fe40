/*
 * Drives the app's update check against the backend's version answer, on a Robolectric device
 * whose own package reports version 1.0.0 and signing key APP_KEY. Each test sets the backend's
 * version and, when a download is expected, first tells the shadow package manager what the
 * archive at policy.apk parses as. Only then does it start MainFragment, which runs the check. A
 * newer version must show a dialog and store the backend's answer under rhtversiontoupdate.
 * Accepting the dialog downloads the file and hands it to the system installer, while a download
 * signed with another key is deleted instead.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import backend.HomeApi;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends BackendTestSupport {

    /**
     * The signing key the installed app reports: a download parsed with this key is installed, and
     * one parsed with any other key is deleted.
     */
    private static final Signature APP_KEY = new Signature("3082016a30820113a0030201020204");

    private Application app;
    private File apk;

    @Before
    public void installed() {
        app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo edits the record Robolectric keeps for the app's own
        // package, so the app sees these values when it reads its version and signatures.
        PackageInfo self = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // 1.0.0 is the baseline: a backend version of 1.1.0 counts as newer and is offered, while
        // 1.0.0 counts as the same and offers nothing.
        self.versionName = "1.0.0";
        self.signatures = new Signature[]{APP_KEY};
        // The path the download is expected at. Both the archive info and the install intent's Uri
        // are keyed by it.
        apk = new File(Environment.getExternalStorageDirectory(), "policy.apk");
    }

    /** What the device's package parser reads from the downloaded file. */
    private void archiveReads(String packageName, Signature key) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{key};
        // The package manager answers queries for this exact absolute path with this record, so
        // the signature check sees the given package name and key.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    private static AlertDialog offer() throws Exception {
        // The dialog may appear only after the backend has answered, so the test waits for it
        // before reading it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionIsOfferedKeptForADayAndItsCheckedDownloadGoesToTheInstaller() throws Exception {
        backend.state().setVersion("1.1.0", HomeApi.APK_FILE);
        archiveReads(app.getPackageName(), APP_KEY);
        MainFragment tabs = Robolectric.buildActivity(MainFragment.class).setup().get();

        AlertDialog dialog = offer();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("已有新的版本,请及时更新"));
        // The backend's whole answer is kept as JSON under this key, with the version inside its
        // data object.
        String kept = UserSession.getStoredValue(PrefsHelper.getInstance(app), "rhtversiontoupdate");
        assertEquals("1.1.0", JSON.parseObject(kept).getJSONObject("data").getString("version"));

        // Accepting starts the download. The installer screen is started only once the download
        // has finished, so the test waits with a peek, which leaves the intent queued, and then
        // takes it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        Intent install = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // A non-empty file shows that the download was actually written, not just that a Uri was
        // built.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aDownloadSignedWithAnotherKeyIsDeletedAndNotInstalled() throws Exception {
        backend.state().setVersion("1.1.0", HomeApi.APK_FILE);
        archiveReads(app.getPackageName(), new Signature("0badc0de"));
        MainFragment tabs = Robolectric.buildActivity(MainFragment.class).setup().get();
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1, 2, 3}); // an earlier download, overwritten by this one
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The three earlier bytes are replaced by the download, and its failed key check must then
        // remove the file.
        idleUntil(() -> !apk.exists());
        // No installer intent may be queued once the rejected file is gone.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception {
        backend.state().setVersion("1.0.0", HomeApi.APK_FILE);
        Robolectric.buildActivity(MainFragment.class).setup();
        // The stored answer shows that the check has finished. Asserting that no dialog exists
        // before this point would pass even if an offer came later.
        idleUntil(() -> UserSession.getStoredValue(PrefsHelper.getInstance(app), "rhtversiontoupdate") != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
