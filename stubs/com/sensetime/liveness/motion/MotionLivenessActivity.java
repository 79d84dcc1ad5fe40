// Stand-in for the SenseTime motion liveness camera: a plain screen whose button writes the result files (a face JPEG and the detection record) under RESULT_PATH.
package com.sensetime.liveness.motion;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import com.sensetime.sample.common.DeviceScreen;

public class MotionLivenessActivity extends DeviceScreen {

    /** Folder of the result files, ending in a separator. */
    public static final String RESULT_PATH = System.getProperty("java.io.tmpdir") + "/sensetime/motion/";

    @Override
    protected String hint() {
        return "请正对屏幕，按提示完成动作";
    }

    @Override
    protected String action() {
        return "开始检测";
    }

    @Override
    protected void capture() {
        File dir = new File(RESULT_PATH);
        dir.mkdirs();
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        try {
            // The face image is a flat-coloured 240x320 bitmap and no camera or liveness check
            // runs, unlike the SenseTime SDK, which saves frames taken from the camera during the
            // motion checks.
            Bitmap face = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            face.eraseColor(Color.rgb(230, 200, 180));
            OutputStream out = new FileOutputStream(new File(dir, "image0.jpg"));
            try {
                face.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            Object sequences = getIntent().getExtras() != null ? getIntent().getExtras().get("extra_sequences") : null;
            String record = "difficulty=" + getIntent().getIntExtra("extra_difficulty", 0)
                    + "\nsequences=" + (sequences instanceof int[] ? Arrays.toString((int[]) sequences) : String.valueOf(sequences))
                    + "\ntime=" + System.currentTimeMillis() + "\n";
            OutputStream recordOut = new FileOutputStream(new File(dir, "motionLivenessResult"));
            try {
                recordOut.write(record.getBytes("UTF-8"));
            } finally {
                recordOut.close();
            }
        } catch (IOException e) {
            setResult(2);
            finish();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
