/*
 * Loads the user's orders through an EmptyCheckPresenter and shows them in a list, or an empty
 * view when none come back. initView registers for EventBus, creates apiService and wires the
 * adapter's action listener; initData sends the first signed request. Answers arrive in the
 * ResultCallback methods, where onSuccess fills the list and a 20001 code sends the user to login.
 * The list's no-argument callback and every RefreshHzOrderList event resend the request, and
 * onDestroy drops the EventBus registration.
 */
package com.dalritor.policy.ui.user.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.MvpFragment;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.bean.OrderListBean;
import com.dalritor.policy.entity.bean.RefreshHzOrderList;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.EmptyCheckPresenter;
import com.dalritor.policy.ui.user.LoginActivity;
import com.dalritor.policy.ui.user.adapter.FragmentolicySaleAdapter;
import com.dalritor.policy.ui.user.ordermodule.AdvanceRepoActivity;
import com.dalritor.policy.ui.user.ordermodule.CurrentPeriodRepoActivity;
import com.dalritor.policy.ui.user.ordermodule.OrderDetailActivity;
import com.dalritor.policy.ui.user.ordermodule.OverdueBuyBackActivity;
import com.dalritor.policy.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the user's orders from queryHzOrderInfoList. Each buyback action is routed to a screen
 * chosen from isStage and the overdue flags, with a jump_type code.
 */
