/*
 * Static helpers for the screens: RSA signing of request text, format checks for phone, password,
 * user name and e-mail input, phone masking, reading the bundled city list, and detecting and
 * sharing to WeChat. Each helper stands alone. The only shared value is the WeChat package name,
 * used both for the install check and as the share target.
 */
package com.dalritor.policy.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Request signing, input checks and small helpers used across the screens.
 */
public class CommonUtils {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private CommonUtils() {
    }

    /**
     * Signs the UTF-8 text with MD5withRSA using the PKCS#8 private key (base64), and returns the
     * signature as base64 on one line.
     */
    public static String signMd5WithRsa(String data, String privateKeyBase64) throws Exception {
        // DEFAULT decoding accepts key text that contains line breaks. A malformed key makes
        // decode or generatePrivate throw, and that exception reaches the caller.
        byte[] keyBytes = Base64.decode(privateKeyBase64, Base64.DEFAULT);
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance("MD5withRSA");
        signature.initSign(key);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the signature on a single line with no trailing newline, so it can go
        // straight into a request field.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /** The installed app's versionName; "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            // versionName itself may be null when the manifest sets none; only a failed lookup
            // gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** An 11-digit phone number with its middle four digits hidden: 138****8000. */
    public static String maskPhone(String phone) {
        // Shorter or null input is returned unchanged. Longer input keeps everything after index
        // 7, so "123456789012" becomes "123****89012".
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** True unless the text is a mainland mobile number: 11 digits starting with 13, 15, 16, 17 or 18. */
    public static boolean isInvalidPhone(String phone) {
        // matches() needs the whole text to fit, so "+8613800138000" or a number with spaces
        // counts as invalid.
        return phone == null || !phone.matches("[1][35678]\\d{9}");
    }

    /** True unless the text is 6 to 18 letters and digits, with at least one of each. */
    public static boolean isInvalidPassword(String password) {
        // The two lookaheads require a digit and a letter anywhere in the text: "abcdef" and
        // "123456" fail, "abc123" passes.
        return password == null || !password.matches("^(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,18}$");
    }

    /** True unless the text is 6 to 18 letters or digits (the login form's password rule). */
    public static boolean isInvalidUsername(String text) {
        return text == null || !text.matches("^[A-Za-z\\d]{6,18}$");
    }

    /** True unless the text looks like an e-mail address (name@domain.tld). */
    public static boolean isInvalidEmail(String email) {
        return email == null || !email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /** The bundled province/city/area list (assets/city.json) as text. */
    public static String readCityData(Context context) {
        try {
            // Reads in 8 KiB chunks until read returns -1. The stream is closed in finally even
            // when reading fails, and any IOException gives "".
            InputStream in = context.getAssets().open("city.json");
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
    }

    /** Whether the WeChat app is installed. */
    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the page (title, description and link) to WeChat's share screen: scene 0 a chat, scene
     * 1 the Moments timeline (WeChat's numbering).
     */
    public static void shareWebpageToWeChat(Activity activity, String title, String description, int scene, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        // Scene 0 opens the chat screen; any other number, not only 1, opens the timeline screen.
        // startActivity throws ActivityNotFoundException when the app is missing, so check
        // isWeChatInstalled first.
        String screen = scene == 0 ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, screen));
        activity.startActivity(intent);
    }
}
