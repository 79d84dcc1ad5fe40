/*
 * A launch screen that requests storage and then coarse location permission, and then shows a
 * splash and opens MainFragment. onCreate calls requestStoragePermission. Below Android M it goes
 * straight to startSplashFlow. From M on, it goes through requestLocationPermission, and
 * onRequestPermissionsResult re-enters the chain after each answer. startSplashFlow fades in the
 * layout and, two seconds later, starts MainFragment with request code 1. A result of 1 finishes
 * this activity, and onDestroy then ends the process.
 */
package com.dalritor.policy.majiabao;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.dalritor.policy.R;
import com.dalritor.policy.util.ActivityUtils;
import com.dalritor.policy.util.UserSession;

public class SplashActivity extends AppCompatActivity {
    private Handler handler;
    private Intent nextIntent;
    private LinearLayout splashLayout;

    /**
     * Fades the layout from 0.3 to 1.0 alpha over 500 ms and posts the start of MainFragment 2000
     * ms later. If any setup step throws, the catch starts MainFragment at once, without the delay
     * and without setting the channel id.
     */
    private void startSplashFlow() {
        try {
            splashLayout = findViewById(R.id.ll_app_start);
            AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
            animation.setDuration(500L);
            splashLayout.startAnimation(animation);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.nextIntent = new Intent(SplashActivity.this, MainFragment.class);
                    UserSession.setChannelId("vivo");
                    // Request code 1 is what onActivityResult matches.
                    SplashActivity.this.startActivityForResult(SplashActivity.this.nextIntent, 1);
                }
            }, 2000L);
            return;
        } catch (Exception e) {
            nextIntent = new Intent(this, MainFragment.class);
            startActivityForResult(nextIntent, 1);
        }
    }

    protected void setupStatusBar() {
        ActivityUtils.setStatusBarMode(this, Color.TRANSPARENT);
    }

    /**
     * Request code 1 marks a storage request. Location is asked only on M and later, since the
     * older branch skips straight to the splash.
     */
    protected void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                requestLocationPermission();
            }
        } else {
            startSplashFlow();
        }
    }

    /**
     * Request code 2 marks a location request; any code other than 1 is treated as location.
     */
    protected void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        } else {
            startSplashFlow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1, set by MainFragment's double back press, closes the splash; other
        // results leave it showing.
        if ((requestCode == 1) && (resultCode == 1)) {
            ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(getPackageName());
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the permission chain, because startSplashFlow can run
        // synchronously and needs findViewById to find the layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        requestStoragePermission();
        setupStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        nextIntent = null;
        // Ends the whole process once this activity is destroyed, so nothing posted to the handler
        // runs afterwards.
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A storage grant moves on to location, and a denial asks for storage again while the
        // system would still ask; a permanent denial or a cancelled request (empty results) moves
        // on as a grant does. Any code other than 1 is handled as location.
        if (requestCode == 1) {
            if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestLocationPermission();
            } else {
                requestStoragePermission();
            }
        } else if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            startSplashFlow();
        } else {
            requestLocationPermission();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
