/*
 * Shows one order's detail as a header of amounts, dates and a status label above a list of stage
 * rows. initView sets up the list, builds the header and creates the request builder; initData
 * then reads the order number, state and overdue flag from the intent, signs a JSON body and posts
 * it through the presenter with request code 1. The reply arrives in onSuccess, which parses it,
 * fills the header through showOrderDetail and gives the stage list to the adapter. The status
 * label comes from the state and flag passed in the intent, not from the reply.
 */
package com.dalritor.policy.ui.user.ordermodule;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalritor.policy.R;
import com.dalritor.policy.api.RequestBuilder;
import com.dalritor.policy.base.BaseControllerActivity;
import com.dalritor.policy.callback.ResultCallback;
import com.dalritor.policy.entity.bean.OrderDetailBean;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.OrderDetailPresenter;
import com.dalritor.policy.ui.user.adapter.OrderDetailItemAdapter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;
import com.dalritor.policy.util.MoneyFormatter;

public class OrderDetailActivity extends BaseControllerActivity implements ResultCallback<String> {
    /**
     * Not private because OrderDetailActivity_ViewBinding in the same package writes it directly;
     * it is null again after that class's unbind.
     */
    @BindView(R.id.xRecyclerContent)
    XRecyclerContentLayout xRecyclerContent;
    private OrderDetailItemAdapter adapter;
    private RequestBuilder apiClient;
    /**
     * Set by every reply that parses, whatever its code, and null before the first one.
     */
    private OrderDetailBean detailBean;
    private String orderNo = "";
    /**
     * Replaced in initData by the "mOrderState" extra; Bundle.getInt gives 0 when that key is
     * absent, so a missing extra shows the first status label instead of keeping -1.
     */
    private int orderState = -1;

    private TextView statusView;//状态
    private TextView orderNumberView;//订单号
    private TextView prepoNumView;//已还
    private TextView backRepoNumView;//未还
    private TextView timeLimitNumView;//逾期
    private TextView prepoNumber;//回租期限
    private TextView interestView;//利息
    private TextView poundageView;//手续费
    private TextView startTimeView;//起始时间
    private TextView billingDetailsView;//账单详情


    /**
     * Points the header fields at views inside the inflated header, so showOrderDetail writes into
     * the header and not into the activity's own layout.
     */
    private void initViews(View root) {
        statusView = root.findViewById(R.id.tv_complete);
        orderNumberView = root.findViewById(R.id.tv_order_number);
        prepoNumView = root.findViewById(R.id.tv_prepo_num);
        backRepoNumView = root.findViewById(R.id.tv_back_repo_num);
        timeLimitNumView = root.findViewById(R.id.tv_time_limit_num);
        TextView tvOrderName = root.findViewById(R.id.tv_order_name);
        // The product name is fixed text, set here and not taken from the reply.
        tvOrderName.setText("保单售后回租");
        prepoNumber = root.findViewById(R.id.prepo_num);
        interestView = root.findViewById(R.id.tv_interest);
        poundageView = root.findViewById(R.id.tv_poundage_num);
        startTimeView = root.findViewById(R.id.tv_start_time);
        billingDetailsView = root.findViewById(R.id.tv_billing_details);
    }

