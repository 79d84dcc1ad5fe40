/*
 * Loads one finance-lease order and shows it as a header plus a list of repayment stages. initView
 * prepares the recycler view, the request builder and the header. initData reads orderNo,
 * isOverdue and mOrderState from the intent extras, signs the request body and posts it through
 * the ErrorPostPresenter. The reply arrives in onSuccess, which fills the header through
 * showOrderDetail and hands the stage list to FinanceLeaseDetailAdapter. The status label is
 * chosen from the overdue flag and order state taken from the intent.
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
import com.dalritor.policy.entity.bean.RzOrderDetailBean;
import com.dalritor.policy.presenter.BasePresenter;
import com.dalritor.policy.ui.presenter.ErrorPostPresenter;
import com.dalritor.policy.ui.user.adapter.FinanceLeaseDetailAdapter;
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.util.CommonUtils;
import com.dalritor.policy.util.ErrorUtils;

import java.util.List;

public class FinanceLeaseDetailActivity extends BaseControllerActivity implements ResultCallback<String> {

    /**
     * Bound from the layout; it supplies the recycler view and its swipe refresh layout.
     */
    @BindView(R.id.xRecyclerContent)
    XRecyclerContentLayout xRecyclerContent;
    /**
     * These header fields are filled by bindViews from the inflated header layout. They stay null
     * until setupRecyclerView has run.
     */
    private TextView tvComplete;
    private TextView tvOrderNumber;
    private TextView tvPrepoNum;
    private TextView tvBackRepoNum;
    private TextView tvTimeLimitNum;
    private TextView prepoNum;
    private TextView tvInterest;
    private TextView tvPoundageNum;
    private TextView tvStartTime;
    private TextView tvBillingDetails;
    private FinanceLeaseDetailAdapter adapter;
    private RequestBuilder apiClient;
    private String orderNo = "";
    /**
     * The -1 defaults last only until initData. Bundle.getInt returns 0 for a missing key, which
     * updateStatusText handles like state 0.
     */
    private int isOverdue = -1;//订单是否逾期
    private int orderState= -1;//订单状态


    @Override
    protected int getLayoutId() {
        return R.layout.finance_lease_detail_activity;
    }

    @Override
    protected void initView() {
        // Pull-to-refresh is off, so the list is filled only from the single request made in
        // initData.
        xRecyclerContent.getRecyclerView().setRefreshEnabled(false);
        xRecyclerContent.getSwipeRefreshLayout()
                .setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, R.color.gray1);
        xRecyclerContent.getRecyclerView().a(getBaseContext());
        xRecyclerContent.getRecyclerView().a(R.color.white_pre, R.dimen.divider_height_5dp);
        apiClient = new RequestBuilder(getBaseContext());
        // This creates the adapter and the header views that onSuccess writes into, so it has to
        // run before any response arrives.
        setupRecyclerView(xRecyclerContent.getRecyclerView());
    }

    @Override
    protected void initData() {
        // getExtras() is used without a null check, so the activity must be started with extras
        // holding these keys.
        orderNo = getIntent().getExtras().getString("orderNo");
        isOverdue = getIntent().getExtras().getInt("isOverdue");
        orderState = getIntent().getExtras().getInt("mOrderState");
        try {
            // The trailing 1 in the post call comes back as method, and onSuccess parses only
            // method 1.
            String requestDataJSON = apiClient.orderJson(orderNo);
            // the request body is signed with the app key and the signature goes into the headers
            String sign = CommonUtils.signMd5WithRsa(requestDataJSON, getString(R.string.app_sign));
            ((ErrorPostPresenter) presenter).postWithHeaders("https://backend.example/api/rz/rzOrderRePayDetail",
                    requestDataJSON, apiClient.getSignedHeaders(sign), 1);
        } catch (Exception e) {
            // Errors from building or signing the request reach the user as a toast through
            // onFailure.
            onFailure(ErrorUtils.getErrorMessage(e));
        }

    }




    @Override
    protected BasePresenter createPresenter() {
        // Returns the ErrorPostPresenter from newPresenter. initData casts presenter back to that
        // type when it posts.
        return newPresenter();
    }

    protected ErrorPostPresenter newPresenter() {
        return new ErrorPostPresenter(this);
    }

    /**
     * Only request code 1 with response code 200 updates the screen. Other codes are ignored, and
     * exceptions from parsing or absent data are shown through onFailure.
     */
    public void onSuccess(String res, int method) {
        // An empty or null reply is dropped without calling onFailure.
        if (TextUtils.isEmpty(res)) return;
        try {
            if (method == 1 && !TextUtils.isEmpty(res)) {
                // fastjson maps the reply onto RzOrderDetailBean. Only its code and data are read
                // here.
                RzOrderDetailBean bean = JSON.parseObject(res, RzOrderDetailBean.class);
                switch (bean.getCode()) {
                    case 200:
                        showOrderDetail(bean.getData());
                        List<RzOrderDetailBean.DataBean.TbRzStageRePayDetailModelListBean> list = bean.getData().getTbRzStageRePayDetailModelList();
                        // Each stage item receives the order's total stage count before the list
                        // reaches the adapter. For example, with a stageCount of 12, every item is
                        // set to 12.
                        for(int i = 0 ;i < list.size();i++){
                            list.get(i).setStageCounts(bean.getData().getStageCount());
                        }
                        // By this point the header has already been filled. An empty stage list is
                        // still passed to setData.
                        adapter.setData(list);
                        break;
                }
            }
        } catch (Exception e) {
            onFailure(ErrorUtils.getErrorMessage(e));

        }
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


    public View createHeaderView() {
        // Inflated with a null parent, so no parent layout params are applied to the header root.
        View root = LayoutInflater.from(this).inflate(R.layout.rz_order_detail_item, null);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        tvComplete = root.findViewById(R.id.tv_complete);
        tvOrderNumber = root.findViewById(R.id.tv_order_number);
        tvPrepoNum = root.findViewById(R.id.tv_prepo_num);
        tvBackRepoNum = root.findViewById(R.id.tv_back_repo_num);
        tvTimeLimitNum = root.findViewById(R.id.tv_time_limit_num);
        prepoNum = root.findViewById(R.id.prepo_num);
        tvInterest = root.findViewById(R.id.tv_interest);
        tvPoundageNum = root.findViewById(R.id.tv_poundage_num);
        tvStartTime = root.findViewById(R.id.tv_start_time);
        tvBillingDetails = root.findViewById(R.id.tv_billing_details);

    }


    private void setupRecyclerView(XRecyclerView recyclerView) {
        adapter = new FinanceLeaseDetailAdapter(getBaseContext(),this);
        recyclerView.setAdapter(adapter);
        // The header is inflated and its TextViews are bound once, here. showOrderDetail writes
        // into these same views on each successful reply.
        View header = createHeaderView();
        recyclerView.a(header);
    }


    /**
     * Amounts go through MoneyFormatter.formatMoney and the stage count gets a "个月" suffix. The lease period
     * is shown as start date to due date.
     */
    private void showOrderDetail(RzOrderDetailBean.DataBean dataBean) {
        int orderStatus = dataBean.getOrderStatus();
        updateStatusText(orderStatus);
        tvOrderNumber.setText("订单号：" + dataBean.getOrderNo());
        tvInterest.setText((("" + dataBean.getInterAmount()).equals("") ? "" : MoneyFormatter.formatMoney(dataBean.getInterAmount())));
        tvPoundageNum.setText((("" + dataBean.getServerAmount()).equals("") ? "" : MoneyFormatter.formatMoney(dataBean.getServerAmount())));
        tvPrepoNum.setText((("" + dataBean.getHasPayAmount()).equals("") ? "" : MoneyFormatter.formatMoney(dataBean.getHasPayAmount())));
        tvBackRepoNum.setText((("" + dataBean.getNoPayAmount()).equals("") ? "" : MoneyFormatter.formatMoney(dataBean.getNoPayAmount())));
        prepoNum.setText((("" + dataBean.getStageCount()).equals("") ? "" : dataBean.getStageCount() + "个月"));
        // tvTimeLimitNum receives the formatted overdue amount.
        tvTimeLimitNum.setText((("" + dataBean.getOverdueAmount()).equals("") ? "" : MoneyFormatter.formatMoney(dataBean.getOverdueAmount()) + ""));
        tvStartTime.setText("租 赁 期 数：" + formatDate(dataBean.getPayStartTime()) + "-" + formatDate(dataBean.getPayShouldRepayTime()));

    }

    private void updateStatusText(int payState) {
        // States 0 and 3 show 已逾期 when isOverdue is 1, and 待还款 otherwise. For example, orderState
        // 3 with isOverdue 0 gives 待还款. States 1, 2, 4 and 7 each have a fixed label, and any
        // other value leaves tvComplete unchanged.
        switch (orderState) {
            case 0:
            case 3:
                if(isOverdue == 1){
                    tvComplete.setText("已逾期");
                }else{
                    tvComplete.setText("待还款");
                }
                break;
            case 1:
                tvComplete.setText("已完成");
                break;
            case 2:
                tvComplete.setText("还款中");
                break;
            case 7:
                tvComplete.setText("已退保");
                break;
            case 4:
                tvComplete.setText("受理中");
                break;
        }
    }

}
