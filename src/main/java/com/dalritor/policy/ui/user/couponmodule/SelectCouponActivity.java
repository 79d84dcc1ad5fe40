/*
 * Lets the user choose a coupon for an installment count passed in the "stageNumber" extra.
 * initData reads that extra and calls loadCoupons, which sends it in a signed request tagged with
 * flag 1. The reply is routed through onDataCallBackListenter in the same way as the plain coupon
 * list. Choosing an item posts a CouponEventMessage on the default EventBus, stores the position
 * in preferences and closes the screen. The flag 2 rules request, the rules button and the refresh
 * handling match the plain list screen.
 */
package com.dalritor.policy.ui.user.couponmodule;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalritor.policy.entity.AgreementInfo;
import com.dalritor.policy.entity.CouponInfo;
import com.dalritor.policy.entity.bean.CouponEventMessage;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.user.adapter.SelectCouponAdapter;
import com.dalritor.policy.ui.web.WebViewActivity;
import com.zhangqie.zqrefresh.layout.SmartRefreshLayout;
import com.zhangqie.zqrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.zhangqie.zqrefresh.layout.api.RefreshHeader;
import com.zhangqie.zqrefresh.layout.api.RefreshLayout;
import com.zhangqie.zqrefresh.layout.constant.SpinnerStyle;
import com.zhangqie.zqrefresh.layout.header.ClassicsHeader;
import com.zhangqie.zqrefresh.layout.listener.OnLoadMoreListener;
import com.zhangqie.zqrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

public class SelectCouponActivity extends BaseActivity implements DataCallbackListener {

    @BindView(R.id.public_rht_title)
    TextView publicRhtTitle;
    @BindView(R.id.public_rht_right_title)
    TextView publicRhtRightTitle;
    @BindView(R.id.recycler_view_coupon)
    RecyclerView recyclerViewCoupon;
    @BindView(R.id.web_started)
    LinearLayout webStarted;
    @BindView(R.id.started_gif)
    ImageView startedGif;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_load_coupon)
    LinearLayout llLoadCoupon;
    private RequestBuilder apiHelper;
    private PrefsHelper preferenceStore;
    private FunctionModelManager modelManager;
    private SelectCouponAdapter couponAdapter;
    private String rulesUrl;
    /**
     * Holds -1 until initData reads the extra. It is sent as text, so stage 3 becomes "3" in the
     * request body.
     */
    private int stageNumber = -1;

    /**
     * Replaces the adapter on every successful non-empty reply. It hides the spinner and the
     * panel.
     */
    private void showCoupons(CouponInfo couponInfo) {

        couponAdapter = new SelectCouponAdapter(SelectCouponActivity.this, couponInfo.getData());
        recyclerViewCoupon.setAdapter(couponAdapter);
        webStarted.setVisibility(View.GONE);
        llLoadCoupon.setVisibility(View.GONE);

        // The EventBus post reaches whichever screen subscribes to CouponEventMessage. Then the
        // position is saved and the screen finishes.
        couponAdapter.setListener(new SelectCouponAdapter.CouponSelectListener() {
            @Override
            public void onCouponSelected(long id, String name, int position) {
                if (TextUtils.isEmpty(id + ""))
                    return;

                // Hand the chosen coupon back to the waiting screen
                EventBus.getDefault().post(new CouponEventMessage(id, name, position));

                // The position is stored as a string, so item 2 is saved as "2" under the
                // "position" key.
                UserSession.putPref("position", position + "");
                finish();
            }
        });

    }


    /**
     * Unlike the plain list, there is no network check here, and failures show neither a toast nor
     * the panel.
     */
    private void loadCoupons() {

        try {
            String rawData = apiHelper.installmentsJson(stageNumber + "");
            String signature = CommonUtils.signMd5WithRsa(rawData, getString(R.string.app_sign));
            modelManager.functionHttpRequestHeadersPost("https://api.backend.example/api/couponList", rawData, apiHelper.getSignedHeaders(signature), 1);
        } catch (Exception e) {
            // a failed request leaves the list as it is
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        publicRhtTitle.setText("选择券包");
        publicRhtRightTitle.setText("使用规则");
        Glide.with(this).load(R.mipmap.loading_circle).asGif().into(startedGif);
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsHeader classicsHeader = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind);
                classicsHeader.setPrimaryColorId(R.color.white);
                classicsHeader.setAccentColorId(android.R.color.black);
                return classicsHeader;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewCoupon.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        // The activity must be started with extras; getInt gives 0 when the "stageNumber" key is
        // absent.
        stageNumber = getIntent().getExtras().getInt("stageNumber");
        modelManager = new FunctionModelManager(this);
        apiHelper = new RequestBuilder(this);
        preferenceStore = PrefsHelper.getInstance(this);
        // A cached URL lets the rules button work before any flag 2 reply arrives.
        rulesUrl = UserSession.getStoredValue(preferenceStore, "policy_rulecoupon");
        loadCoupons();


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After 500 ms it ends the animation and resets the no-more-data state, then
                // reloads with the same stageNumber.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        loadCoupons();
                    }
                }, 500);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // There is no paging; this only ends the animation and shows a toast after 500 ms.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadMore();
                        showToast("数据加载完毕");
                    }
                }, 500);
            }
        });

    }


    @OnClick({R.id.public_rht_close, R.id.public_rht_right_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_rht_close:
                finish();
                break;
            // Opens the rules page; rulesUrl may be null until a cached or fetched value exists.
            case R.id.public_rht_right_title:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "使用规则");
                intent.putExtra("url", rulesUrl);
                startIntent(intent);
                break;
        }
    }


    /**
     * Flag 1 replies are parsed as CouponInfo and other flags as AgreementInfo. Code 200 with
     * items shows them, and an empty list shows the panel. Code 20001 clears the session and
     * finishes, and other codes show the panel.
     */
    @Override
    public void onDataCallBackListenter(String result, int flag) {


        if (flag == 1) {
            CouponInfo couponInfo = JSON.parseObject(result, CouponInfo.class);
            webStarted.setVisibility(View.GONE);

            try {
                if (couponInfo.getCode() == 200) {

                    if (couponInfo.getData() == null || couponInfo.getData().size() <= 0) {
                        llLoadCoupon.setVisibility(View.VISIBLE);
                    } else
                        showCoupons(couponInfo);
                    // The rules request is sent only while no URL is known.
                    if (rulesUrl == null)
                        modelManager.functionHttpRequestGet("http://api.backend.example/api/getCouponsRules", 2);

                } else {
                    if (couponInfo.getCode() == 20001) {
                        showToast(couponInfo.getMsg());
                        UserSession.clearSession(preferenceStore);
                        finish();
                    } else
                        llLoadCoupon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                showToast(ErrorUtils.getErrorMessage(e));
            }
        } else {
            AgreementInfo agreementInfo = JSON.parseObject(result, AgreementInfo.class);

            if (agreementInfo.getCode() == 200) {
                // It is also cached under policy_rulecoupon for later launches.
                rulesUrl = agreementInfo.getData().getUrl();
                UserSession.putStoredValue(preferenceStore, "policy_rulecoupon", agreementInfo.getData().getUrl());
            }


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when initData never created the manager.
        if (modelManager != null)
            modelManager.detachModel();
    }

    @Override
    public void onError(String error) {
        showToast(error);
    }
}
