/*
 * Runs a real-name check in three captures: both sides of an ID card through IdCardActivity, then
 * a liveness check through MotionLivenessActivity. Each capture is started for result once camera
 * and storage permissions are held, and the permission request code doubles as the scan step, so a
 * grant can resume the same launch. onActivityResult reads each result according to scanStep,
 * putting recognized text into formParams and captured files into imageFiles; the liveness tile
 * and the submit button check how full these two maps are. Submit turns formParams into a JSON
 * body, signs it and uploads it with the files, and onDataCallBackListenter closes the screen on
 * code 200 or clears the session on code 20001. initData must have created the maps before any
 * click or result arrives.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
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
import com.dalritor.policy.util.LivenessConfig;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.widget.DialogHelper;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.sensetime.sample.common.idcard.IdCardActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：实名认证
 */
public class RealNameActivity extends BaseActivity implements DataCallbackListener {
    /**
     * Filled from the layout by RealNameActivity_ViewBinding; the numbered text views are hints,
     * each hidden once its capture has been stored.
     */
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    /**
     * Shows the liveness frame, not a card side; text3 is the hint hidden with it.
     */
    @BindView(R.id.iv_realname_certification_id_positive)
    ImageView ivRealnameCertificationIdPositive;
    /**
     * Shows the back-side card image; text2 is its hint.
     */
    @BindView(R.id.iv_driving_certification_right)
    ImageView ivDrivingCertificationRight;
    /**
     * Shows the front-side card image; text1 is its hint.
     */
    @BindView(R.id.iv_driving_certification_left)
    ImageView ivDrivingCertificationLeft;
    @BindView(R.id.tv_realname_certification_text1)
    TextView tvRealnameCertificationText1;
    @BindView(R.id.tv_realname_certification_text2)
    TextView tvRealnameCertificationText2;
    @BindView(R.id.tv_realname_certification_text3)
    TextView tvRealnameCertificationText3;
    @BindView(R.id.tv_realname_bottom_text)
    TextView tvRealNameBottomText;

    /**
     * Builds the JSON bodies and the signed headers sent with the upload.
     */
    private RequestBuilder apiClient;
    /**
     * Constructed with this activity, which receives the upload reply through
     * DataCallbackListener.
     */
    private FunctionModelManager modelManager;
    /**
     * Text recognized from card scans, keyed by the field names sent in the body; a rescan
     * overwrites the same keys, and submit needs at least 8 keys.
     */
    private Map<String, String> formParams;
    /**
     * Upload files keyed by part name: IdcarPic, IdcardowPic, facePic and faceData. A repeat
     * capture replaces its key, so the size only reaches 4 when all four have been captured.
     */
    private Map<String, File> imageFiles;
    /**
     * Created and shown on submit; each reply path dismisses it.
     */
    private ProgressDialog waitDialog;

    /**
     * Launch code for liveness; onActivityResult recognizes this result by scanStep, not by this
     * code.
     */
    private static final int REQUEST_CODE_LIVENESSDETECTING = 0;
    /**
     * Used as the launch code for every card scan and, by both card tiles, as the scan step and
     * permission code, which selects step 2 in startIdCardScan.
     */
    private static final int REQUEST_CODE_SCAN_SIDE = 2;
    private static final int MY_PERMISSIONS_REQUEST_LIVENESSDETING = 0; //活体检测权限申请的requestcode

