/*
 * Launch screen that walks through the storage and then the coarse-location permission prompts
 * before starting the app. It then fades in the start layout and, if the network is up, posts a
 * signed request whose reply is handled in onDataCallBackListenter. After two seconds it opens
 * either SphoneyActivity or MainFragment for a result with request code 1. A result code 1 from
 * that child finishes this screen, and onDestroy ends the process. The permission chain uses
 * request codes 1 (storage) and 2 (location), so on Android M and later launchApp runs only once
 * the chain reaches its end; below M it runs at once.
 */
package com.dalritor.policy;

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
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.entity.WiningInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.MainFragment;
import com.dalritor.policy.ui.bootpage.SphoneyActivity;
import com.dalritor.policy.util.ActivityUtils;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;

import java.util.Map;

public class MainActivity extends AppCompatActivity implements DataCallbackListener {

    /**
     * Created in launchApp to post the delayed navigation, and set to null in onDestroy.
     */
    private Handler handler;

    /**
     * Set either by the delayed task or by the exception path in launchApp; both start it with
     * request code 1.
     */
    private Intent nextIntent;

    private LinearLayout layoutStart;

    /**
     * Null until launchApp finds a network, which is why onDestroy checks it before calling
     * detachModel.
     */
    private FunctionModelManager functionModelManager;
    private RequestBuilder requestApi;

    /**
     * Fetched when a reply arrives and passed to the UserSession stored-value calls that keep or
     * clear the raw reply.
     */
    private PrefsHelper dataStore;

    /**
     * Without a network the request is skipped, but the animation and the delayed navigation still
     * run. Any exception during setup, including one from signing, skips the animation and the
     * delay and opens MainFragment at once.
     */
    private void launchApp() {
        try {
            if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                requestApi = new RequestBuilder(this);

                functionModelManager = new FunctionModelManager(this);
                // The signature covers exactly the JSON body string that is posted, so the body
                // must not be rebuilt between signing and sending; getSignedHeaders comes from
                // ApiHeaders.
                String json = requestApi.userIdJson();
                String sign = CommonUtils.signMd5WithRsa(json, getString(R.string.app_sign));
                Map<String, String> headers = requestApi.getSignedHeaders(sign);
                String url = "https://service.example/api/activity/isWining";
                // Function id 1 tags the reply passed to onDataCallBackListenter, which does not
                // check it.
                functionModelManager.functionHttpRequestHeadersPost(url, json, headers, 1);
            }

            layoutStart = findViewById(R.id.ll_app_start);
            // Fades the start layout from 30% to full opacity over 500 ms, which finishes well
            // before the 2000 ms navigation delay.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
            alphaAnimation.setDuration(500);
            layoutStart.startAnimation(alphaAnimation);

            handler = new Handler();
            // 延迟处理Runnable
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserSession.getPref("Initialization") == "") {
                        nextIntent = new Intent(MainActivity.this, SphoneyActivity.class);
                    } else {
                        nextIntent = new Intent(MainActivity.this, MainFragment.class);
                    }
                    // The channel id is written on every launch, just before the next screen
                    // starts.
                    UserSession.setChannelId("vivo");
                    // Request code 1 is what onActivityResult matches to close this screen.
                    startActivityForResult(nextIntent, 1);
                }
            }, 2000);
        } catch (Exception e) {
            nextIntent = new Intent(MainActivity.this, MainFragment.class);
            startActivityForResult(nextIntent, 1);
        }
    }

    /**
     * Passes a transparent color to ActivityUtils.initWindow. onCreate calls this after
     * checkStoragePermission, so when both permissions are already held, launchApp has run before
     * it.
     */
    protected void initLibraries() {
        ActivityUtils.initWindow(MainActivity.this, Color.TRANSPARENT);
    }

    /**
     * First step of the chain. It asks for storage with request code 1 or, if storage is already
     * held, moves on to location. Below Android M it skips both checks and launches directly.
     */
    protected void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, perms, 1);
            } else {
                checkLocationPermission();
            }
        } else {
            launchApp();
        }
    }

    /**
     * Second step of the chain: asks for coarse location with request code 2, or launches at once
     * if it is already granted.
     */
    protected void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
            ActivityCompat.requestPermissions(this, perms, 2);
        } else {
            launchApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child started with request code 1 that returns result code 1 closes this screen;
        // any other result leaves it open.
        if ((requestCode == 1 && resultCode == 1)) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(this.getPackageName());
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked before the layout is set and the permission chain starts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        checkStoragePermission();
        initLibraries();
    }

    /**
     * Parses the reply into WiningInfo, and only code 200 changes stored state. With isActive "1"
     * it stores the rhtpolicyservice flag and the whole raw reply; with any other value, for
     * example "0", it removes both. Other codes leave earlier values untouched.
     */
    @Override
    public void onDataCallBackListenter(String resultData, int functionId) {
        try {
            Log.i("aa",resultData);
            WiningInfo wining = JSON.parseObject(resultData, WiningInfo.class);

            dataStore = PrefsHelper.getInstance(MainActivity.this);

            int resultCode = wining.getCode();
            if (resultCode == 200){
                String isActive = wining.getData().getIsActive();

                if (isActive.equals("1")){
                    UserSession.putPref("rhtpolicyservice","1");
                    UserSession.putStoredValue(dataStore,"rhtpolicyservicedata",resultData);
                }else{
                    UserSession.removePref("rhtpolicyservice");
                    UserSession.clearStoredValue(dataStore,"rhtpolicyservicedata");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Errors are ignored; navigation proceeds on its own timer either way.
     */
    @Override
    public void onError(String errorInfo) {
    }

    /**
     * Clears the fields and detaches the model created in launchApp, then System.exit(0) ends the
     * whole process.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        nextIntent = null;
        if (functionModelManager !=null){
            functionModelManager.detachModel();
        }
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial asks again only while the system would still ask; a permanent denial or a
        // cancelled request (empty results) goes on as a grant does.
        if (requestCode == 1) {
            // Request code 1 is the storage step; any other code is treated as the location step.
            if((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                checkLocationPermission();
            } else {
                checkStoragePermission();
            }
        } else {
            if((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                launchApp();
            } else {
                checkLocationPermission();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
