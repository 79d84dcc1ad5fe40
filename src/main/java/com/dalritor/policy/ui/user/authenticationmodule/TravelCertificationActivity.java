/*
 * Each tile starts the camera with its own request code, 1 for the front and 2 for the back.
 * onActivityResult saves the returned bitmap as a JPEG, shows it in that tile and stores a
 * compressed copy in imageFiles. Submit checks the network and both photos, shows a wait dialog,
 * signs the user-id JSON, and hands the body, the signed headers and both files to the model as
 * one multipart post. The reply arrives in onDataCallBackListenter, which closes the dialog in one
 * of three ways depending on the code.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.ThumbDirHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.util.compress.CompressHelper;
import com.dalritor.policy.widget.DialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：行驶证认证。Takes a photo of the driving licence's front (left tile) and back (right
 * tile) and uploads both in one signed request; success returns result code 3 to the
 * certification chain.
 */
public class TravelCertificationActivity extends BaseActivity implements DataCallbackListener {
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.il_travel_certification_left)
    ImageView ilTravelCertificationLeft;
    @BindView(R.id.tv_travel_certification_text1)
    TextView tvTravelCertificationText1;
    @BindView(R.id.iv_travel_certification_right)
    ImageView ivTravelCertificationRight;
    @BindView(R.id.tv_travel_certification_text2)
    TextView tvTravelCertificationText2;

    /**
     * Builds the user-id body and the signed headers for submit.
     */
    private RequestBuilder apiClient;
    private FunctionModelManager modelManager;
    /**
     * Created on submit, on the main thread, so the delayed close also runs there. It is null
     * until the first submit and again after onDestroy.
     */
    private Handler handler;
    /**
     * Shown on submit and dismissed on every reply path, including the delayed one after success.
     */
    private ProgressDialog progressDialog;
    /**
     * Keyed by upload field name: "drivingLeftPic" for the front, "drivingRightPic" for the back.
     * Retaking a photo replaces its entry, so submit needs size() == 2.
     */
    private Map<String, File> imageFiles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_certification;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("行驶证认证");
    }

    @Override
    protected void initData() {
        apiClient = new RequestBuilder(this);
        modelManager = new FunctionModelManager(this);
        imageFiles = new HashMap<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, or a cancelled camera, are ignored.
        if (resultCode != RESULT_OK || (requestCode != 1 && requestCode != 2)) {
            return;
        }
        // Without mounted external storage the photo is dropped and the tile keeps its
        // placeholder.
        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            return;
        }
        if (data == null || data.getExtras() == null) {
            return;
        }
        // The timestamp gives shots taken in different seconds distinct file names.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmmss");
        String name = sdf.format(new Date()) + ".jpg";
        // Without an output URI the camera returns only a small bitmap under the "data" extra.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        FileOutputStream fos = null;
        String path = null;
        try {
            // getThumbDir may throw; then nothing is written and no tile changes.
            path = ThumbDirHelper.getThumbDir(this) + "/" + name;
        } catch (IOException e) {
            e.printStackTrace();
            showToast("获取图片失败");
            return;
        }
        try {
            fos = new FileOutputStream(path);
            // Quality 100 writes the bitmap at full JPEG quality; the size is reduced later by
            // CompressHelper.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            showToast("获取图片失败");
            return;
        } finally {
            // flush and close run even when the catch returns early. A failure here only shows a
            // toast, and the method still goes on to show the photo.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e1) {
                showToast("获取图片失败");
            }
        }
        // The request code picks both the tile and the upload field name, so a photo taken from
        // the left tile always goes up as drivingLeftPic.
        if (requestCode == 1) {
            ilTravelCertificationLeft.setImageBitmap(photo);
            ilTravelCertificationLeft.setVisibility(View.VISIBLE);
            tvTravelCertificationText1.setVisibility(View.GONE);
            // The map holds the compressed file, not the original written above.
            imageFiles.put("drivingLeftPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(path)));
        } else {
            ivTravelCertificationRight.setImageBitmap(photo);
            ivTravelCertificationRight.setVisibility(View.VISIBLE);
            tvTravelCertificationText2.setVisibility(View.GONE);
            imageFiles.put("drivingRightPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(path)));
        }
    }

    @Override
    public void onDataCallBackListenter(String data, int type) {
        try {
            BaseBean bean = JSON.parseObject(data, BaseBean.class);
            // Code 200 closes the screen after the delay below. Code 20001 clears the stored
            // session through PrefsHelper and closes at once. Any other code only shows the
            // message and keeps the photos for another try.
            if (bean.getCode() == 200) {
                showToast(bean.getMsg());
                // The wait dialog stays up for a second so the toast is seen; result 3 marks the
                // driving-licence row as certified.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        setResult(3);
                        finish();
                    }
                }, 1000);
            } else if (bean.getCode() == 20001) {
                showToast(bean.getMsg());
                UserSession.clearSession(PrefsHelper.getInstance(this));
                progressDialog.dismiss();
                finish();
            } else {
                showToast(bean.getMsg());
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            // A reply that does not parse as BaseBean lands here. The dialog closes but the screen
            // stays open.
            showToast(ErrorUtils.getErrorMessage(e));
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is detached first, so a reply still in flight is dropped instead of reaching
        // this finished screen.
        if (modelManager != null) {
            modelManager.detachModel();
        }
        // The delayed close must not run on the dialog of a window that is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onError(String error) {
        // The null check is needed because progressDialog stays null until the first submit.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showToast(error);
    }

    @OnClick({R.id.public_rht_close, R.id.rl_travel_certification_left, R.id.rl_travel_certification_right, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.rl_travel_certification_left:
                // Request codes 1 and 2 route the captured photo to the front or back tile in
                // onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                break;
            case R.id.rl_travel_certification_right:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
                break;
            case R.id.btn_click_submit:
                // The checks run in this order, so when both photos are missing only the
                // front-photo message shows.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getResources().getString(R.string.no_network));
                    return;
                }
                if (!imageFiles.containsKey("drivingLeftPic")) {
                    showToast("请上传行驶证正本照片");
                    return;
                }
                if (!imageFiles.containsKey("drivingRightPic")) {
                    showToast("请上传行驶证副本照片");
                    return;
                }
                try {
                    // Created here, before the request is sent, so it already exists when any
                    // reply arrives.
                    handler = new Handler();
                    progressDialog = DialogHelper.getWaitDialog(this, "图片上传中...");
                    progressDialog.show();
                    // The signature is computed over exactly the JSON sent as the text fields,
                    // together with the app_sign string resource.
                    String requestBodyJson = apiClient.userIdJson();
                    String sign = CommonUtils.signMd5WithRsa(requestBodyJson, getString(R.string.app_sign));
                    // Both map entries go up as file parts named by their keys; function id 1 is
                    // not checked in the callback.
                    modelManager.functionHttpRequestTokenFile("https://api.service.example/api/applyDrivingAuth", requestBodyJson, apiClient.getSignedHeaders(sign), imageFiles, 1);
                } catch (Exception e) {
                    showToast(ErrorUtils.getErrorMessage(e));
                    progressDialog.dismiss();
                }
                break;
        }
    }
}
