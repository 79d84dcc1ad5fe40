/*
 * Runs the service tab, where each of two items posts a signed coupon-list request for a logged-in
 * user with network, tagged to pick the follow-up. Replies arrive in onDataCallBackListenter. A
 * cached string read in onResume also arrives there under tag 1, which sets the activity item's
 * status text and stores winingInfo. A tag-2 success opens the rent-reduction page, and a tag-3
 * success opens the activity web page only when that status text is the active label. Code 20001
 * clears the session and opens login, and any other code shows the server message.
 */
package com.dalritor.policy.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseFragment;
import com.dalritor.policy.entity.BaseBean;
import com.dalritor.policy.entity.WiningInfo;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.service.RentReductionActivity;
import com.dalritor.policy.ui.service.ServiceWebViewActivity;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.NetworkUtils;
import com.dalritor.policy.util.PrefsHelper;
import com.dalritor.policy.util.UserSession;
import com.dalritor.policy.widget.PreferenceItem;

public class ServiceFragment extends BaseFragment implements DataCallbackListener{

    @BindView(R.id.fill_statusbar_view)
    View fillStatusBarView;
    @BindView(R.id.item_service_rent_exemption)
    PreferenceItem itemServiceRentExemption;
    @BindView(R.id.item_service_activity)
    PreferenceItem itemServiceActivity;
    private PrefsHelper prefsHelper;
    /**
     * Parsed from the last tag-1 data; its URL is used when the activity page opens.
     */
    private WiningInfo winingInfo;
    private RequestBuilder apiClient;
    private FunctionModelManager functionModelManager;

    /**
     * The given tag comes back unchanged in the callback, so 2 or 3 decides which page follows.
     * Exceptions from building, signing or posting are swallowed, so the tap then has no visible
     * effect.
     */
    private void requestCoupon(int requestType){
        try {
            String body = apiClient.userIdJson();
            String sign = CommonUtils.signMd5WithRsa(body,getString(R.string.app_sign));
            functionModelManager.functionHttpRequestHeadersPost("https://service.example/api/couponList",body,apiClient.getSignedHeaders(sign),requestType);
        }catch (Exception ex){

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_fragment;
    }

    /**
     * On Android 6.0 and later the filler view gets status-bar padding. The rent item hides its
     * right-hand text, while the activity item shows an initial status until cached data replaces
     * it.
     */
    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarPadding(fillStatusBarView);
        }
        itemServiceRentExemption.setFunctionTitleLeft("小剐小蹭租金减免", View.GONE);
        itemServiceActivity.setFunctionTitleLeftOrRightn("限时活动", "未开始", View.VISIBLE);

    }



    /**
     * Creates the helpers that onResume and requestCoupon use; FunctionModelManager reports back
     * to this fragment.
     */
    @Override
    protected void initData() {
        prefsHelper = PrefsHelper.getInstance(getActivity());
        apiClient = new RequestBuilder(getContext());
        functionModelManager = new FunctionModelManager(this);
    }

    /**
     * Tag 1 carries the cached activity info; any other tag is a coupon-list reply and is parsed
     * as BaseBean.
     */
    @Override
    public void onDataCallBackListenter(String result, int requestType) {
        if (requestType != 1){
            BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
            Class clazz = null;
            if (baseBean.getCode() == 200){
                if (requestType == 2){
                    clazz = RentReductionActivity.class;
                }else {
                    // In this class the text equals the active label only after the tag-1 branch
                    // below set it, which also assigned winingInfo. Otherwise a tag-3 success
                    // opens nothing, because clazz stays null.
                    if (itemServiceActivity.getContent().equals("活动中")){
                        Intent intent = new Intent(getActivity(), ServiceWebViewActivity.class);
                        // The user id is appended as a query parameter to the stored activity URL.
                        // startIntentForResult with request code 1 takes the place of
                        // startActivityClass, hence the return.
                        intent.putExtra("url", winingInfo.getData().getUrl() + "?userId=" + UserSession.getUserId());
                        startIntentForResult(intent, 1);
                        return;
                    }
                }
            }else if (baseBean.getCode() == 20001){
                // The stored session is cleared before login opens.
                showToast(baseBean.getMsg());
                UserSession.clearSession(prefsHelper);
                clazz = LoginActivity.class;
            }else {
                showToast(baseBean.getMsg());
                return;
            }
            if (clazz != null){
                startActivityClass(clazz);
            }

        }else {
            winingInfo = JSON.parseObject(result, WiningInfo.class);
            if (winingInfo.getCode() == 200){
                // An isActive of "1" shows the active label that the tag-3 branch checks for, and
                // any other value shows the winning time instead. A non-200 code leaves the text
                // unchanged.
                itemServiceActivity.setContent(winingInfo.getData().getIsActive().equals("1") ? "活动中" : winingInfo.getData().getWiningTime());
            }
        }
    }

    /**
     * Always shows the no-network text, whatever errorMessage says.
     */
    @Override
    public void onError(String errorMessage) {
        showToastRes(R.string.no_network);
    }

    /**
     * Both items check the network first, then send a user without a token to login. Only a
     * logged-in user triggers a request, tagged 2 for rent exemption and 3 for the activity.
     */
    @OnClick({R.id.item_service_rent_exemption, R.id.item_service_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_service_rent_exemption:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showToast(getResources().getString(R.string.no_network));
                    return;
                }
                if (UserSession.isTokenEmpty()){
                    startActivityClass(LoginActivity.class);
                }else
                    requestCoupon(2);
                break;
            case R.id.item_service_activity:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showToast(getResources().getString(R.string.no_network));
                    return;
                }
                if (UserSession.isTokenEmpty()){
                    startActivityClass(LoginActivity.class);
                }else
                    requestCoupon(3);
                break;
        }
    }

    /**
     * Replays the cached activity info through the tag-1 branch each time the tab resumes, so the
     * status text follows the latest stored value. A null value skips this.
     */
    @Override
    public void onResume() {
        String reuslt = UserSession.getStoredValue(prefsHelper, "rhtpolicyservicedata");

        if (reuslt != null)
            onDataCallBackListenter(reuslt, 1);
        super.onResume();
    }
}
