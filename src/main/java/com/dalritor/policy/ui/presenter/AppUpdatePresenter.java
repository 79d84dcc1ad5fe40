/*
 * Runs POST requests through a FunctionModelManager that reports back through
 * onDataCallBackListenter and onError, and adds a self-update check. Replies with code 3 are
 * parsed as VersionInfo. When the status is 200 and a URL is present, the raw JSON is stored under
 * "rhtversiontoupdate", and a version name different from the installed one brings up a dialog.
 * Confirming the dialog downloads policy.apk to the external storage root on a new thread. The
 * installer opens only when the file's package name and signatures match the running app;
 * otherwise the file is deleted.
 */
package com.dalritor.policy.ui.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.VersionInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.DialogHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import okhttp3.Call;

public class AppUpdatePresenter extends BasePresenter<ResultCallback> implements DataCallbackListener {
    private Context context;
    /**
     * Only the three post methods set this field, and onDataCallBackListenter reads it, so one of
     * them must run before a reply arrives. onError calls getView() instead.
     */
    private ResultCallback view;
    private FunctionModelManager model;
    private PrefsHelper prefs;

    public AppUpdatePresenter(Context context) {
        this.context = context;
        prefs = PrefsHelper.getInstance(context);
        model = new FunctionModelManager(this);
    }


    //打开安装界面
    private void openApkInstaller(final Context context) {
        // This is the same path and name that downloadApk's FileCallBack writes to.
        final File file = new File(Environment.getExternalStorageDirectory(), "policy.apk");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    //校验下载的apk与当前应用的包名和签名一致
    private boolean matchesInstalledApp(File apk) {
        // Returns false for a null or non-regular file, an archive PackageManager cannot read, an
        // archive with no signatures, a different package name, or an installed package that
        // cannot be found.
        if (apk == null || !apk.isFile()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two Signature arrays element by element, so they must
            // have the same count in the same order.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void downloadApk(final String url) {
        // The download is started from a new plain thread rather than the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "policy.apk") {  // 参数分别为下载路径防止目录和文件名
                            // A failed download does nothing: the view gets no callback and no
                            // dialog is shown.
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            //重写onResponse()函数下载成功后打开新版本apk进行安装
                            @Override
                            public void onResponse(File response, int id) {
                                onDownloaded(response, id);
                            }

                            //下载成功后的操作
                            public void onDownloaded(File response, int id) {
                                // Checking before the installer opens means a file that fails the
                                // check is deleted and never offered for installation.
                                if (!matchesInstalledApp(response)) {
                                    if (response != null) {
                                        response.delete();
                                    }
                                    return;
                                }
                                openApkInstaller(context);
                            }

                            //重写inprogress（）函数，里面有个参数为计算的进度
                            @Override
                            public void inProgress(float progress, long total, int id) {
                                super.inProgress(progress, total, id);
                            }
                        });
            }
        }).start();
    }

    public void postWithContext(String url, String json, Context context, int code) {
        view = getView();
        try {
            // The connectivity check uses the context argument, not the field.
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            }
            view.onRequestStart();
            model.functionHttpRequestPost(url, json, code);
        } catch (Exception e) {
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    /**
     * Sends the headers request only when UserSession.getStoredValue returns null for
     * "rhtversiontoupdate", which onDataCallBackListenter fills after a successful version reply.
     */
    public void checkVersionAndPost(String url, String json, Map<String, String> headers, int code) {
        view = getView();
        try {
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            }
            // onRequestStart fires before the stored-value check, so it is called even when a
            // stored value exists and no request goes out.
            view.onRequestStart();
            String version = UserSession.getStoredValue(prefs, "rhtversiontoupdate");
            if (version == null) {
                model.functionHttpRequestHeadersPost(url, json, headers, code);
            }
        } catch (Exception e) {
            // Unlike the other post methods, exceptions here are only printed and never reach
            // onFailure.
            e.printStackTrace();
        }
    }

    public void postWithHeadersContext(String url, String json, Map<String, String> headers, Context context, int code) {
        view = getView();
        try {
            if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
                view.onNetworkUnavailable();
                return;
            }
            view.onRequestStart();
            model.functionHttpRequestHeadersPost(url, json, headers, code);
        } catch (Exception e) {
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void detachView() {
        // The base detach runs first; prefs is then cleared, and the code-3 branch needs prefs to
        // store the version reply.
        super.detachView();
        prefs = null;
    }

    @Override
    public void onDataCallBackListenter(final String json, int code) {
        try {
            // Any code other than 3 goes to the view unchanged; code 3 is handled as the version
            // reply.
            if (code != 3) view.onSuccess(json, code);
            else {
                final VersionInfo versionInfo = JSON.parseObject(json, VersionInfo.class);
                // A reply whose data is null throws here and ends in onFailure through the catch
                // below.
                if (versionInfo.getCode() == 200 && versionInfo.getData().getUrl() != null) {
                    // Stores the raw JSON under the key that checkVersionAndPost reads.
                    UserSession.putStoredValueInt(prefs, "rhtversiontoupdate", json, 86400);
                    // This is a plain string inequality, not an ordering. A server version of
                    // "1.2.0" against an installed "1.3.0" still differs, so the dialog appears.
                    if (!versionInfo.getData().getVersion().equals(CommonUtils.getVersionName(context))) {
                        DialogHelper.getMessageDialog(context, context.getResources().getString(R.string.app_name) + "已有新的版本,请及时更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download starts only from the click listener passed to the
                                // dialog, using the URL captured from this reply.
                                downloadApk(versionInfo.getData().getUrl());
                            }
                        }).show();
                    }
                }
            }
        } catch (Exception e) {
            view.onFailure(ErrorUtils.getErrorMessage(e));
        }
    }

    /**
     * Reports through a fresh getView() rather than the saved view field.
     */
    @Override
    public void onError(String error) {
        getView().onFailure(error);
    }
}