public class FragmentPolicySale extends MvpFragment implements ResultCallback<String> {
    @BindView(R.id.xRecyclerContent)
    XRecyclerContentLayout recyclerView;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.linear)
    LinearLayout linear;
    private RequestBuilder apiService;
    private FragmentolicySaleAdapter adapter;
    /**
     * Code sent as jump_type: 1 and 4 from buyback on unstaged orders, 2 and 5 on staged ones, 3
     * and 6 from ahead buyback. It starts at -1 and is read only in the branch that just set it.
     */
    private int jumpType = -1;


    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter, whose EmptyCheckPresenter return type backs the cast in
        // requestOrderList.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_policy_sale;
    }

    @Override
    protected void initView() {
        recyclerView.getRecyclerView().setRefreshEnabled(true);
        // Removed in onDestroy if still registered.
        EventBus.getDefault().register(this);
        recyclerView.getSwipeRefreshLayout().setColorSchemeResources(R.color.blue_color, R.color.blue_color, R.color.blue_color);
        recyclerView.getRecyclerView().a(getContext());
        adapter = new FragmentolicySaleAdapter(getContext());
        recyclerView.getRecyclerView().setAdapter(adapter);
        // Set here because requestOrderList dereferences it, and the list callback below calls
        // that method without a null check.
        apiService = new RequestBuilder(getContext());
        adapter.setOrderActionListener(new FragmentolicySaleAdapter.OrderActionListener() {
            @Override
            public void onAheadBuyback(int orderState, int isOverdue, int isStage, String order, int stageIsOverdue) {
               // When isStage is 0, CurrentPeriodRepoActivity opens with code 3. Otherwise
               // stageIsOverdue decides: 0 gives the same screen and code, plus the due extra; any other value
               // opens OverdueBuyBackActivity with code 6 and the overdue period.
               if (isStage == 0) {
                    //提前赎回
                    jumpType = 3;
                    Intent intent = new Intent(getContext(), CurrentPeriodRepoActivity.class);
                    intent.putExtra("orderNo", order);
                    intent.putExtra("jump_type", jumpType);
                    startActivity(intent);
                }else {
                   //逾期赎回
                    if (stageIsOverdue == 0) {
                        //提前赎回
                        jumpType = 3;
                        Intent intent = new Intent(getContext(), CurrentPeriodRepoActivity.class);
                        intent.putExtra("orderNo", order);
                        intent.putExtra("jump_type", jumpType);
                        // due is always 0 here, since this branch runs only when stageIsOverdue is
                        // 0.
                        intent.putExtra("due", stageIsOverdue);
                        startActivity(intent);
                    }else {
                        jumpType = 6;
                        Intent intent = new Intent(getContext(), OverdueBuyBackActivity.class);
                        intent.putExtra("orderNo", order);
                        intent.putExtra("jump_type", jumpType);
                        intent.putExtra("due", stageIsOverdue);//逾期期次
                        startActivity(intent);
                    }
                }
            }

            // Four routes: unstaged and not overdue opens AdvanceRepoActivity with code 1;
            // unstaged and overdue opens OverdueBuyBackActivity with 4; staged with stageIsOverdue
            // 0 opens CurrentPeriodRepoActivity with 2; staged and overdue opens
            // OverdueBuyBackActivity with 5. Each route passes the flag it checked as due.
            @Override
            public void onBuyback(int orderState, int isOverdue, int isStage, String order, int stageIsOverdue) {
                //赎回
                if (isStage == 0) {
                    //提前赎回
                    if (isOverdue == 0) {
                        jumpType = 1;
                        Intent intent = new Intent(getContext(), AdvanceRepoActivity.class);
                        intent.putExtra("orderNo", order);
                        intent.putExtra("jump_type", jumpType);
                        intent.putExtra("due", isOverdue);
                        startActivity(intent);
                    } else {
                        //逾期
                        jumpType = 4;
                        Intent intent = new Intent(getContext(), OverdueBuyBackActivity.class);
                        intent.putExtra("orderNo", order);
                        intent.putExtra("jump_type", jumpType);
                        // Whatever nonzero isOverdue value arrived passes on unchanged as due.
                        intent.putExtra("due", isOverdue);//逾期期次
                        startActivity(intent);
                    }
                }else {
                    //逾期赎回
                    if(stageIsOverdue == 0){
                        jumpType = 2;
                        Intent intent = new Intent(getContext(), CurrentPeriodRepoActivity.class);
                        intent.putExtra("orderNo", order);
                        intent.putExtra("jump_type", jumpType);
                        intent.putExtra("due", stageIsOverdue);
                        startActivity(intent);
                    }else {
                        jumpType = 5;
                        Intent intent = new Intent(getContext(), OverdueBuyBackActivity.class);
                        intent.putExtra("orderNo", order);
                        intent.putExtra("jump_type", jumpType);
                        // Here due is the nonzero stageIsOverdue value.
                        intent.putExtra("due", stageIsOverdue);//逾期期次
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemClick(int orderState, int isOverdue, int isStage, String order, int stageIsOverdue) {
                // Items in states 0, 1 and 3 are not clickable.
                if (orderState != 1 && orderState != 0) {
                    if (orderState == 3) {
                        return;
                    }
                    Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                    intent.putExtra("orderNo", order);
                    intent.putExtra("mOrderState", orderState);
                    // With isStage 0 the overdue extra comes from isOverdue; otherwise it comes
                    // from stageIsOverdue.
                    if(isStage == 0){
                        intent.putExtra("overdue", isOverdue);
                    }else {
                        intent.putExtra("overdue", stageIsOverdue);
                    }
                    startActivity(intent);
                }
            }
        });
        recyclerView.getRecyclerView().a(new XRecyclerView.b() {
            @Override
            public void a() {
                recyclerView.a(false);
                // Every call of the no-argument callback resends the request; the int callback
                // does nothing.
                requestOrderList();
            }

            @Override
            public void a(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // First load; later loads come from the list callback and RefreshHzOrderList events.
        requestOrderList();
    }

    private void requestOrderList() {
        try {
            // This body comes from userIdJson; the same string is the body and the signed input,
            // signed with the app_sign resource, and the signature travels in getSignedHeaders.
            // The answer is tagged 1, though onSuccess ignores the tag.
            String params = apiService.userIdJson();
            String sign = CommonUtils.signMd5WithRsa(params, getString(R.string.app_sign));
            ((EmptyCheckPresenter) presenter).postWithHeaders("http://api.example/api/hz/queryHzOrderInfoList", params, apiService.getSignedHeaders(sign), 1);
        } catch (Exception ignore) {
        }
    }

    /**
     * Protected so a subclass can supply its own EmptyCheckPresenter for createPresenter.
     */
    protected EmptyCheckPresenter newPresenter() {
        return new EmptyCheckPresenter(getContext());
    }

    @Override
    public void onFailure(String msg) {
        // Toast only; the list and empty view keep their last visibility.
        showToast(msg);
    }

    @Override
    public void onRequestStart() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshHzOrderList refreshHzOrderList) {
        requestOrderList();
    }

    /**
     * Ignores type, so every answer reaching this callback is parsed as an order list.
     */
    public void onSuccess(String result, int type) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            // A parse failure or null data is caught below before any view changes.
            OrderListBean bean = JSON.parseObject(result, OrderListBean.class);
            // Code 200 with orders shows the list and returns early; 200 with none hides the list;
            // 20001 opens LoginActivity and finishes the host; any other code toasts the message
            // and hides the list. The two hiding paths fall through to show the empty view.
            if (bean.getCode() == 200) {
                if (bean.getData().size() > 0) {
                    linear.setVisibility(View.VISIBLE);
                    relative.setVisibility(View.GONE);
                    adapter.setData(bean.getData());
                    return;
                } else {
                    linear.setVisibility(View.GONE);
                }
            } else {
                if (bean.getCode() == 20001) {
                    startActivityClass(LoginActivity.class);
                    // Finishing the host after starting login keeps back navigation from returning
                    // to this list.
                    getActivity().finish();
                    return;
                }
                showToast(bean.getMsg());
                linear.setVisibility(View.GONE);
            }
            // Shared tail of the empty-list and error branches, so the empty view appears whenever
            // the list is hidden.
            relative.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }

    @Override
    public void onNetworkUnavailable() {
        // Shows the no-network string; nothing else changes.
        showToastRes(R.string.no_network);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when initView's registration is still in place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
