// Stand-in for the SenseTime ID-card scanner: a plain screen whose button returns the scan result (card text as typed in its fields, images as small JPEG files).
package com.sensetime.sample.common.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.sensetime.sample.common.DeviceScreen;

public class IdCardActivity extends DeviceScreen {

    private static final String[] TEXT_KEYS = {
            "extra_name", "extra_number", "extra_sex", "extra_birthday",
            "extra_nation", "extra_address", "extra_timelimit"
    };

    @Override
    protected String[] fields() {
        return new String[]{"姓名", "身份证号", "性别", "出生日期", "民族", "住址", "有效期限"};
    }

    @Override
    protected String hint() {
        return "将身份证放入框内";
    }

    @Override
    protected String action() {
        return "扫描";
    }

    /** Side 1 is the front, 2 the back, 0 both (flip scan). */
    @Override
    protected void capture() {
        int side = getIntent().getIntExtra("extra_scan_side", 0);
        Intent data = new Intent();
        data.putExtra("extra_card_side", side);
        for (int i = 0; i < TEXT_KEYS.length; i++) {
            data.putExtra(TEXT_KEYS[i], typed(i));
        }
        File dir = new File(getCacheDir(), "idcard");
        dir.mkdirs();
        try {
            if (side != 2) {
                data.putExtra("extra_front_result_image", writeJpeg(new File(dir, "front.jpg"), Color.rgb(200, 220, 240)));
            }
            if (side != 1) {
                data.putExtra("extra_back_result_image", writeJpeg(new File(dir, "back.jpg"), Color.rgb(240, 230, 200)));
            }
        } catch (IOException e) {
            setResult(2);
            finish();
            return;
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private static String writeJpeg(File file, int color) throws IOException {
        // Each side's image is a flat-coloured 320x200 bitmap rather than a camera crop of the
        // card, as the SenseTime scanner would save.
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
