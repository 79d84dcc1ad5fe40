/*
 * Sets process-wide defaults and shared state. A static block enables vector resources and
 * installs the default pull-to-refresh header. onCreate opens the private rhtdata preferences,
 * keeps this instance and creates the UI handler. Other code reaches these through the public
 * static fields and through sendUiMessage. A message with what 0 and non-empty text sets
 * rhtgetuistatus and shows the text through HomeFragment.
 */
package com.dalritor.policy.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;

import com.dalritor.policy.R;
import com.dalritor.policy.ui.fragment.HomeFragment;
import com.dalritor.policy.util.DateFormatter;
import com.dalritor.policy.util.UserSession;
import com.zhangqie.zqrefresh.layout.SmartRefreshLayout;
import com.zhangqie.zqrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.zhangqie.zqrefresh.layout.api.RefreshHeader;
import com.zhangqie.zqrefresh.layout.api.RefreshLayout;
import com.zhangqie.zqrefresh.layout.header.ClassicsHeader;

import me.jessyan.autosize.AutoSizeConfig;

public class RhtApplication extends Application {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Every refresh layout that has no header of its own gets this classic header, with its
        // colors set per layout and a timestamp format string.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, android.R.color.background_dark);//全局设置主题颜色
                return new ClassicsHeader(context).setTimeFormat(new DateFormatter("更新于 %s"));//指定为经典Header
            }
        });
        // The assignment stands because the logBuffer declaration below has no initializer; static
        // parts run in text order.
        logBuffer = new StringBuilder();
    }

    public static SharedPreferences.Editor prefsEditor ;
    public static SharedPreferences prefs ;
    private static UiHandler uiHandler;
    public static RhtApplication instance;

    public static StringBuilder logBuffer;

    @Override
    public void onCreate() {
        super.onCreate();
        //prefs
        prefs = getSharedPreferences("rhtdata", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        instance = this;
        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // handleMessage runs on that thread.
        if(uiHandler == null)
            uiHandler = new UiHandler();

        AutoSizeConfig.getInstance().setCustomFragment(true).setLog(false);
    }

    public static class UiHandler extends Handler {
        public UiHandler() { }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String pushMessage = msg.obj.toString();
                        if (pushMessage.length() > 0){
                            UserSession.putPref("rhtgetuistatus","true");

                            HomeFragment.showNotification(msg.obj.toString());
                        }
                    }
                    catch (Exception e){

                    }
                    break;
            }
        }
    }

    /**
     * Must not be called before onCreate has created uiHandler.
     */
    public static void sendUiMessage(Message msg) {
        uiHandler.sendMessage(msg);
    }
}
