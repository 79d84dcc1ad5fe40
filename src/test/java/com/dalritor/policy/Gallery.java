/*
 * Fakes the device's media store for the photo tests. install mounts external storage, writes a
 * real 64×48 PNG and registers this provider under the media store authority, and every query then
 * returns that picture's path.
 */
package com.dalritor.policy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The phone's storage and gallery for the photo screens: a picked image answers its file path, as the media store does. */
public class Gallery extends ContentProvider {
    /**
     * Set by install and read by query. It is static because Robolectric builds the provider
     * instance itself, and each install replaces the path that every later query returns.
     */
    static String path;

    /** Mounts the storage and puts one real picture in the gallery. */
    static File install(String name) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return picture;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Every query gets one row holding only the path, whatever its uri or selection, so the
        // projection must name exactly one column or addRow throws.
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(new Object[]{path});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    /**
     * Nothing is stored: inserts return null, and deletes and updates report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
