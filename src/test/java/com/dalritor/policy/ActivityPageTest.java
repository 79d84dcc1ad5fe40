/*
 * Robolectric tests of sharing from the activity page in ServiceWebViewActivity against the
 * in-process backend. The helper loads the page, finishes loading through the shadow
 * WebViewClient, calls the JavaScript bridge's shareBtn as the page script would, and checks that
 * ShareDialogActivity is started. The two tests build that share sheet from the captured intent
 * and check what its WeChat buttons do with and without the com.tencent.mm package installed.
 */
package com.dalritor.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalritor.policy.ui.service.ServiceWebViewActivity;
import com.dalritor.policy.ui.service.ShareDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ServiceApi;

@RunWith(RobolectricTestRunner.class)
public class ActivityPageTest extends BackendTestSupport {

    /** Opens the activity page and plays its share button: the page calls obj.shareBtn(JSON.stringify(d)). */
    private static Intent shareFromActivityPage() throws Exception {
        // backend is the static server started by BackendTestSupport before the class runs, so
        // this helper depends on that setup.
        String url = "http://127.0.0.1:" + backend.port() + ServiceApi.ACTIVITY_PAGE + "?userId=10001";
        ServiceWebViewActivity page = Robolectric.buildActivity(ServiceWebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        assertEquals("限时活动", ((TextView) page.findViewById(R.id.public_rht_title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_content_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric does not fire WebViewClient callbacks itself, so the test calls
        // onPageFinished; the assertions below expect it to hide the loading view and show the
        // WebView.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)); // the page's links load in it
        assertEquals(View.GONE, page.findViewById(R.id.web_started).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // JSONObject(true) keeps insertion order, so the serialised string has a fixed key order;
        // the key names are the ones the share sheet reads back.
        JSONObject data = new JSONObject(true);
        data.put("titile", "限时活动");
        data.put("describe", "邀请好友一起参与限时活动");
        data.put("url", url);
        JSONObject d = new JSONObject(true);
        d.put("data", data);
        Object obj = shadowOf(web).getJavascriptInterface("obj");
        // Calls shareBtn by reflection on the object registered under the name obj, the way the
        // page script reaches it through the WebView bridge.
        obj.getClass().getMethod("shareBtn", String.class).invoke(obj, d.toJSONString());

        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareDialogActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    private static void tap(ShareDialogActivity sheet, int id) {
        sheet.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test inspects started
        // activities or toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theActivityPageSharesToAWeChatChatAndToMoments() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm with the shadow package manager is what lets
        // the sheet treat WeChat as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Intent share = shareFromActivityPage();
        // Reads the url back out of the sharecontent extra, so the expected text uses exactly what
        // was handed on.
        String url = JSONObject.parseObject(share.getStringExtra("sharecontent")).getJSONObject("data").getString("url");
        ShareDialogActivity sheet = Robolectric.buildActivity(ShareDialogActivity.class, share).setup().get();

        tap(sheet, R.id.share_weixin);
        Intent chat = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.tencent.mm", chat.getComponent().getPackageName());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", chat.getComponent().getClassName());
        assertEquals("限时活动", chat.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the title, the description and the url joined by newlines.
        assertEquals("限时活动\n邀请好友一起参与限时活动\n" + url, chat.getStringExtra(Intent.EXTRA_TEXT));

        tap(sheet, R.id.share_pyq);
        Intent moments = shadowOf(sheet).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        // Moments gets the same text as the chat share; only the target WeChat screen differs.
        assertEquals(chat.getStringExtra(Intent.EXTRA_TEXT), moments.getStringExtra(Intent.EXTRA_TEXT));

        tap(sheet, R.id.tv_share_close);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void withoutWeChatBothButtonsSayItIsNotInstalled() throws Exception {
        ShareDialogActivity sheet = Robolectric.buildActivity(ShareDialogActivity.class, shareFromActivityPage())
                .setup().get();
        for (int id : new int[]{R.id.share_weixin, R.id.share_pyq}) {
            // Cleared on each round so the assertion sees only the toast raised by this tap.
            ShadowToast.reset();
            tap(sheet, id);
            assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
            // No intent is started when WeChat is missing.
            assertNull(shadowOf(sheet).getNextStartedActivity());
        }
    }
}