    /**
     * 3 once liveness is launched, and back to 1 when an ID card scan starts, so each result is
     * handled as the kind of scan that produced it.
     */
    private int scanStep = 1; //步骤（3->活体检测）
    /**
     * Created only on submit, so it stays null until the first upload, which is why onDestroy
     * checks it.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname;
    }

    @Override
    protected void initView() {
        //标题
        publicRhtTitle.setText("实名认证");
        //底部说明htmlText+ui+数据绑定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvRealNameBottomText.setText(Html.fromHtml("<font color=\"#FFD989\">* </font>真实拍摄的身份证原件，无反光，无水印；身份证尽量充满照片，文字清晰可见", Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvRealNameBottomText.setText(Html.fromHtml("<font color=\"#FFD989\">* </font>真实拍摄的身份证原件，无反光，无水印；身份证尽量充满照片，文字清晰可见"));
        }
    }

    @Override
    protected void initData() {
        // Both maps must exist before any click or activity result reaches this class, since those
        // paths read them without null checks.
        imageFiles = new HashMap<>();
        formParams = new HashMap<>();
        apiClient = new RequestBuilder(this);
        modelManager = new FunctionModelManager(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int finalMsgResId;
        // Results with request code 1 are dropped before any handling; the launches in this class
        // use 0 for liveness and 2 for card scans.
        if (requestCode == 1) {
            return;
        }

        // RESULT_OK (-1) is handled by scanStep. RESULT_CANCELED (0) and the listed failure codes
        // each pick a message resource; any other code, such as 1 or 15, ends with no message.
        switch (resultCode) {
            case RESULT_OK:
                // scanStep is 3 only when the last launch was the liveness check.
                if (scanStep == 3) {
                    File dir = new File(MotionLivenessActivity.RESULT_PATH);
                    // A missing directory, an unreadable one (list() returns null) and one without
                    // a jpg all end handling without any message.
                    if (!dir.exists()) return;
                    if (dir.list() == null) return;
                    String[] children = dir.list();
                    //取到内部文件
                    List<String> fileName = new ArrayList<>();
                    // Keeps only names whose text after the last dot is exactly lowercase "jpg".
                    // dotIndex > 0 skips names that begin with the dot, such as ".jpg".
                    for (String child : children) {
                        int dotIndex = child.lastIndexOf('.');
                        if (dotIndex > 0) {
                            String extension = child.substring(dotIndex + 1);
                            if (extension.equals("jpg")) {
                                fileName.add(child);
                            }
                        }
                    }
                    if (fileName.isEmpty()) return;
                    //图片
                    Bitmap currentBitmap = BitmapFactory.decodeFile(MotionLivenessActivity.RESULT_PATH+fileName.get(0));
                    // decodeFile returns null for a file it cannot decode, which leaves the view
                    // without an image.
                    ivRealnameCertificationIdPositive.setImageBitmap(currentBitmap);
                    //数据提交
                    File facePic = new File(MotionLivenessActivity.RESULT_PATH+fileName.get(0));
                    File faceData = new File(MotionLivenessActivity.RESULT_PATH+"motionLivenessResult");
                    //添加数据
                    imageFiles.put("facePic", facePic);
                    imageFiles.put("faceData", faceData);
                    tvRealnameCertificationText3.setVisibility(View.GONE);
                } else {
                    // Any OK result while scanStep is not 3 is read as an ID card scan.
                    handleIdCardResult(data);
                }
                // Returns so that a successful result shows no toast.
                return;
            case RESULT_CANCELED:
                finalMsgResId = R.string.canceled;
                break;
            case 2:
            case 3:
                finalMsgResId = R.string.error_camera;
                break;
            case 4:
                finalMsgResId = R.string.license_file_not_found;
                break;
            case 5:
                finalMsgResId = R.string.error_wrong_state;
                break;
            case 6:
                finalMsgResId = R.string.license_expire;
                break;
            case 7:
                finalMsgResId = R.string.error_package_name;
                break;
            case 8:
                finalMsgResId = R.string.license_invalid;
                break;
            case 9:
                finalMsgResId = R.string.timeout;
                break;
            case 10:
                finalMsgResId = R.string.model_fail;
                break;
            case 11:
                finalMsgResId = R.string.model_not_found;
                break;
            case 12:
                finalMsgResId = R.string.error_api_key_secret;
                break;
            case 13:
                finalMsgResId = R.string.model_expire;
                break;
            case 14:
                finalMsgResId = R.string.error_server;
                break;
            case 20:
                finalMsgResId = R.string.network_timeout;
                break;
            case 21:
                finalMsgResId = R.string.invalid_arguments;
                break;
            case 22:
                finalMsgResId = R.string.capability_not_supported;
                break;
            default:
                return;
        }
        showToastRes(finalMsgResId);
    }

    /**
     * @param data 身份证扫描结果
     */
    private void handleIdCardResult(Intent data) {
        // A missing extra_card_side gives -1, which matches no case, so nothing is stored.
        switch (data.getIntExtra("extra_card_side", -1)) {
            // Front side: seven text keys with userCountry fixed. Together with the back side's
            // limitDate they make the eight keys that submit checks for.
            case 1:
                formParams.put("username", data.getStringExtra("extra_name"));
                formParams.put("idCarNum", data.getStringExtra("extra_number"));
                formParams.put("userSex", data.getStringExtra("extra_sex"));
                formParams.put("borthDay", data.getStringExtra("extra_birthday"));
                formParams.put("userCountry", "中国");
                formParams.put("userNational", data.getStringExtra("extra_nation"));
                formParams.put("idAddr", data.getStringExtra("extra_address"));
                // The text fields above are stored even when the front image is missing; only the
                // image and its hint depend on this check.
                if (data.getStringExtra("extra_front_result_image") != null) {
                    //图片
                    Bitmap currentBitmap = BitmapFactory.decodeFile(data.getStringExtra("extra_front_result_image"));
                    ivDrivingCertificationLeft.setImageBitmap(currentBitmap);
                    //数据提交
                    File idcarPicImg = new File(data.getStringExtra("extra_front_result_image"));
                    //添加数据
                    imageFiles.put("IdcarPic", idcarPicImg);
                    tvRealnameCertificationText1.setVisibility(View.GONE);
                } else {
                    showToast("扫描失败");
                }
                break;
            // Back side: stores only the back image and limitDate.
            case 2:
                if (data.getStringExtra("extra_back_result_image") != null) {
                    //图片
                    Bitmap currentBitmap = BitmapFactory.decodeFile(data.getStringExtra("extra_back_result_image"));
                    File idcardowPicImg = new File(data.getStringExtra("extra_back_result_image"));
                    //添加数据
                    imageFiles.put("IdcardowPic", idcardowPicImg);
                    ivDrivingCertificationRight.setImageBitmap(currentBitmap);
                    tvRealnameCertificationText2.setVisibility(View.GONE);
                    //身份证有效期
                    String timeLimit = data.getStringExtra("extra_timelimit");
                    // Example: "2015.01.01-2035.01.01" splits into two parts, and part [1]
                    // "2035.01.01" becomes limitDate "2035-01-01". A value without "-" makes
                    // limitParts[1] throw ArrayIndexOutOfBoundsException.
                    String[] limitParts = timeLimit.split("-");
                    String idValidDate = limitParts[1].replace(".", "-");
                    formParams.put("limitDate", idValidDate);
                } else {
                    showToast("扫描失败");
                }
                break;
            // Side 0 means one result that carries both sides; the back is read first, then the
            // front.
            case 0:
                // Because the back's date parsing sits in this same try, an exception there skips
                // every front field and the front image below.
                try {
                    if (data.getStringExtra("extra_back_result_image") != null) {
                        //图片
                        Bitmap currentBitmap = BitmapFactory.decodeFile(data.getStringExtra("extra_back_result_image"));
                        File idcardowPicImg = new File(data.getStringExtra("extra_back_result_image"));
                        //添加数据
                        imageFiles.put("IdcardowPic", idcardowPicImg);
                        ivDrivingCertificationRight.setImageBitmap(currentBitmap);
                        tvRealnameCertificationText2.setVisibility(View.GONE);
                        //身份证有效期
                        String timeLimit = data.getStringExtra("extra_timelimit");
                        String[] limitParts = timeLimit.split("-");
                        String idValidDate = limitParts[1].replace(".", "-");
                        formParams.put("limitDate", idValidDate);
                    } else {
                        showToast("扫描失败");
                    }
                    formParams.put("username", data.getStringExtra("extra_name"));
                    formParams.put("idCarNum", data.getStringExtra("extra_number"));
                    formParams.put("userSex", data.getStringExtra("extra_sex"));
                    formParams.put("borthDay", data.getStringExtra("extra_birthday"));
                    formParams.put("userCountry", "中国");
                    formParams.put("userNational", data.getStringExtra("extra_nation"));
                    formParams.put("idAddr", data.getStringExtra("extra_address"));
                    if (data.getStringExtra("extra_front_result_image") != null) {
                        //图片
                        Bitmap currentBitmap = BitmapFactory.decodeFile(data.getStringExtra("extra_front_result_image"));
                        ivDrivingCertificationLeft.setImageBitmap(currentBitmap);
                        //数据提交
                        File idcarPicImg = new File(data.getStringExtra("extra_front_result_image"));
                        //添加数据
                        imageFiles.put("IdcarPic", idcarPicImg);
                        tvRealnameCertificationText1.setVisibility(View.GONE);
                    } else {
                        showToast("扫描失败");
                    }
                } catch (Exception e) {
                    // The exception is only printed; whatever was stored before it stays in the
                    // maps, and no message is shown.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 根据步骤选择扫描的状态
     */
    private void startIdCardScan(int step) {
        // Reset so that a result arriving after an earlier liveness launch is read as a card scan.
        scanStep = 1;
        Intent intent = new Intent(this, IdCardActivity.class);
        // The extra_key_require values are passed as given. A step outside 0–3 launches the
        // scanner without any mode extras.
        switch (step) {
            case 0://扫描正面
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 1);
                intent.putExtra("extra_key_require", 63);
                break;
            case 1://扫描背面
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 2);
                intent.putExtra("extra_key_require", 192);
                break;
            case 2://翻转扫描正反面
                intent.putExtra("extra_scan_mode", 2);
                intent.putExtra("extra_scan_side", 0);
                intent.putExtra("extra_key_require", 255);
                break;
            case 3://扫描正面获取用户名称
                intent.putExtra("extra_scan_mode", 1);
                intent.putExtra("extra_scan_side", 1);
                intent.putExtra("extra_key_require", 33);
                intent.putExtra("extra_is_only_name", true);
                break;
            default:
                break;
        }
        // Every step uses the same launch code, so results are told apart by extra_card_side, not
        // by request code.
        startActivityForResult(intent, REQUEST_CODE_SCAN_SIDE);
    }

    /**
     * 启动活体检测
     */
    private void startLivenessCheck() {
        // The voice prompt follows the "notice" preference, which defaults to on when it has never
        // been set.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean voicePrompt = preferences.getBoolean("notice", true);
        Intent intent = new Intent(this, MotionLivenessActivity.class);
        intent.putExtra("extra_difficulty", LivenessConfig.INSTANCE.getDifficulty(getApplicationContext())); //困难程度
        intent.putExtra("extra_voice", voicePrompt); //语音提示 true打开 false关闭
        intent.putExtra("extra_sequences", LivenessConfig.INSTANCE.getSequences(getApplicationContext())); //活体检测序列
        // Launched with code 0; callers set scanStep to 3 afterwards so that the result is read as
        // liveness.
        startActivityForResult(intent, REQUEST_CODE_LIVENESSDETECTING);
    }

    /**
     * @param requestCode 权限请求码，同时作为扫描类型
     * @param grantResult 权限状态信息
     */
    private void handlePermissionResult(int requestCode, int[] grantResult) {
        // A single denial aborts with the camera error. An empty array passes this loop and the
        // launch goes ahead.
        for (int result : grantResult) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToastRes(R.string.error_camera);
                return;
            }
        }
        // The liveness tile asks with its own code and goes on to the liveness check; every other
        // requestCode is reused as the scan step, so it must be a valid step.
        if (requestCode == MY_PERMISSIONS_REQUEST_LIVENESSDETING) {
            startLivenessCheck();
            scanStep = 3;
            return;
        }
        startIdCardScan(requestCode);
    }

    /**
     * @param type 扫描类型，同时作为权限请求码
     */
    private void requestPermissionsThenScan(int type) {
        // Below API 23 permissions are granted at install, so the scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = null;
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList = new ArrayList<>();
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (permissionList == null) {
                    permissionList = new ArrayList<>();
                }
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissionList != null) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                // type is used as the request code so that handlePermissionResult can resume with
                // the same step. For example, a card tile passes 2, the grant returns 2, and
                // startIdCardScan(2) launches flip mode.
                requestPermissions(permissions, type);
            } else {
                // Both permissions are already held, so the scan starts without a prompt.
                startIdCardScan(type);
            }
        } else {
            startIdCardScan(type);
        }
    }

    @Override
    public void onDataCallBackListenter(String response, int whichMethod) {
        try {
            BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
            if (baseBean.getCode() == 200) {
                showToast(baseBean.getMsg());
                // handler is non-null here because submit creates it before sending. The close
                // waits 1000 ms, so the success message appears while the screen is still open.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waitDialog.dismiss();
                        // Hands result code 1 back to the activity that started this one.
                        setResult(1);
                        finish();
                    }
                }, 1000);
            } else if (baseBean.getCode()==20001){
                showToast(baseBean.getMsg());
                UserSession.clearSession(PrefsHelper.getInstance(this));
                waitDialog.dismiss();
                finish();
            } else {
                showToast(baseBean.getMsg());
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
            waitDialog.dismiss();
        }
    }

    @Override
    public void onError(String error) {
        // Guards the case where the dialog was never created.
        if (waitDialog != null)
            waitDialog.dismiss();
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delayed close must not run on the dialog of a window that is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.public_rht_close, R.id.rl_realname_certification_id_positive, R.id.rl_driving_certification_right, R.id.rl_driving_certification_left, R.id.btn_click_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close://关闭
                finish();
                break;
            case R.id.rl_realname_certification_id_positive:
                // The liveness tile opens only once two images are stored. Size 0 asks for the
                // front side and size 1 asks for the national-emblem side, whichever side was
                // actually captured.
                if (imageFiles.size() == 0) {
                    showToast("请先完成正面验证");
                } else if (imageFiles.size() < 2) {
                    showToast("请先完成国徽面验证");
                } else {
                    // Same permission pattern as requestPermissionsThenScan, but with code 0, so
                    // the grant goes to startLivenessCheck instead of a scan.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        List<String> permissionList = null;
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            permissionList = new ArrayList<>();
                            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (permissionList == null) {
                                permissionList = new ArrayList<>();
                            }
                            permissionList.add(Manifest.permission.CAMERA);
                        }
                        if (permissionList != null) {
                            String[] permissions = new String[permissionList.size()];
                            permissionList.toArray(permissions);
                            requestPermissions(permissions, MY_PERMISSIONS_REQUEST_LIVENESSDETING);
                        } else {
                            startLivenessCheck();
                            // Setting scanStep after the launch still comes before the result,
                            // which can only arrive after this handler returns.
                            scanStep = 3;
                        }
                    } else {
                        startLivenessCheck();
                        scanStep = 3;
                    }
                }
                break;
            case R.id.rl_driving_certification_right:
                // Both card tiles pass step 2, so either tile starts flip mode, which scans both
                // sides in one session.
                requestPermissionsThenScan(REQUEST_CODE_SCAN_SIDE);
                break;
            case R.id.rl_driving_certification_left:
                requestPermissionsThenScan(REQUEST_CODE_SCAN_SIDE);
                break;
            case R.id.btn_click_submit: //提交数据
                // Checks run in order: network, then exactly four files, then at least eight text
                // fields.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    showToast(getResources().getString(R.string.no_network));
                } else if (imageFiles.size() != 4) {
                    showToast("请先完成认证");
                } else {
                    try {
                        // Eight is the seven front keys plus limitDate, which only a back-side
                        // scan supplies.
                        if (formParams.size() >=8) {  //至少8个字段才认定为数据获取完整
                            // A new Handler bound to this thread's looper is made on each submit;
                            // onDataCallBackListenter posts the delayed close to it.
                            handler= new Handler();
                            // The dialog is shown before the request is sent; the reply callbacks
                            // dismiss it.
                            waitDialog = DialogHelper.getWaitDialog(this,"图片上传中...");
                            waitDialog.show();
                            String body = apiClient.idCardInfoJson(formParams); //身份证信息json
                            // The signature covers body, which is also what is sent, so body must
                            // not change between signing and sending.
                            String sign = CommonUtils.signMd5WithRsa(body, getString(R.string.app_sign));
                            // Sends formParams as the signed body with imageFiles as file parts; 1
                            // is passed back as whichMethod.
                            modelManager.functionHttpRequestTokenFile("https://api.service.example/api/applyRealIdAuth", body, apiClient.getSignedHeaders(sign), imageFiles,1); //AccessToken
                        } else {
                            showToast("请先完成认证");
                        }
                    } catch (Exception e) {
                        // Failures while building or signing the body are shown as a message.
                        showToast(ErrorUtils.getErrorMessage(e));
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the liveness tile's and 1–3 are scan steps; all go to handlePermissionResult,
        // and all other codes are ignored here.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LIVENESSDETING:
            case 1:
            case 2:
            case 3:
                handlePermissionResult(requestCode, grantResults);
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
