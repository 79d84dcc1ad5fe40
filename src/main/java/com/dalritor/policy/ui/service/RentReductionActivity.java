/*
 * Lets the user attach photos of minor car damage and submit them for a rent-discount coupon, and
 * shows an explanatory paragraph whose link opens the coupon rules page. bitmaps drives the photo
 * list and ends with a null "add" slot while there is room, and selectedFiles holds the matching
 * files in the same order. Camera or gallery results arrive in onActivityResult, which appends to
 * both lists. Submit compresses every file into imageParts and uploads it as task type 2.
 * onDataCallBackListenter tells the rules-URL fetch (task type 1) apart from the upload reply (any
 * other type). The rules URL is cached in preferences under "policy_rulecoupon", so it is fetched
 * only when that entry is missing.
 */
package com.dalritor.policy.ui.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.entity.AgreementInfo;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.ThumbDirHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.util.compress.CompressHelper;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.widget.BottomDialog;
import com.dalritor.policy.widget.DialogHelper;
import com.dalritor.policy.widget.MagicTextViewUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentReductionActivity extends BaseActivity implements DataCallbackListener, BottomDialog.OnBottomMenuItemClickListener {
    private FunctionModelManager modelManager;
    /**
     * Thumbnails shown by the adapter. While there is room, the last element is null and acts as
     * the "add photo" row. Trace: [null], then after one photo [b, null], and after four photos
     * [b, b, b, b, null] with size 5.
     */
    private List<Bitmap> bitmaps;
    private PhotoAdapter photoAdapter;
    /**
     * Files parallel to the non-null entries of bitmaps, so index i here belongs to bitmap i. The
     * delete listener relies on this and removes the same position from both lists.
     */
    private List<File> selectedFiles;
    private BottomDialog bottomDialog;
    /**
     * Upload parts keyed "img1", "img2" and so on. The map is filled only on submit and emptied on
     * every delete.
     */
    private Map<String, File> imageParts;
    private RequestBuilder policyApi;
    private ProgressDialog progressDialog;
    /**
     * Created on submit and used only by the success branch of the upload callback, to delay
     * finish().
     */
    private Handler handler;
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.lv_lsit)
    ListView lvList;
    /**
     * Read when the link is clicked, not when the link is built, so a URL that arrives later from
     * the network fetch is still used. It stays null until it is found in preferences or fetched.
     */
    private String couponRuleUrl;
    private PrefsHelper preferenceStore;
    @BindView(R.id.et_policy_no)
    TextView spannableTextView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rent_reduction;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("小剐小蹭租金减免");

        // The three ids are the clickable items of the sheet, and their clicks go to
        // onBottomMenuItemClick.
        bottomDialog = new BottomDialog(this, R.layout.dialog_bottom_layout, new int[]{R.id.pick_photo_album, R.id.pick_photo_camera, R.id.pick_photo_cancel});
        bottomDialog.setOnBottomMenuItemClickListener(this);


        // Appends a plain paragraph, then a coloured clickable phrase whose listener opens
        // WebViewActivity with the title and the current couponRuleUrl.
        MagicTextViewUtil textViewUtil = MagicTextViewUtil.getInstance(spannableTextView);
        textViewUtil.append("用户办理保单融资租赁业务，在租期内碰到单方面小剐小蹭事故，且不对该事故作报案理赔处理的前提下，" +
                "上传车损照片并通过审核，可领取租金打折优惠券，单笔业务最高2次。")
                .append("查看优惠卷使用方式",
                        getResources().getColor(R.color.color_toolbar),
                        true,
                        new MagicTextViewUtil.OnTextClickListener() {
                            @Override
                            public void onClick(String text) {
                                Intent intent = new Intent(RentReductionActivity.this, WebViewActivity.class);
                                intent.putExtra("title", "使用规则");
                                intent.putExtra("url", couponRuleUrl);
                                startIntent(intent);
                            }
                        }).show();
    }


    @Override
    protected void initData() {


        modelManager = new FunctionModelManager(this);
        policyApi = new RequestBuilder(this);
        preferenceStore = PrefsHelper.getInstance(this);
        imageParts = new HashMap<>();
        selectedFiles = new ArrayList<>();
        bitmaps = new ArrayList<>();
        // Starts with only the null "add" slot, so the list first shows a single add row.
        bitmaps.add(null);

        photoAdapter = new PhotoAdapter(this);
        lvList.setAdapter(photoAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the picker only when the tapped row is the last element of bitmaps and the
                // list size is not 5. After four photos the size is already 5 (four bitmaps plus
                // the placeholder), so taps stop opening the sheet.
                if (bitmaps.size() != 5) {
                    if (position == bitmaps.size() - 1) {
                        bottomDialog.show();
                    }
                }

            }
        });

        photoAdapter.setOnDeleteListener(new OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Clearing the map keeps parts of removed photos out of the next upload. Submit
                // rebuilds the map from position 1, so a stale "img3" would otherwise survive
                // after the list shrinks to two files.
                imageParts.clear();
                bitmaps.remove(position);
                selectedFiles.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        couponRuleUrl = UserSession.getStoredValue(preferenceStore, "policy_rulecoupon");

        // Fetches the rules URL only when nothing is cached. Request type 1 sends the reply to the
        // rules branch of onDataCallBackListenter.
        if (couponRuleUrl == null) {
            modelManager.functionHttpRequestGet("http://api.rental.example/api/getCouponsRules", 1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 1 is the camera. Its result is the Bitmap carried in the "data" extra,
        // which is written to a JPEG so that the upload has a file.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return;
                }
                // 获得图片
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                FileOutputStream fileOutputStream = null;
                // 获取系统当前时间作为照片的名称
                String currentTime = new SimpleDateFormat("yyyyMMdd_hhmmss").format(new Date());
                String fileName = currentTime + ".jpg";
                // 照片的路径
                String pathString = null;
                try {
                    // If the thumbnail directory cannot be obtained, the method shows a toast and
                    // returns before either list changes.
                    pathString = ThumbDirHelper.getThumbDir(this) + "/" + fileName;
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("获取图片失败");
                    return;
                }
                try {
                    // 保存照片
                    fileOutputStream = new FileOutputStream(pathString);
                    // 压缩为JPEG并写入文件
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                } catch (FileNotFoundException e) {
                    showToast("获取图片失败");
                    return;
                } finally {
                    // 关闭
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        showToast("获取图片失败");
                    }
                }

                // The file is added to selectedFiles and the bitmap replaces the null slot,
                // keeping both lists in the same order.
                selectedFiles.add(new File(pathString));
                bitmaps.remove(bitmaps.size() - 1);
                bitmaps.add(bitmap);
                // The placeholder is added back only while fewer than five elements exist. Once
                // the list holds five, there is no add row.
                if (bitmaps.size() < 5) {
                    bitmaps.add(null);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
        // Request code 2 is the gallery. The picked Uri is resolved to a file path through the
        // MediaStore DATA column, and the full image is then decoded from that path for the
        // thumbnail.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // 获得用户选择的图片的Uri
                    Uri uri = data.getData();

                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                    cursor.close();
                    Bitmap bm = BitmapFactory.decodeFile(path);

                    selectedFiles.add(new File(path));
                    bitmaps.remove(bitmaps.size() - 1);
                    bitmaps.add(bm);
                    if (bitmaps.size() < 5) {
                        bitmaps.add(null);
                    }
                    photoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onBottomMenuItemClick(BottomDialog dialog, View bottomDialogItem) {
        Intent intent;
        int requestCode;
        // Maps each sheet item to an intent plus a request code that matches a branch of
        // onActivityResult. Any other item, cancel included, returns without starting an activity
        // or calling dismiss here.
        switch (bottomDialogItem.getId()) {
            case R.id.pick_photo_camera:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                requestCode = 1;
                break;
            case R.id.pick_photo_album:
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                requestCode = 2;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
        bottomDialog.dismiss();
    }

    @Override
    public void onDataCallBackListenter(String result, int taskType) {
        try {
            if (taskType != 1) {
                BaseBean beaseReturn = JSON.parseObject(result, BaseBean.class);

                if (beaseReturn.getCode() == 200) {
                    showToast(beaseReturn.getMsg());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            finish();
                        }
                    }, 1000);

                } else if (beaseReturn.getCode() == 20001) {
                    showToast(beaseReturn.getMsg());
                    progressDialog.dismiss();
                    UserSession.clearSession(PrefsHelper.getInstance(RentReductionActivity.this));
                    finish();
                } else {
                    showToast(beaseReturn.getMsg());
                    progressDialog.dismiss();
                }
            } else {
                AgreementInfo beaseReturn = JSON.parseObject(result, AgreementInfo.class);
                if (beaseReturn.getCode() == 200) {
                    couponRuleUrl = beaseReturn.getData().getUrl();
                    UserSession.putStoredValue(preferenceStore,"policy_rulecoupon",beaseReturn.getData().getUrl());

                }
            }
        } catch (Exception e) {
            // Parse failures are reported as a toast. The null check is needed because a failed
            // rules fetch can arrive before any progress dialog exists.
            showToast(ErrorUtils.getErrorMessage(e));
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (modelManager != null) {
            // Detaches the model on destroy so it is released along with the activity.
            modelManager.detachModel();
        }
    }

    @Override
    public void onError(String message) {
        // Errors from the rules fetch can arrive before submit has created the dialog, hence the
        // null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showToast(message);
    }

    @OnClick({R.id.btn_comment_submit, R.id.public_rht_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_comment_submit:
                // Returns with a toast when there is no network, before any compression or request
                // work.
                if (!NetworkUtils.isNetworkAvailable(RentReductionActivity.this)) {
                    showToast(getResources().getString(R.string.no_network));
                    return;
                }
                try {
                    if (selectedFiles.size() < 1) {
                        showToast("请上传图片");
                        return;
                    }

                    // Keys are 1-based while list indexes are 0-based. For files [a, b] the map
                    // becomes img1 = compress(a) and img2 = compress(b).
                    for (int i = 1; i <= selectedFiles.size(); i++) {
                        imageParts.put("img" + i, CompressHelper.getInstance(getApplicationContext()).compress(selectedFiles.get(i - 1)));
                    }
                    // The handler and progress dialog are created before the request is sent,
                    // because the callback dismisses the dialog and posts to the handler.
                    handler = new Handler();
                    progressDialog = DialogHelper.getWaitDialog(RentReductionActivity.this, "图片上传中...");
                    progressDialog.show();
                    String params = policyApi.userIdJson();
                    // The user-id JSON is signed with the app_sign string resource, and the
                    // signature goes into the headers sent with the multipart request as task type
                    // 2.
                    String sign = CommonUtils.signMd5WithRsa(params, getString(R.string.app_sign));
                    modelManager.functionHttpRequestTokenFile("http://api.rental.example/api/activity/activityRub", params, policyApi.getSignedHeaders(sign), imageParts, 2);

                } catch (Exception e) {
                    onError(ErrorUtils.getErrorMessage(e));
                }
                break;
            case R.id.public_rht_close:
                finish();
                break;

        }
    }


    /**
     * Callback through which the adapter reports a delete tap at a row position, so the activity
     * can update its own lists.
     */
    interface OnItemDeleteListener {
        void onItemDelete(int position);
    }


    /**
     * Caches one row's views and is stored as the row's tag, so recycled rows skip findViewById.
     */
    class ItemHolder {
        public ItemHolder(View view) {
            imageView = view.findViewById(R.id.iv_policy_add1);
            deleteView = view.findViewById(R.id.iv_policy_delete1);
            addLabel = view.findViewById(R.id.tv_policy_add1);
        }

        ImageView imageView;
        ImageView deleteView;
        TextView addLabel;
    }

    class PhotoAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public PhotoAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        private OnItemDeleteListener deleteListener;

        public void setOnDeleteListener(OnItemDeleteListener listener) {
            deleteListener = listener;
        }

        @Override
        public int getCount() {
            // Reports at most four rows. With [b, b, b, b, null] only the four photos appear, and
            // the null slot is not shown.
            if (bitmaps.size() < 4) {
                return bitmaps.size();
            }
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.rentreduction_item, parent, false);
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // The last element of bitmaps is drawn as the add row, with the label shown, no image
            // and no delete button. Every other row shows its bitmap with a delete button.
            if (position == bitmaps.size() - 1) {
                holder.deleteView.setVisibility(View.GONE);
                holder.addLabel.setVisibility(View.VISIBLE);
                holder.imageView.setImageBitmap(null);
            } else {
                holder.imageView.setImageBitmap(bitmaps.get(position));
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.addLabel.setVisibility(View.GONE);
            }
            // The click listener is set again on every bind, so a recycled view reports its
            // current position rather than the one it had when it was created.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onItemDelete(position);
                    }
                }
            });
            return convertView;
        }
    }


}