    /**
     * The adapter must exist before onSuccess calls setData on it.
     */
    private void initRecyclerView(XRecyclerView mRecyclerView) {
        adapter=new OrderDetailItemAdapter(getBaseContext(), this);
        mRecyclerView.setAdapter(adapter);
        View headerView= createHeaderView();
        xRecyclerContent.getRecyclerView().a(headerView);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Needs the header fields set by createHeaderView first; a null dataBean throws at the first
     * line, and onSuccess catches that.
     */
    public void showOrderDetail(OrderDetailBean.DataBean dataBean) {
        orderNumberView.setText("订单号：" + dataBean.getOrderNo());
        interestView.setText(MoneyFormatter.formatMoney(dataBean.getInterAmount()));
        poundageView.setText(MoneyFormatter.formatMoney(dataBean.getServerAmount()));
        prepoNumView.setText(MoneyFormatter.formatMoney(dataBean.getHasPayAmount()));//已还
        backRepoNumView.setText(MoneyFormatter.formatMoney(dataBean.getNoPayAmount()));//未还
        startTimeView.setText("回购周期：" + dataBean.getPayStartTime() + "-" + dataBean.getPayShouldRepayTime());
        // The term is shown in days, so a loan term of 30 becomes "30天".
        prepoNumber.setText(dataBean.getLoanTerm() + "天");
        timeLimitNumView.setText(MoneyFormatter.formatMoney(dataBean.getOverdueAmount()));
        // Example: state 6 with overdue flag 1 takes the overdue label, state 6 with flag 0 takes
        // the awaiting-repayment label, and a state outside 0 to 7 leaves the label as it was.
        switch (orderState) {
            case 0:
            case 1:
            case 3:
                statusView.setText("审核中");
                break;
            case 2:
            case 6:
                if (overdueFlag == 1) {
                    statusView.setText("已逾期");
                } else {
                    statusView.setText("待还款");
                }
                break;
            case 4:
                statusView.setText("还款中");
                break;
            case 5:
                statusView.setText("已完成");
                break;
            case 7:
                statusView.setText("已处理");
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        try {
            if (!TextUtils.isEmpty(response)) {
                detailBean = JSON.parseObject(response, OrderDetailBean.class);
                // Any code other than 200 changes nothing on screen and shows no message.
                if (detailBean.getCode() == 200) {
                    showOrderDetail(detailBean.getData());
                    // Copies the order-level isStage value onto each stage item before the list
                    // goes to the adapter, so every row carries it; an empty list skips the loop.
                    for (int i = 0; i < detailBean.getData().getStageDetailInfoListModelList().size(); i++) {
                        detailBean.getData().getStageDetailInfoListModelList().get(i).setIsStage(detailBean.getData().getIsStage());
                    }
                    adapter.setData(detailBean.getData().getStageDetailInfoListModelList());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNetworkUnavailable() {
        showToast("网络未连接,请检查网络");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_detail_activity;
    }

    @Override
    public void onFailure(String error) {
        showToast(error);
    }

    @Override
    protected void initView() {
        xRecyclerContent.getRecyclerView().setRefreshEnabled(false);
        xRecyclerContent.getSwipeRefreshLayout().setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.gray1);
        xRecyclerContent.getRecyclerView().a(getBaseContext());
        xRecyclerContent.getRecyclerView().a(R.color.white_pre, R.dimen.divider_height_5dp);
        initRecyclerView(xRecyclerContent.getRecyclerView());
        // initData uses apiClient, so this method must run before initData.
        apiClient = new RequestBuilder(getBaseContext());
    }

    @Override
    protected void initData() {
        // The intent must carry an extras bundle, or this line throws.
        orderNo = getIntent().getExtras().getString("orderNo");
        orderState = getIntent().getExtras().getInt("mOrderState");
        overdueFlag = getIntent().getExtras().getInt("overdue");
        try {
            String orderJson = apiClient.orderJson(orderNo);
            String sign = CommonUtils.signMd5WithRsa(orderJson, getString(R.string.app_sign));
            ((OrderDetailPresenter) presenter).postWithHeaders("https://api.example/api/hz/queryHzOrderInfoDetail", orderJson, apiClient.getSignedHeaders(sign), 1);
        } catch (Exception e) {
            // A failure while building or signing the body is shown as a toast through onFailure,
            // and no request is sent.
            onFailure(ErrorUtils.getErrorMessage(e));

        }
    }

    @Override
    public void onRequestStart() {

    }

    /**
     * Valid only after a reply has been parsed; before that detailBean is null and this throws.
     * Unlike the label in showOrderDetail, this reads the status from the reply.
     */
    public int getOrderStatus() {
        return detailBean.getData().getOrderStatus();
    }

    public View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.order_detail_item, null);
        initViews(headerView);
        return headerView;
    }

    protected OrderDetailPresenter newPresenter() {
        return new OrderDetailPresenter(this);
    }

    /**
     * Replaced in initData by the "overdue" extra, which is 0 when absent; only the value 1 turns
     * states 2 and 6 into the overdue label.
     */
    private int overdueFlag = -1;
}
