/*
 * Shows the two certification images stored for the current user. initData builds signed request
 * headers and posts a request, and its JSON reply comes back through onDataCallBackListenter. A
 * reply with code 200 and data is stored in preferences and passed to showCertificationImages,
 * which loads both image URLs with Glide. Code 20001 clears the session and closes the screen, and
 * other codes only show the server message.
 */
package com.dalritor.policy.ui.user.authenticationmodule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.TravelCertificationInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;

public class TravelCertificationDataActivity extends BaseActivity implements DataCallbackListener {
    /**
     * 网络请求模型
     */
    private FunctionModelManager modelManager;
    /**
     * 网络请求参数
     */
    private RequestBuilder apiClient;
    /**
     * 缓存帮助类
     */
    private PrefsHelper cacheHelper;
    /**
     * 缓存数据
     */
    private String cachedData;
    @BindView(R.id.iv_travel_certification_data1)
    ImageView ivTravelCertificationData1;
    @BindView(R.id.iv_travel_certification_data2)
    ImageView ivTravelCertificationData2;
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_certification_data;

    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("行驶证认证");
    }

    @Override
    protected void initData() {
        try {
            apiClient   =   new RequestBuilder(this);
            cacheHelper =   PrefsHelper.getInstance(this);
            // When cachedData holds a reply, it goes straight through the same callback with flag
            // 1 and no request is sent; otherwise a fresh request is posted.
            if (cachedData == null) {

                //初始化网络对象
                modelManager = new FunctionModelManager(this);
                // apiClient.userJson() is both the request body and the string signed with the
                // app_sign resource; the final 1 is the flag handed back to the callback, which
                // this class does not inspect.
                modelManager.functionHttpRequestHeadersPost(
                        "https://api.example/api/getUserDrivingAuthInfo",
                        apiClient.userJson(),
                        apiClient.getSignedHeaders(CommonUtils.signMd5WithRsa(apiClient.userJson(), getString(R.string.app_sign))),
                        1
                );

            } else {
                onDataCallBackListenter(cachedData,1);
            }
        } catch (Exception ex) {
            // Any exception while building the client, signing or posting becomes a toast, and the
            // screen stays open with no images loaded.
            showToast(ErrorUtils.getErrorMessage(ex));
        }
    }

    @Override
    public void onDataCallBackListenter(String data, int flag) {
        try {
            // A null or malformed reply makes parsing or getCode fail, and the catch below turns
            // that into a toast.
            TravelCertificationInfo travelCertificationInfo       =   JSON.parseObject(
                    data,  TravelCertificationInfo.class
            );
            // Both checks are needed: a 200 reply without data would make showCertificationImages
            // dereference null.
            if (travelCertificationInfo.getCode() == 200 && travelCertificationInfo.getData() != null){
                // Only a reply fetched from the network is written under the
                // "rhttravelcertification" key, so replaying cachedData does not store it again.
                if (cachedData == null) {
                    UserSession.putStoredValue(cacheHelper,  "rhttravelcertification", data);
                }
                showCertificationImages(travelCertificationInfo);
            } else if (travelCertificationInfo.getCode() == 20001) {
                showToast(travelCertificationInfo.getMsg());
                // The session is cleared before finish, so it is already gone when the screen
                // closes.
                UserSession.clearSession(cacheHelper);
                finish();
            } else {
                showToast(travelCertificationInfo.getMsg());
            }
        } catch (Exception ex) {
            showToast(ErrorUtils.getErrorMessage(ex));
        }
    }

    @Override
    public void onError(String errorMessage) {
        showToast(errorMessage);
    }

    @OnClick(R.id.public_rht_close)
    public void onViewClicked(View view) {
        // Only the close button is bound to this method, so any other id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
        }
    }

    /**
     * 显示认证图片
     */
    private void showCertificationImages(TravelCertificationInfo travelCertificationInfo) {
        try {
            // Each image shows icon_loading_img3 while it loads and again if the load fails, and
            // is center-cropped to fill its view; the two loads run independently.
            Glide.with(this)
                    .load(travelCertificationInfo.getData().getDrivingLeftImg())
                    .placeholder(R.mipmap.icon_loading_img3)
                    .error(R.mipmap.icon_loading_img3)
                    .centerCrop()
                    .into(ivTravelCertificationData1);
            Glide.with(this)
                    .load(travelCertificationInfo.getData().getDrivingRightImg())
                    .placeholder(R.mipmap.icon_loading_img3)
                    .error(R.mipmap.icon_loading_img3)
                    .centerCrop()
                    .into(ivTravelCertificationData2);
        } catch (Exception ex) {
            showToast(ErrorUtils.getErrorMessage(ex));
        }
    }
}
