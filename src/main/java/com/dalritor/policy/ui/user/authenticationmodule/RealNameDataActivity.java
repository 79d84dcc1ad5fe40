/*
 * Shows the user's stored real-name images. initData either requests the auth info with a signed
 * body or replays cachedJson through onDataCallBackListenter. That callback parses a RealNameInfo
 * and, on code 200 with data, stores a freshly fetched response under "rhtrealname" and loads the
 * front, back and live images with Glide. Code 20001 clears the stored session and closes the
 * screen; other codes and parse failures only show a message.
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
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.base.BaseActivity;
import com.dalritor.policy.entity.RealNameInfo;
import com.dalritor.policy.model.FunctionModelManager;

/**
 * @Description：实名认证数据
 */
public class RealNameDataActivity extends BaseActivity implements DataCallbackListener {
    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    /**
     * Front, back and live images, loaded in that order by showRealNameImages.
     */
    @BindView(R.id.iv_relname_data1)
    ImageView ivRelnameData1;
    @BindView(R.id.iv_relname_data2)
    ImageView ivRelnameData2;
    @BindView(R.id.iv_relname_data3)
    ImageView ivRelnameData3;

    private RequestBuilder apiClient;
    private FunctionModelManager modelManager;
    /**
     * Used both to cache the response and to clear the session on 20001.
     */
    private PrefsHelper sharedStore;
    private String cachedJson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname_data;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("实名认证");
    }

    @Override
    protected void initData() {
        try {
            apiClient = new RequestBuilder(this);
            sharedStore = PrefsHelper.getInstance(this);
            // When cachedJson is non-null, the stored response is replayed through the callback
            // and no request is made.
            if (cachedJson == null) {
                modelManager = new FunctionModelManager(this);
                // userJson() is called once for the body and once for the signature, so both calls
                // must return the same string for the signature to match what is sent.
                modelManager.functionHttpRequestHeadersPost("https://api.service.example/api/getUserBaseAuthInfo", apiClient.userJson(), apiClient.getSignedHeaders(CommonUtils.signMd5WithRsa(apiClient.userJson(), getString(R.string.app_sign))), 1);
            } else onDataCallBackListenter(cachedJson, 1);
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onDataCallBackListenter(String response, int whichMethod) {
        try {
            RealNameInfo realNameInfo = JSON.parseObject(response, RealNameInfo.class);
            if (realNameInfo.getCode() == 200 && realNameInfo.getData()!=null) {
                // Only a fresh response is written; a replayed cachedJson is not stored again.
                if (cachedJson==null)
                    UserSession.putStoredValue(sharedStore,"rhtrealname", response);
                showRealNameImages(realNameInfo);
            } else if (realNameInfo.getCode() == 20001) {
                showToast(realNameInfo.getMsg());
                UserSession.clearSession(sharedStore);
                // The session is cleared before finishing, so whatever screen follows sees no
                // stored session.
                finish();
            } else showToast(realNameInfo.getMsg());
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
        }
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }

    /**
     * Only the close button is bound here.
     */
    @OnClick(R.id.public_rht_close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
        }
    }

    private void showRealNameImages(RealNameInfo realNameInfo) {
        try {
            // Each image shows the loading icon while loading and the same icon on failure,
            // centre-cropped into its view.
            Glide.with(this).load(realNameInfo.getData().getIdFrontImg()).placeholder(R.mipmap.icon_loading_img3).error(R.mipmap.icon_loading_img3).centerCrop().into(ivRelnameData1);
            Glide.with(this).load(realNameInfo.getData().getIdBackImg()).placeholder(R.mipmap.icon_loading_img3).error(R.mipmap.icon_loading_img3).centerCrop().into(ivRelnameData2);
            Glide.with(this).load(realNameInfo.getData().getLiveImg()).placeholder(R.mipmap.icon_loading_img3).error(R.mipmap.icon_loading_img3).centerCrop().into(ivRelnameData3);
        } catch (Exception e) {
            showToast(ErrorUtils.getErrorMessage(e));
        }
    }
}
