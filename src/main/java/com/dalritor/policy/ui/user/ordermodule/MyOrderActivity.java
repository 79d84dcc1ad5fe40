/*
 * Shows the user's orders as two tabs, policy sale-and-leaseback and policy finance lease, and
 * picks which tab is open. initView builds both fragments and their titles, hands them to a
 * TabPagerAdapter, links the tab layout to the pager, and selects a tab from the TAG extra.
 * initData then posts a signed request for the user's order info. When the reply arrives,
 * onSuccess may switch tabs again based on the server's myOrder value, replacing the choice made
 * from TAG.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.bean.MyOrderState;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.MyOrderPresenter;
import com.dalritor.policy.ui.user.adapter.TabPagerAdapter;
import com.dalritor.policy.ui.user.fragment.FragmentFinanceLease;
import com.dalritor.policy.ui.user.fragment.FragmentPolicySale;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.widget.tablayout.XTabLayout;

import java.util.ArrayList;

public class MyOrderActivity extends BaseControllerActivity implements ResultCallback<String> {
    @BindView(R.id.xTablayout)
    XTabLayout tabLayout;
    @BindView(R.id.vp_order_pager)
    ViewPager vpOrderPager;
    private ArrayList<Fragment> fragments = new ArrayList();
    private ArrayList<String> titles = new ArrayList();
    private RequestBuilder apiClient;
    /**
     * Read from the TAG extra in initView; only its ending is checked.
     */
    private String tag = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        apiClient = new RequestBuilder(getBaseContext());
        // The activity must be started with extras containing a TAG string, because endsWith below
        // is called on it directly.
        tag = getIntent().getExtras().getString("TAG");
        // Keep fragments and titles in the same order. setCurrentItem here and in onSuccess
        // assumes that index 0 is FragmentPolicySale and index 1 is FragmentFinanceLease.
        fragments.add(new FragmentPolicySale());
        fragments.add(new FragmentFinanceLease());
        titles.add("保单售后回租");
        titles.add("保单融资租赁");

        vpOrderPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(vpOrderPager);

        // A TAG ending in RZ_TAG opens the finance-lease tab at index 1. A TAG ending in neither
        // suffix leaves the pager on its default first page.
        if (tag.endsWith("RZ_TAG")) {
            vpOrderPager.setCurrentItem(1);
        } else if (tag.endsWith("HZ_TAG")) {
            vpOrderPager.setCurrentItem(0);

        }

    }

    @Override
    protected void initData() {
        try {
            // The body carries only the user id. The trailing 1 in the post call is the method
            // code passed back to onSuccess.
            String requestDataJSON = apiClient.userIdJson();
            // the request body is signed with the app key and the signature goes into the headers
            String sign = CommonUtils.signMd5WithRsa(requestDataJSON, getString(R.string.app_sign));
            ((MyOrderPresenter) presenter).postWithHeaders("https://backend.example/api/index/getMyOrderInfo",
                    requestDataJSON, apiClient.getSignedHeaders(sign), 1);
        } catch (Exception e) {
            // Errors from building or signing the request are shown as a toast.
            onFailure(ErrorUtils.getErrorMessage(e));
        }

    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Its MyOrderPresenter return type matches the cast that initData applies to presenter.
     */
    protected MyOrderPresenter newPresenter() {
        return new MyOrderPresenter(this);
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    public void onFailure(String error) {
        showToast(error);
    }

    @Override
    public void onRequestStart() {

    }

    public void onSuccess(String res, int method) {
        try {
            if (!TextUtils.isEmpty(res)) {
                // A parse error, or missing data on a 200 reply, is caught below with no message,
                // so the tab chosen from TAG stays.
                MyOrderState order = JSON.parseObject(res, MyOrderState.class);
                if(order == null){
                    return;
                }
                if (order.getCode() == 200) {
                    // myOrder 1 opens the sale-and-leaseback tab and 2 opens the finance-lease
                    // tab. Any other value, or a non-200 code, leaves the current tab as it is.
                    if (order.getData().getMyOrder() == 1 ) {
                        vpOrderPager.setCurrentItem(0);
                    }else if(order.getData().getMyOrder() == 2){
                        vpOrderPager.setCurrentItem(1);
                    }
                }
            }

        } catch (Exception e) {

        }
    }
}
