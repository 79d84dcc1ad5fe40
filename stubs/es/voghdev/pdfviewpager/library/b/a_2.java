// Stand-in for the pdfviewpager library (its downloader, named b.a_2): downloads a file with OkHttp and reports on the main thread.
package es.voghdev.pdfviewpager.library.b;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class a_2 {

    /** Download listener: progress, success (url, saved path), failure. */
    public interface a_3 {
        void a(int progress, int total);

        void a(String url, String destinationPath);

        void a(Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final a_3 listener;

    public a_2(a_3 listener) {
        this.listener = listener;
    }

    /** Downloads url into destinationPath. */
    public void a(final String url, final String destinationPath) {
        Request request;
        try {
            request = new Request.Builder().url(applyApiBase(url)).build();
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    ResponseBody body = response.body();
                    final int total = (int) body.contentLength();
                    File dest = new File(destinationPath);
                    if (dest.getParentFile() != null) {
                        dest.getParentFile().mkdirs();
                    }
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(dest);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        int done = 0;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            final int progress = done;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.a(progress, total);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(url, destinationPath);
                        }
                    });
                } catch (IOException e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(e);
            }
        });
    }

    /** With the system property policy.api.base set, the URL's scheme and host(:port) are replaced by it. */
    private static String applyApiBase(String url) {
        // The policy.api.base redirection exists only in this stub; the library requests the URL
        // exactly as given.
        String base = System.getProperty("policy.api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', scheme + 3);
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + rest;
    }
}
