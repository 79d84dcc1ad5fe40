/*
 * Renders each repayment stage of a finance-lease order as a row: monthly amount, stage number out
 * of total, charge, service fee on the first stage only, a pay time chosen by payment status,
 * overdue days and amount when overdue, and a paid or unpaid label with matching icon and amount
 * color. Each row has a collapsible detail section whose open state is stored on its bean through
 * setGone, so a rebind restores it. onCreateViewHolder and onBindViewHolder only forward to
 * createItemViewHolder and bindViewHolder.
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
import com.dalritor.policy.util.MoneyFormatter;
import com.dalritor.policy.entity.bean.RzOrderDetailBean;

public class FinanceLeaseDetailAdapter extends b {
    /**
     * Used for inflating rows, reading colors and loading icons with Glide; the second constructor
     * argument goes to the superclass instead.
     */
    private Context context;
    private int viewType = 1;

    public FinanceLeaseDetailAdapter(Context context, Context mContext) {
        super(mContext);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * Status 1 shows the paid label with a blue amount; 0, 2 and 3 show the unpaid label in thin
     * black. Any other status leaves both views untouched, so a reused row keeps the previous
     * row's text and color.
     */
    public void setPayStatusText(int payStatus, TextView view, TextView amountView) {
        switch (payStatus) {
            case 1:
                view.setText("已付租");
                amountView.setTextColor(context.getResources().getColor(R.color.blue_color));
                break;
            case 0:
            case 2:
            case 3:
                view.setText("未付租");
                amountView.setTextColor(context.getResources().getColor(R.color.thin_black));
                break;
            default:
                break;
        }
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor; rlRelative is the detail section
     * that a click on relative shows or hides.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radio_button)
        ImageView ivRadio;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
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
        @BindView(R.id.tv_pay_time)
        TextView tvPayTime;
        @BindView(R.id.tv_time_limit_date)
        TextView tvTimeLimitDate;
        @BindView(R.id.relative)
        RelativeLayout relative;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attach set to false resolves the root's layout params
        // against the RecyclerView while leaving it to RecyclerView to add the view.
        View view = LayoutInflater.from(context).inflate(R.layout.financel_ease_detail, parent,false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // Takes the entry at this position from a() and casts it to the stage bean; an entry of
        // another type throws ClassCastException.
        final RzOrderDetailBean.DataBean.TbRzStageRePayDetailModelListBean bean = (RzOrderDetailBean.DataBean.TbRzStageRePayDetailModelListBean) a().get(position);
        holder.tvAmount.setText(!TextUtils.isEmpty("" + bean.getMonthAmount()) ? MoneyFormatter.formatMoney(bean.getMonthAmount()) : "");
        // Reads as current stage over total, e.g. stage 3 of 12 shows "3/12".
        holder.tvPrincipal.setText(!TextUtils.isEmpty("" + bean.getStageNumber()) ? bean.getStageNumber() + "/" +bean.getStageCounts() : "");
        holder.textInterestAmount.setText(!TextUtils.isEmpty("" + bean.getStageCurrentCharge()) ? MoneyFormatter.formatMoney(bean.getStageCurrentCharge()) : "");
        holder.tvPoundage.setText(!TextUtils.isEmpty("" + bean.getServerAmount()) ? MoneyFormatter.formatMoney(bean.getServerAmount()) : "");
        // The fee value and its label are shown together only on stage 1 and hidden on every other
        // stage.
        if (bean.getStageNumber() == 1) {
            holder.tvPoundage.setVisibility(View.VISIBLE);
            holder.poundage.setVisibility(View.VISIBLE);
        } else {
            holder.tvPoundage.setVisibility(View.GONE);
            holder.poundage.setVisibility(View.GONE);
        }
        // Paid rows (1) show the actual pay end time; 0, 2 and 3 show the due date. Other statuses
        // leave the text the holder last showed.
        switch (bean.getPayStatus()) {
            case 0:
                holder.tvPayTime.setText(bean.getPayShouldRepayTime());
                break;
            case 1:
                holder.tvPayTime.setText(bean.getPayEndTime());
                break;
            case 2:
                holder.tvPayTime.setText(bean.getPayShouldRepayTime());
                break;
            case 3:
                holder.tvPayTime.setText(bean.getPayShouldRepayTime());
                break;
        }

        // 1 shows and fills the four overdue views, 0 hides them, and any other value leaves their
        // visibility as it was.
        if (bean.getIsOverdue() == 1) {
            holder.textTimeLimitDays.setVisibility(View.VISIBLE);
            holder.timeLimitsNumber.setVisibility(View.VISIBLE);
            holder.tvTimeLimitDate.setVisibility(View.VISIBLE);
            holder.timeLimits.setVisibility(View.VISIBLE);

            holder.textTimeLimitDays.setText(!TextUtils.isEmpty("" + bean.getOverdueDay()) ? bean.getOverdueDay() + "" : "");
            holder.timeLimitsNumber.setText(!TextUtils.isEmpty("" + bean.getOverdueAmount()) ? MoneyFormatter.formatMoney(bean.getOverdueAmount()) : "");
        } else if (bean.getIsOverdue() == 0) {
            holder.textTimeLimitDays.setVisibility(View.GONE);
            holder.timeLimitsNumber.setVisibility(View.GONE);
            holder.tvTimeLimitDate.setVisibility(View.GONE);
            holder.timeLimits.setVisibility(View.GONE);
        }

        setPayStatusText(bean.getPayStatus(), holder.orderState, holder.tvAmount);
        // Unlike the label, the icon falls back to gray for every status other than 1.
        if (bean.getPayStatus() == 1) {
            Glide.with(context).load(R.drawable.radio_button_select).into(holder.ivRadio);
        } else {
            Glide.with(context).load(R.drawable.radio_gray).into(holder.ivRadio);
        }

        // isGone true means expanded: detail visible with the up arrow; false collapses it with
        // the down arrow.
        if (bean.isGone()) {
            holder.rlRelative.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.up_arrow).into(holder.ivUpArrow);
        } else {
            Glide.with(context).load(R.drawable.down_arrow).into(holder.ivUpArrow);
            holder.rlRelative.setVisibility(View.GONE);
        }

        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the current visibility and stores the new state on the bean, so the
                // next rebind shows the same state.
                if (holder.rlRelative.getVisibility() == View.GONE) {
                    holder.rlRelative.setVisibility(View.VISIBLE);
                    bean.setGone(true);
                } else {
                    holder.rlRelative.setVisibility(View.GONE);
                    bean.setGone(false);
                }
                // Rebinds every row, which reapplies visibility and arrow from each bean's flag;
                // the setGone call above keeps this row from snapping back.
                notifyDataSetChanged();
            }
        });
    }
}
