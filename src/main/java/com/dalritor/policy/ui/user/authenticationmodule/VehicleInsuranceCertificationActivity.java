/*
 * Collects four vehicle inspection photos from the camera and uploads them with a signed user-id
 * request. Tapping a photo slot launches the camera with request code 11 to 14. onActivityResult
 * saves the returned bitmap to the thumbnail directory, shows it in that slot and stores a
 * compressed copy in imageFiles under the slot's key. Slots unlock in order by the size of
 * imageFiles, and submit needs all four entries. The server reply comes back through
 * onDataCallBackListenter or onError, which close the wait dialog that submit created along with
 * handler.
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
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.ThumbDirHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.util.compress.CompressHelper;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.widget.DialogHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VehicleInsuranceCertificationActivity extends BaseActivity implements DataCallbackListener {
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.iv_certification_lnt1)
    ImageView ivCertificationLnt1;
    @BindView(R.id.tv_certification_lnt1)
    TextView tvCertificationLnt1;
    @BindView(R.id.iv_certification_lnt2)
    ImageView ivCertificationLnt2;
    @BindView(R.id.tv_certification_lnt2)
    TextView tvCertificationLnt2;
    @BindView(R.id.iv_certification_lnt3)
    ImageView ivCertificationLnt3;
    @BindView(R.id.tv_certification_lnt3)
    TextView tvCertificationLnt3;
    @BindView(R.id.iv_certification_lnt4)
    ImageView ivCertificationLnt4;
    @BindView(R.id.tv_certification_lnt4)
    TextView tvCertificationLnt4;
    private RequestBuilder apiClient;
    private FunctionModelManager modelManager;
    /**
     * Created only at submit, on the UI thread; the success path uses it to delay closing by one
     * second, and it is null before the first submit.
     */
    private Handler handler;
    /**
     * Wait dialog shown from submit until the server result, an error or a failed request setup
     * closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * Maps each slot's upload key to its compressed file. A retake replaces the entry under the
     * same key, so the size counts distinct slots filled, from 0 to 4.
     */
    private Map<String, File> imageFiles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance_certification;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("车险验车认证");
    }

    @Override
    protected void initData() {
        apiClient = new RequestBuilder(this);
        modelManager = new FunctionModelManager(this);
        // Starts empty, so only the first slot can be tapped until a photo lands in it.
        imageFiles = new HashMap<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without mounted external storage the result is dropped and no slot changes.
        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
            return;
        }
        // A result that carries no extras is ignored, leaving every slot as it was.
        if (data == null || data.getExtras() == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_hhmmss");
        Date date = new Date();
        String name = sdf.format(date);
        name = name + ".jpg";
        // The camera intent carries no output URI, so the picture comes back as a Bitmap in the
        // "data" extra rather than as a file.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        FileOutputStream fos = null;
        String path = null;
        try {
            // If the helper throws while supplying the directory, a toast shows and the slot stays
            // unchanged.
            path = ThumbDirHelper.getThumbDir(this) + "/" + name;
        } catch (IOException e) {
            e.printStackTrace();
            showToast("获取图片失败");
            return;
        }
        try {
            // Writes at JPEG quality 100; this file on disk is the input to the CompressHelper
            // step below, and the compressed result is what gets uploaded.
            fos = new FileOutputStream(path);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            showToast("获取图片失败");
            return;

        } finally {
            // The stream is flushed and closed whether or not the write succeeded. A close failure
            // only shows a toast, and the slot is still filled below.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e1) {
                showToast("获取图片失败");
            }
        }
        // The file is written before the request code is checked, and only codes 11 to 14 with
        // RESULT_OK fill a slot. For example, code 13 shows the bitmap in the third image view,
        // hides its prompt text and stores the file under yqjPic.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            ivCertificationLnt1.setImageBitmap(photo);
            ivCertificationLnt1.setVisibility(View.VISIBLE);
            tvCertificationLnt1.setVisibility(View.GONE);
            imageFiles.put("zqjPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(path)));
        }
        if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            ivCertificationLnt2.setImageBitmap(photo);
            ivCertificationLnt2.setVisibility(View.VISIBLE);
            tvCertificationLnt2.setVisibility(View.GONE);
            imageFiles.put("zhjPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(path)));

        }
        if (requestCode == 13 && resultCode == RESULT_OK && data != null) {
            ivCertificationLnt3.setImageBitmap(photo);
            ivCertificationLnt3.setVisibility(View.VISIBLE);
            tvCertificationLnt3.setVisibility(View.GONE);
            imageFiles.put("yqjPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(path)));

        }
        if (requestCode == 14 && resultCode == RESULT_OK && data != null) {
            ivCertificationLnt4.setImageBitmap(photo);
            ivCertificationLnt4.setVisibility(View.VISIBLE);
            tvCertificationLnt4.setVisibility(View.GONE);
            imageFiles.put("yhjPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(path)));

        }

    }


    /**
     * Parses the server reply into BaseBean and branches on its code; the type argument is not
     * read.
     */
    @Override
    public void onDataCallBackListenter(String data, int type) {
        try {

            BaseBean bean = JSON.parseObject(data, BaseBean.class);
            // On 200 the message shows at once, and the dialog stays up for 1000 ms. Then the
            // screen closes with result code 5 and posts a RefreshHomeUserState event.
            if (bean.getCode() == 200) {
                showToast(bean.getMsg());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        setResult(5);
                        EventBus.getDefault().post(new RefreshHomeUserState());
                        finish();
                    }
                }, 1000);
            } else if (bean.getCode() == 20001) {
                // Code 20001 clears the stored session and closes the screen without setting a
                // result.
                showToast(bean.getMsg());
                UserSession.clearSession(PrefsHelper.getInstance(this));
                progressDialog.dismiss();
                finish();
            } else {
                // Any other code keeps the screen and the collected photos, so the user can submit
                // again.
                showToast(bean.getMsg());
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            // A reply that fastjson cannot parse lands here, among other failures, and the dialog
            // is closed.
            showToast(ErrorUtils.getErrorMessage(e));
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The null check lets this run even when no submit has created the dialog yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showToast(error);
    }

    @OnClick({R.id.public_rht_close, R.id.iv_certification_lnt1, R.id.tv_certification_lnt1, R.id.iv_certification_lnt2, R.id.tv_certification_lnt2, R.id.iv_certification_lnt3, R.id.tv_certification_lnt3, R.id.iv_certification_lnt4, R.id.tv_certification_lnt4, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            // Photos are taken in order; each slot needs all earlier ones to be filled.
            case R.id.iv_certification_lnt1:
            case R.id.tv_certification_lnt1:
                // Request code 11 marks the result as the first slot; 12 to 14 below match slots
                // two to four in onActivityResult.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 11);
                break;
            case R.id.iv_certification_lnt2:
            case R.id.tv_certification_lnt2:
                // The gate works by count. With 0 entries the second slot refuses, and the toast
                // asks for the earlier photo.
                if (imageFiles.size() < 1) {
                    showToast("左前角验车照片");
                    return;
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 12);
                break;
            case R.id.iv_certification_lnt3:
            case R.id.tv_certification_lnt3:
                // For example, once slots one and two are filled the size is 2, so slot three
                // opens, while slot four still waits for a third entry.
                if (imageFiles.size() < 2) {
                    showToast("左后角验车照片");
                    return;
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 13);
                break;
            case R.id.iv_certification_lnt4:
            case R.id.tv_certification_lnt4:
                if (imageFiles.size() < 3) {
                    showToast("右前角验车照片");
                    return;
                }
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 14);
                break;
            case R.id.btn_click_submit:
                // Network is checked before the photo count, so an offline tap gets the network
                // message even when photos are missing.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getResources().getString(R.string.no_network));
                    return;
                }
                // Exactly four entries means every key is present, because each slot writes only
                // its own key.
                if (4 == imageFiles.size()) {
                    try {

                        // A fresh Handler per submit, bound to the UI thread's looper because
                        // clicks run there; onDestroy clears its pending close.
                        handler = new Handler();
                        progressDialog = DialogHelper.getWaitDialog(this, "图片上传中...");
                        progressDialog.show();
                        String requestBodyJson = apiClient.userIdJson();
                        // The user-id JSON body is signed with the app_sign resource string. The
                        // signature travels in the signed headers.
                        String sign = CommonUtils.signMd5WithRsa(requestBodyJson, getString(R.string.app_sign));
                        // Sends the signed body, the headers and all four files in one request
                        // with type 1. The reply returns through onDataCallBackListenter or
                        // onError.
                        modelManager.functionHttpRequestTokenFile("https://backend.example/api/applyCarInsuranceAuth", requestBodyJson, apiClient.getSignedHeaders(sign), imageFiles, 1);
                    } catch (Exception e) {
                        // If signing or request setup fails, the dialog closes at once and the
                        // photos stay in imageFiles for a retry.
                        showToast(ErrorUtils.getErrorMessage(e));
                        progressDialog.dismiss();
                    }
                } else {
                    showToast("请上传完整图片");
                }
                break;
        }
    }
}
