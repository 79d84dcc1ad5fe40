/*
 * Fills a RecyclerView with one row per instalment of an order, showing amounts, overdue details,
 * a paid or unpaid state and an expandable detail block. The framework calls onCreateViewHolder
 * and onBindViewHolder, which forward to createItemHolder and bindItem. bindItem reads the row's
 * StageDetailInfoListModelListBean from what a() returns and sets every view from it. Whether a
 * row counts as paid depends on the item and also on the order status read from the
 * OrderDetailActivity passed in. Each item keeps its own expanded or collapsed state through
 * setGone, so that state survives rebinding and view reuse.
 */
package com.dalritor.policy.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.b;

import com.bumptech.glide.Glide;
import com.dalritor.policy.R;
import com.dalritor.policy.entity.bean.OrderDetailBean;
import com.dalritor.policy.ui.user.ordermodule.OrderDetailActivity;
import com.dalritor.policy.util.MoneyFormatter;

public class OrderDetailItemAdapter extends b {
    /**
     * Supplies the order-level status that bindItem compares with 5 to mark every row as paid.
     */
    private OrderDetailActivity activity;
    private Context context;
    private int defaultType = 1;

    public OrderDetailItemAdapter(Context context, OrderDetailActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
    }

    /**
     * Receives the pay status and two views that bindItem sets again itself. Because bindItem's
     * own status branch runs after this call, the state text and amount colour written there are
     * the ones that show.
     */
    public void applyPayStatus(int payStatus, TextView orderState, TextView tvAmount) {
        if (payStatus != 0) {
            switch (payStatus) {
                default:
                    break;
            }
        }
    }


    /**
     * Its annotated fields are package-private so the binding class in this package can assign
     * them, and their ids must match views in the order_detail layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_button)
        ImageView ivRadio;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_pay_time)
        TextView tvPayTime;
        @BindView(R.id.iv_up_arrow)
        ImageView ivUpArrow;
        @BindView(R.id.tv_principal)
        TextView tvPrincipal;
        @BindView(R.id.tv_poundage)
        TextView tvPoundage;
        @BindView(R.id.poundage)
        TextView poundage;
        @BindView(R.id.time_limits_number)
        TextView timeLimitsNumber;
        @BindView(R.id.text_interest_amount)
        TextView textInterestAmount;
        @BindView(R.id.text_time_limit_days)
        TextView textTimeLimitDays;
        @BindView(R.id.time_limits)
        TextView timeLimits;
        @BindView(R.id.rl_relative)
        RelativeLayout rlRelative;
        @BindView(R.id.order_state)
        TextView orderState;
        @BindView(R.id.relative)
        RelativeLayout relative;
        @BindView(R.id.tv_time_limit_date)
        TextView tvTimeLimitDate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView, and they stay null until this call
            // returns.
            ButterKnife.bind(this, itemView);
        }
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.order_detail, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(final ViewHolder holder, int position) {
        // The cast assumes the element at every bound position is a
        // StageDetailInfoListModelListBean. Any other type throws ClassCastException.
        final OrderDetailBean.DataBean.StageDetailInfoListModelListBean item = (OrderDetailBean.DataBean.StageDetailInfoListModelListBean) a().get(position);
        holder.tvAmount.setText(!TextUtils.isEmpty("" + item.getMonthAmount()) ? MoneyFormatter.formatMoney(item.getMonthAmount()) : "");
        holder.tvPrincipal.setText(!TextUtils.isEmpty("" + item.getLoanAmount()) ? MoneyFormatter.formatMoney(item.getLoanAmount()) : "");
        holder.textInterestAmount.setText(!TextUtils.isEmpty("" + item.getStageCurrentCharge()) ? MoneyFormatter.formatMoney(item.getStageCurrentCharge()) : "");
        holder.tvPoundage.setText(!TextUtils.isEmpty("" + item.getServerAmount()) ? MoneyFormatter.formatMoney(item.getServerAmount()) : "");
        // Both service-fee views are hidden on every row, so the text set on tvPoundage just above
        // is never shown.
        holder.tvPoundage.setVisibility(View.GONE);
        holder.poundage.setVisibility(View.GONE);
        // A value of 1 shows the overdue days and amount together with their labels, and 0 hides
        // all four views. Any other value leaves those views as the reused holder last had them.
        if (item.getIsOverdue() == 1) {
            holder.textTimeLimitDays.setVisibility(View.VISIBLE);
            holder.timeLimitsNumber.setVisibility(View.VISIBLE);
            holder.tvTimeLimitDate.setVisibility(View.VISIBLE);
            holder.timeLimits.setVisibility(View.VISIBLE);
            holder.textTimeLimitDays.setText(!TextUtils.isEmpty("" + item.getOverdueDay()) ? "" + item.getOverdueDay() : "");
            holder.timeLimitsNumber.setText(!TextUtils.isEmpty("" + item.getOverdueAmount()) ? "" + item.getOverdueAmount() : "");
        } else if (item.getIsOverdue() == 0) {
            holder.textTimeLimitDays.setVisibility(View.GONE);
            holder.timeLimitsNumber.setVisibility(View.GONE);
            holder.tvTimeLimitDate.setVisibility(View.GONE);
            holder.timeLimits.setVisibility(View.GONE);
        }
        applyPayStatus(item.getPayStatus(), holder.orderState, holder.tvAmount);
        // An order status of 5 marks every row as paid whatever its own pay status; otherwise only
        // pay status 1 does. Example: order status 3 with pay status 0 takes the else branch,
        // which shows the gray icon, the due repayment time and the thin_black amount colour.
        if (activity.getOrderStatus() == 5 || item.getPayStatus() == 1) {
            Glide.with(context).load(R.drawable.radio_button_select).into(holder.ivRadio);
            // Paid rows show the pay end time, while unpaid rows show the time repayment is due.
            holder.tvPayTime.setText(!TextUtils.isEmpty(item.getPayEndTime()) ? item.getPayEndTime() : "");
            holder.orderState.setText("已回购");
            holder.tvAmount.setTextColor(context.getResources().getColor(R.color.blue_color));
        } else {
            Glide.with(context).load(R.drawable.radio_gray).into(holder.ivRadio);
            holder.tvPayTime.setText(!TextUtils.isEmpty(item.getPayShouldRepayTime()) ? item.getPayShouldRepayTime() : "");
            holder.orderState.setText("未回购");
            holder.tvAmount.setTextColor(context.getResources().getColor(R.color.thin_black));
        }
        // isGone true means the detail block is open with the up arrow, and false means it is
        // collapsed with the down arrow. Both cases are set on every bind because holders are
        // reused across items.
        if (item.isGone()) {
            holder.rlRelative.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.up_arrow).into(holder.ivUpArrow);
        } else {
            Glide.with(context).load(R.drawable.down_arrow).into(holder.ivUpArrow);
            holder.rlRelative.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so the closure always holds this bind's holder and
        // item.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles based on the block's current visibility and records the result on the
                // item. When notifyDataSetChanged rebinds the rows, the isGone branch above then
                // reproduces the same state.
                if (holder.rlRelative.getVisibility() == View.GONE) {
                    holder.rlRelative.setVisibility(View.VISIBLE);
                    item.setGone(true);
                } else {
                    holder.rlRelative.setVisibility(View.GONE);
                    item.setGone(false);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createItemHolder being the only source of holders for this adapter.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
