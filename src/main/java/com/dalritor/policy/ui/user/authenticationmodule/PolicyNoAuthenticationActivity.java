/*
 * Lets the user photograph or choose one image of a policy courier slip and upload it for
 * authentication. Tapping the rl_rht_policy_back view opens a bottom menu, and the chosen item
 * starts the camera or the gallery. onActivityResult previews the returned image and stores a
 * compressed copy of it in pictureFiles. Submit needs a network and exactly one stored picture; it
 * shows a wait dialog, signs the user-id JSON and passes the upload to the model manager with flag
 * 1. The reply arrives in onDataCallBackListenter or onError, and success closes the screen after
 * a one-second delay posted on the handler, whose pending posts onDestroy clears.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.compress.CompressHelper;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.util.ThumbDirHelper;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.bean.RefreshHomeUserState;
import com.dalritor.policy.model.FunctionModelManager;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as both the upload's DataCallbackListener and the bottom menu's item listener, so upload
 * replies and menu choices both come back into this activity.
 */
public class PolicyNoAuthenticationActivity extends BaseActivity implements DataCallbackListener,BottomDialog.OnBottomMenuItemClickListener {
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.iv_policy_add)
    ImageView ivPolicyAdd;
    @BindView(R.id.tv_policy_text)
    TextView tvPolicyText;
    /**
     * Keyed by form field name; only "policyEmsPic" is ever put, so it holds at most one entry and
     * a later pick replaces the earlier one.
     */
    private Map<String, File> pictureFiles;
    private RequestBuilder authApi;
    private ProgressDialog waitDialog;
    private FunctionModelManager modelManager;
    private BottomDialog bottomDialog;
    /**
     * Created on submit rather than at start, so it stays null until the first upload.
     */
    private Handler handler;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_policyno_authentication;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("保单快递单号认证");
        // The id array names the menu items whose clicks reach onBottomMenuItemClick.
        bottomDialog = new BottomDialog(this, R.layout.dialog_bottom_layout
                , new int[]{R.id.pick_photo_album, R.id.pick_photo_camera, R.id.pick_photo_cancel});
        bottomDialog.setOnBottomMenuItemClickListener(this);
    }

    @Override
    protected void initData() {
        authApi=new RequestBuilder(this);
        // The manager receives this activity, which implements DataCallbackListener; replies are
        // handled in onDataCallBackListenter and onError.
        modelManager=new FunctionModelManager(this);
        pictureFiles=new HashMap<>();
    }

    @OnClick({R.id.public_rht_close, R.id.rl_rht_policy_back, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            case R.id.rl_rht_policy_back:
                bottomDialog.show();
                break;
            case R.id.btn_click_submit:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getResources().getString(R.string.no_network));
                    return;
                }
                // Since every pick writes the same key, the size is either 0 (nothing chosen yet)
                // or 1.
                if(pictureFiles.size()==1){
                    try {
                        // Built here on the UI thread so the success branch of the reply handler
                        // can post its delayed close to it.
                        handler=new Handler();
                        waitDialog= DialogHelper.getWaitDialog(this, "图片上传中...");
                        waitDialog.show();
                        String jsonString = authApi.userIdJson();
                        // The same jsonString is signed with the app_sign resource and sent as the
                        // body, and the signature goes into the request headers.
                        String signParams= CommonUtils.signMd5WithRsa(jsonString,getString(R.string.app_sign));
                        // Flag 1 identifies this request; the wait dialog stays open until the
                        // reply handler or onError dismisses it.
                        modelManager.functionHttpRequestTokenFile("https://api.insurance.example/api/applyPolicyEmsAuth", jsonString, authApi.getSignedHeaders(signParams), pictureFiles, 1);
                    }catch (Exception e){
                        showToast(ErrorUtils.getErrorMessage(e));
                    }
                }else{
                    showToast("请上传图片");
                }
                break;
        }
    }
    // requestCode 1: photo taken with the camera, 2: picture chosen from the gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The capture intent gets no output URI, so the photo comes back as a Bitmap in the "data"
        // extra.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            // Without mounted external storage, the photo is dropped and nothing is previewed or
            // stored.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            String pictureName = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date()) + ".jpg";
            Bundle extras = data.getExtras();
            Bitmap photo = (Bitmap) extras.get("data");
            String fileName = null;
            try {
                fileName = ThumbDirHelper.getThumbDir(this) + "/" + pictureName;
            } catch (IOException e) {
                e.printStackTrace();
                showToast("获取图片失败");
                return;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileName);
                // Quality 100 writes the JPEG at full quality; any size reduction comes from
                // CompressHelper when the file is stored in pictureFiles.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                showToast("获取图片失败");
                return;
            } finally {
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
            File file = new File(fileName);
            // The map holds CompressHelper's output, not the raw file, so that output is what gets
            // uploaded.
            pictureFiles.put("policyEmsPic", CompressHelper.getInstance(getApplicationContext()).compress(file));
        }
        // The gallery returns a content URI, which is turned into a file path through the
        // MediaStore DATA column.
        if (requestCode == 2 && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                // The picture is stored before the preview is decoded, so a failure while decoding
                // leaves the picture selected but without a preview.
                pictureFiles.put("policyEmsPic", CompressHelper.getInstance(getApplicationContext()).compress(new File(picturePath)));
                Bitmap picture = BitmapFactory.decodeFile(picturePath);
                ivPolicyAdd.setImageBitmap(picture);
                ivPolicyAdd.setVisibility(View.VISIBLE);
                tvPolicyText.setVisibility(View.GONE);
            }catch (Exception e){
            }
        }
    }
    @Override
    public void onBottomMenuItemClick(BottomDialog dialog, View view) {
        Intent intent=null;
        int requestCode=0;
        switch (view.getId()) {
            case R.id.pick_photo_camera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                requestCode = 1;
                break;
            case R.id.pick_photo_album:
                intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                requestCode = 2;
                break;
            // Any other item, cancel included, returns before startActivityForResult, so no picker
            // opens and the menu is not dismissed here.
            default:
                return;
        }
        startActivityForResult(intent,requestCode);
        bottomDialog.dismiss();
    }

    @Override
    public void onDataCallBackListenter(String jsonStr, int requestFlag) {
        try {
            BaseBean baseBean= JSON.parseObject(jsonStr,BaseBean.class);
            int code=baseBean.getCode();
            // On 200 the message shows at once, but the dialog stays up for 1000 ms before result
            // 6 is set, RefreshHomeUserState is posted, and the activity finishes.
            if(code==200){
                showToast(baseBean.getMsg());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        setResult(6);
                        EventBus.getDefault().post(new RefreshHomeUserState());
                        finish();

                    }
                },1000);

            }else if(code==20001){
                showToast(baseBean.getMsg());
                waitDialog.dismiss();
                // Code 20001 wipes the stored session and closes the screen without setting result
                // 6 or posting the refresh event.
                UserSession.clearSession(PrefsHelper.getInstance(this));
                finish();

            }else {
                showToast(baseBean.getMsg());
                waitDialog.dismiss();
            }
        }catch (Exception e){
            // A reply that fails to parse, or a null BaseBean, lands here; the dialog closes so
            // the user can submit again.
            showToast(ErrorUtils.getErrorMessage(e));
            waitDialog.dismiss();

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(modelManager!=null){
            // Created in initData; the null check covers destruction before that ran.
            modelManager.detachModel();
        }
        // The delayed close must not run on the dialog of a window that is gone.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        handler=null;
    }

    @Override
    public void onError(String error) {
        // waitDialog is null when an error arrives before any submit created it.
        if(waitDialog!=null){
            waitDialog.dismiss();
        }
        showToast(error);
    }

}
