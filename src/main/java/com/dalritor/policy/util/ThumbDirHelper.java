/*
 * Gives the path of the app's external-storage folder for photos to upload, creating it on first
 * use.
 */
package com.dalritor.policy.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The folder where photos taken for upload are saved.
 */
public class ThumbDirHelper {

    private ThumbDirHelper() {
    }

    /** The app's "thumb" folder in external storage, created when missing. */
    public static String getThumbDir(Context context) throws IOException {
        File dir = new File(context.getExternalFilesDir(null), "thumb");
        // An existing folder is used as is; if mkdirs fails, the caller gets an IOException
        // instead of a path.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir.getAbsolutePath());
        }
        return dir.getAbsolutePath();
    }
}
