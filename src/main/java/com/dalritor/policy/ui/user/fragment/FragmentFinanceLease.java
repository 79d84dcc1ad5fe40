/*
 * Shows the user's finance lease repayment orders in a list and sends each row action to a payment
 * or detail screen. initData creates the model manager and request builder, then requestOrderList
 * posts a signed request tagged 1, and onDataCallBackListenter fills the adapter or shows the
 * empty view from the answer. The list's no-argument callback and every RefreshRzOrderList event
 * repeat the same request. The EventBus registration from initView is removed in onDestroy, and
 * the model manager is detached in onDestroyView.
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
import com.dalritor.policy.base.BaseFragment;
import com.dalritor.policy.entity.RzOrderListInfo;
import com.dalritor.policy.entity.bean.RefreshRzOrderList;
import com.dalritor.policy.listener.DataCallbackListener;
import com.dalritor.policy.model.FunctionModelManager;
import com.dalritor.policy.ui.home.adapter.FragmentFinanceLeaseAdapter;
import com.dalritor.policy.ui.user.ordermodule.AdvancePayRentActivity;
import com.dalritor.policy.ui.user.ordermodule.FinanceLeaseDetailActivity;
import com.dalritor.policy.ui.user.ordermodule.OverdueReditusAlbiActivity;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFinanceLease extends BaseFragment implements DataCallbackListener {


    @BindView(R.id.xRecyclerContent)
    XRecyclerContentLayout recyclerView;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.linear)
    LinearLayout linear;
    /**
     * Code sent as the jumpType extra to AdvancePayRentActivity: 1 for ahead buyback when not
     * overdue, 2 for ahead buyback when overdue, 3 for repaying ahead. It starts at -1 and is read
     * only in the branch that just set it.
     */
    private int jumpType = -1;
    private RequestBuilder apiService;
    private RzOrderListInfo orderListInfo;
    private FunctionModelManager modelManager;
    private FragmentFinanceLeaseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_financelease;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        recyclerView.getRecyclerView().setRefreshEnabled(true);
        recyclerView.getSwipeRefreshLayout().setColorSchemeResources(R.color.blue_color, R.color.blue_color, R.color.blue_color);
        recyclerView.getRecyclerView().a(getContext());
        adapter = new FragmentFinanceLeaseAdapter(getContext());
        recyclerView.getRecyclerView().setAdapter(adapter);
        adapter.setOnLeaseActionListener(new FragmentFinanceLeaseAdapter.LeaseActionListener() {
            @Override
            public void onAheadBuybackClick(String orderNo, int isOverdue) {
                // Only isOverdue 0 and 1 open a screen, the same one in both cases, told apart by
                // jumpType; any other value does nothing.
                if (isOverdue == 1) {
                    //本期逾期
                    jumpType = 2;
                    Intent intent = new Intent(getContext(), AdvancePayRentActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("jumpType", jumpType);
                    startActivity(intent);
                }
                if(isOverdue == 0){
                    jumpType = 1;
                    Intent intent = new Intent(getContext(), AdvancePayRentActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("jumpType", jumpType);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemClick(String orderNo, int state, int isOverdue) {
                // State 4 rows open nothing; all other states open the detail screen with the
                // order number, overdue flag and state.
                if(state == 4){
                    return;
                }
                Intent intent = new Intent(getContext(), FinanceLeaseDetailActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("isOverdue", isOverdue);
                intent.putExtra("mOrderState", state);
                startActivity(intent);
            }

            @Override
            public void onThisRepayClick(String orderNo, int isOverdue) {
                // Overdue (1) opens OverdueReditusAlbiActivity with the flag and leaves jumpType
                // untouched; not overdue (0) opens AdvancePayRentActivity with jumpType 3; other
                // values do nothing.
                if (isOverdue == 1) {
                    //本期逾期
                    Intent intent = new Intent(getContext(), OverdueReditusAlbiActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("isOverdue", isOverdue);
                    startActivity(intent);
                }
                if(isOverdue == 0){
                    //提前还款
                    jumpType = 3;
                    Intent intent = new Intent(getContext(), AdvancePayRentActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("jumpType", jumpType);
                    startActivity(intent);
                }
            }
        });
        recyclerView.getRecyclerView().a(new XRecyclerView.b() {
            @Override
            public void a() {
                recyclerView.a(false);
                // apiService is set only in initData, so the callback sends nothing before then.
                if (apiService == null) return;
                requestOrderList();
            }

            @Override
            public void a(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // Created before the network check, so an offline start still leaves them ready for later
        // refresh requests.
        modelManager = new FunctionModelManager(this);
        apiService = new RequestBuilder(getActivity());
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showToastRes(R.string.no_network);
            return;
        }
        requestOrderList();
    }

    /**
     * 请求订单列表信息
     */
    private void requestOrderList() {
        try {
            // The same params string is both the request body and the signed input; the signature,
            // made with the app_sign resource, goes into the headers.
            String params = apiService.userJson();
            String sign = CommonUtils.signMd5WithRsa(params, getString(R.string.app_sign));
            // Tag 1 is the only type onDataCallBackListenter acts on.
            modelManager.functionHttpRequestHeadersPost("https://api.example/api/rz/rzOrderRePayList",
                    params, apiService.getSignedHeaders(sign), 1);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDataCallBackListenter(String result, int type) {
        // Empty answers change nothing on screen.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (type == 1) {
            try {
                // A parse failure or missing data ends in the catch below before any view changes.
                orderListInfo = JSON.parseObject(result,RzOrderListInfo.class);
                // Code 200 with at least one order shows the list and fills the adapter; 200 with
                // none, or any other code, hides the list and shows the empty view, and other
                // codes also toast the server message.
                if (orderListInfo.getCode() == 200) {
                    if(orderListInfo.getData().size()>0){
                        linear.setVisibility(View.VISIBLE);
                        relative.setVisibility(View.GONE);
                        adapter.setData(orderListInfo.getData());
                    }else{
                        linear.setVisibility(View.GONE);
                        relative.setVisibility(View.VISIBLE);
                    }
                } else {
                    linear.setVisibility(View.GONE);
                    relative.setVisibility(View.VISIBLE);
                    showToast(orderListInfo.getMsg());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Delivered on the main thread; each RefreshRzOrderList event reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshRzOrderList refreshRzOrderList) {
        requestOrderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before initData assigned modelManager.
        if (modelManager != null) {
            modelManager.detachModel();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Shows the error text only; the list and empty view keep their last state.
        showToast(errorMsg);
    }
}
