// Stand-in for the okhttputils library: saves the response body to destDir/destName and hands back the file.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String destDir;
    private final String destName;

    public FileCallBack(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    /**
     * This stub's parseNetworkResponse takes the main-thread Handler as an argument, unlike
     * okhttputils, whose version takes only the response and id and posts progress through its own
     * delivery.
     */
    @Override
    public File parseNetworkResponse(Response response, final int id, Handler mainHandler) throws Exception {
        ResponseBody body = response.body();
        final long total = body.contentLength();
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, destName);
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final float progress = total > 0 ? done * 1f / total : 0f;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
