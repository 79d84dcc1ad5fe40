/*
 * Lets the user submit an insurance policy for verification. The user picks an insurer on
 * RelationshipActivity, types a policy number and attaches one photo from the camera or the
 * gallery through a bottom menu. The photo is compressed and kept in picFiles, and submit checks
 * network, insurer, number and photo in that order before sending a signed multipart request
 * behind a wait dialog. The reply closes the screen with result code 5 one second after success,
 * clears the session on code 20001, or reports the server message. handler and waitDialog are
 * created only by submit, so the reply path relies on submit having run first.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.dalritor.policy.widget.BottomDialog;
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
 * 功能描述：提交保单，提交认证后到前面页面
 */
public class PolicyAuthenticationActivity extends BaseActivity implements DataCallbackListener, BottomDialog.OnBottomMenuItemClickListener {

    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.et_policy_company_text)
    TextView etPolicyCompanyText;
    @BindView(R.id.et_policy_no)
    TextView etPolicyNo;
    @BindView(R.id.iv_policy_add)
    ImageView ivPolicyAdd;
    @BindView(R.id.tv_policy_text)
    TextView tvPolicyText;

    private RequestBuilder apiClient;
    private Handler handler;
    private ProgressDialog waitDialog;
    private FunctionModelManager functionModelManager;
    /**
     * Holds at most one entry, under the key policyPic. A new photo replaces the old one, and
     * submit reads the size to know whether a photo was chosen.
     */
    private Map<String, File> picFiles;

    private BottomDialog bottomDialog;
    /**
     * Rebuilt on each tap of the insurer field and dropped in onDestroy.
     */
    private Intent relationIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_authentication;
    }

    @Override
    protected void initView() {
        this.publicRhtTitle.setText("保单认证");
        //图片选择的方式
        bottomDialog = new BottomDialog(this, R.layout.dialog_bottom_layout, new int[]{R.id.pick_photo_album, R.id.pick_photo_camera, R.id.pick_photo_cancel});
        bottomDialog.setOnBottomMenuItemClickListener(this);
    }

    @Override
    protected void initData() {
        apiClient = new RequestBuilder(this);
        functionModelManager = new FunctionModelManager(this);
        picFiles = new HashMap<>();
    }

    // 回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the camera capture; a cancelled capture or a null result skips this branch.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            // Without mounted external storage the photo is dropped without a message.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            String pictureName;
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_hhmmss");
            Date date = new Date();
            pictureName = format.format(date) + ".jpg";
            Bitmap photo = null;
            // No output URI was given to the camera, so it returns only a small thumbnail Bitmap
            // in the data extra. That thumbnail is what gets saved and shown.
            photo = (Bitmap) data.getExtras().get("data");
            String fileName = null;
            try {
                // The file name comes from the current time to the second, inside the directory
                // ThumbDirHelper returns. If that directory cannot be resolved, the photo is
                // dropped with a toast.
                fileName = ThumbDirHelper.getThumbDir(this) + "/" + pictureName;
            } catch (IOException e1) {
                e1.printStackTrace();
                showToast("获取图片失败");
                return;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
                // Quality 100 is the JPEG maximum; the size is reduced later by CompressHelper,
                // not here.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
            } catch (FileNotFoundException e) {
                showToast("获取图片失败");
                return;
            } finally {
                // This runs on the success path and on the early return above. A failure while
                // closing only toasts, and the code still goes on to show and attach the photo.
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    showToast("获取图片失败");
                }
            }
            ivPolicyAdd.setImageBitmap(photo);
            ivPolicyAdd.setVisibility(View.VISIBLE);
            tvPolicyText.setVisibility(View.GONE);
            // The preview uses the in-memory bitmap, while the uploaded file is the compressed
            // copy of what was written to disk.
            picFiles.put("policyPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(fileName)));
        }
        // Request 2 is the gallery pick; the content URI is turned into a file path through the
        // MediaStore DATA column.
        if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                // The compressed file is stored before the preview is decoded. Any throw in this
                // block is swallowed without a message, and a throw before this put leaves the
                // previous photo attached.
                picFiles.put("policyPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(picturePath)));
                Bitmap picture = BitmapFactory.decodeFile(picturePath);
                ivPolicyAdd.setImageBitmap(picture);
                ivPolicyAdd.setVisibility(View.VISIBLE);
                tvPolicyText.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        // Only result code 3 for request 3 is read. The chosen insurer name comes in the
        // relationname extra and is the text the submit check later measures.
        if (requestCode == 3 && resultCode == 3) {
            String relationname = data.getStringExtra("relationname");
            etPolicyCompanyText.setText(relationname);
        }
    }

    @Override
    public void onBottomMenuItemClick(BottomDialog dialog, View item) {
        Intent intent;
        // Any other row, such as cancel, returns here without calling dismiss.
        switch (item.getId()) {
            case R.id.pick_photo_camera: //拍照
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 1);
                break;
            case R.id.pick_photo_album: //相册
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                break;
            default:
                return;
        }
        bottomDialog.dismiss();
    }

    @Override
    public void onDataCallBackListenter(String result, int type) {
        try {
            BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
            // On success the wait dialog stays up for one more second while the toast shows, then
            // the screen closes with result code 5 for the caller.
            if (baseBean.getCode() == 200) {
                bottomDialog.cancel();
                showToast(baseBean.getMsg());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        setResult(5);
                        finish();
                    }
                }, 1000);
            } else {
                // Code 20001 clears the stored session and closes the screen at once, without
                // setting a result code.
                if (baseBean.getCode() == 20001) {
                    showToast(baseBean.getMsg());
                    UserSession.clearSession(PrefsHelper.getInstance(this));
                    waitDialog.dismiss();
                    finish();
                } else {
                    waitDialog.dismiss();
                    // An empty server message falls back to the error_shart_data string.
                    if (TextUtils.isEmpty(baseBean.getMsg())) {
                        showToastRes(R.string.error_shart_data);
                    } else {
                        showToast(baseBean.getMsg());
                    }
                }
            }
        } catch (Exception e) {
            // A reply that cannot be parsed is reported with the text ErrorUtils builds from the
            // exception.
            showToast(ErrorUtils.getErrorMessage(e));
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (functionModelManager != null) {
            functionModelManager.detachModel();
        }
        relationIntent = null;
        // The delayed close must not run on the dialog of a window that is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onError(String error) {
        // Only dismisses the wait dialog; nothing is shown to the user here.
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @OnClick({R.id.public_rht_close, R.id.et_policy_company_text, R.id.et_policy_company_right, R.id.rl_rht_policy_back, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.et_policy_company_text:
            case R.id.et_policy_company_right:
                relationIntent = new Intent(this, RelationshipActivity.class);
                // The type extra "1" goes to RelationshipActivity; the 3 here pairs with the
                // requestCode 3 branch of onActivityResult.
                relationIntent.putExtra("type", "1");
                startIntentForResult(relationIntent, 3);
                break;
            case R.id.rl_rht_policy_back:
                bottomDialog.show();
                break;
            case R.id.btn_click_submit:
                String errorString = null;
                // The checks run in order and only the first failure's message is toasted. For
                // example, a one-character insurer name shows the insurer prompt even when the
                // policy number is also empty.
                boolean networkConnected = NetworkUtils.isNetworkConnected(this);
                if (!networkConnected) {
                    errorString = getResources().getString(R.string.no_network);
                } else {
                    String policyCompanyText = etPolicyCompanyText.getText().toString();
                    // A name shorter than two characters is treated as no insurer chosen.
                    if (policyCompanyText.length() < 2) {
                        errorString = "请选择保险公司";
                    } else {
                        String policyNo = etPolicyNo.getText().toString();
                        if (policyNo.length() < 1) {
                            errorString = "请输入保险编号";
                        } else {
                            // A size of 1 means a photo is attached, because picFiles only ever
                            // holds the policyPic key.
                            if (picFiles.size() == 1) {
                                try {
                                    // handler and waitDialog are created here, before the request
                                    // is sent, because the reply callback uses both.
                                    handler = new Handler();
                                    waitDialog = DialogHelper.getWaitDialog(PolicyAuthenticationActivity.this, "图片上传中...");
                                    waitDialog.show();
                                    String bodyArgs = apiClient.socialInsuranceJson(policyCompanyText, policyNo);
                                    String sign = CommonUtils.signMd5WithRsa(bodyArgs, getString(R.string.app_sign));
                                    // The header signs this exact body string; picFiles goes with
                                    // the request, and the trailing 1 comes back as type.
                                    functionModelManager.functionHttpRequestTokenFile("https://api.example/api/applyPolicyAuth", bodyArgs, apiClient.getSignedHeaders(sign), picFiles, 1);
                                } catch (Exception e) {
                                    showToast(ErrorUtils.getErrorMessage(e));
                                }
                                // Returning skips the toast below; a failure while sending is
                                // already toasted in the catch.
                                return;
                            } else {
                                errorString = "请上传图片";
                            }
                        }
                    }
                }
                showToast(errorString);
                break;
        }
    }
}
