/*
 * Shrinks a picture in two steps: a power-of-two subsample while decoding, to save memory, then an
 * exact scale to fit 720 by 1280. The result is written as a JPEG under the cache folder's
 * "compress" directory. On a read or write failure the original file comes back, so callers always
 * get a file. One instance per application context is shared.
 */
package com.dalritor.policy.util.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picture for upload: scaled down to fit 720 × 1280 and saved at
 * quality 80 in the app's cache folder.
 */
public class CompressHelper {
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;
    private static final int QUALITY = 80;
    private static CompressHelper instance;

    private final Context appContext;

    private CompressHelper(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized CompressHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new CompressHelper(app);
        }
        return instance;
    }

    /**
     * The compressed copy of the file, named like it with a .jpg ending; the file itself when it
     * cannot be read as a picture or the copy cannot be written.
     */
    public File compress(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read, and no pixels are allocated.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample while halving again still stays at or above a limit. Example: 4000 ×
        // 3000 gives 2, then 4; at 8 the width 500 is under 720, so it decodes at about 1000 ×
        // 750.
        while (bounds.outWidth / (sample * 2) >= MAX_WIDTH || bounds.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // Continuing the example: min(1, 720/1000, 1280/750) = 0.72, so the copy is 720 × 540. A
        // picture already inside the box keeps its size.
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File dir = new File(appContext.getCacheDir(), "compress");
        dir.mkdirs();
        // Only the base name is kept, so a.png and a.jpeg both become a.jpg, and the later call
        // overwrites the earlier copy.
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            // The bitmap is recycled on both paths, after compress has finished with it.
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
