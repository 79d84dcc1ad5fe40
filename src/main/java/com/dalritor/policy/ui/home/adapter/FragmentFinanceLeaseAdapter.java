/*
 * Renders finance-lease order rows and routes the row's two pay buttons and the row itself to a
 * LeaseActionListener. onCreateViewHolder inflates policy_fiancle_item through
 * createItemViewHolder, and onBindViewHolder casts the holder and calls bindViewHolder.
 * bindViewHolder works in a fixed order. updateStatus first sets the status label, its color and
 * the visibility of both pay buttons from the order status and the overdue flag. Then the amounts,
 * the due date and the overdue block are set, and last the click handlers are attached. Holders
 * are reused across positions, so any text or visibility a bind leaves unset keeps the value from
 * the previous item.
 */
package com.dalritor.policy.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.RzOrderListInfo;
import com.dalritor.policy.util.MoneyFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentFinanceLeaseAdapter extends cn.droidlover.xrecyclerview.b {

    private Context context;
    private LeaseActionListener listener;

    /**
     * overdue carries the item's getIsOverdue() value, which bindViewHolder treats as 1 for
     * overdue and 0 for not overdue.
     */
    public interface LeaseActionListener {
        void onThisRepayClick(String orderNumber, int overdue);

        void onAheadBuybackClick(String orderNumber, int overdue);

        void onItemClick(String orderNumber, int orderStatus, int overdue);
    }
    public FragmentFinanceLeaseAdapter(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * attachToRoot is false so RecyclerView adds the view itself while the parent's layout params
     * still apply.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.policy_fiancle_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_order_number)
        TextView tvOrderNumber;//订单编号
        @BindView(R.id.tv_residue)
        TextView tvResidue;//剩余金额
        @BindView(R.id.tv_deadline)
        TextView tvDeadline;//期限
        @BindView(R.id.tv_period)
        TextView tvPeriod;//本期金额
        @BindView(R.id.tv_this_repo)
        TextView tvThisRepo;//本期还款
        @BindView(R.id.tv_ahead_buyback)
        TextView tvAheadBuyback;//提前回购
        @BindView(R.id.tv_repayment_state)
        TextView tvRepaymentState;//还款状态
        @BindView(R.id.tv_overdue_days)
        TextView tvOverdueDays;//逾期天数
        @BindView(R.id.tv_overdue_amount)
        TextView tvOverdueAmount;//逾期金额
        @BindView(R.id.view_line2)
        View vLine2;//线条
        @BindView(R.id.text1)
        TextView payEndTime;//本期最后付款日
        @BindView(R.id.tv_complete_aumont)
        TextView tvCompleteAumont;//完成金额
        @BindView(R.id.rl_complete_aumont)
        RelativeLayout rlCompleteAumont;//完成金额布局
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Builds a new SimpleDateFormat on each call, with a year-month-day pattern using Chinese unit
     * characters and two-digit month and day. A null date gives an empty string, so the due-date
     * label ends right after its colon.
     */
    public static String formatDate(Date date) {
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            return sdf.format(date);
        } else {
            return "";
        }

    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
       // The element at position in a() is cast to RzOrderListInfo.DataBean; an element of any
       // other type throws ClassCastException.
       final RzOrderListInfo.DataBean item = (RzOrderListInfo.DataBean)a().get(position);
        // This must run before the overdue block below, which overwrites the text of the two
        // buttons whose visibility updateStatus sets here.
        updateStatus(holder.tvRepaymentState,item.getOrderStatus(),holder.tvThisRepo,holder.tvAheadBuyback,item.getIsOverdue());
        // Status 1 swaps the pay area for a single total-amount line; every other status shows
        // rlCompleteAumont and hides that line.
        if (item.getOrderStatus()==1){//已完成状态
            holder.rlCompleteAumont.setVisibility(View.GONE);
            holder.tvCompleteAumont.setVisibility(View.VISIBLE);
            holder.tvCompleteAumont.setText(MoneyFormatter.formatMoney(item.getTotalAmount()));
        }else {
            holder.rlCompleteAumont.setVisibility(View.VISIBLE);
            holder.tvCompleteAumont.setVisibility(View.GONE);
        }
        // Only status 4 hides the due-date line; its text is still set below either way.
        if (item.getOrderStatus()==4) {//受理中状态
            holder.payEndTime.setVisibility(View.GONE);
        }else {
            holder.payEndTime.setVisibility(View.VISIBLE);
        }

        holder.tvOrderNumber.setText(item.getOrderNo());
        holder.payEndTime.setText("本期最后付租日：" + formatDate(item.getPayShouldRepayTime()));
        holder.tvResidue.setText("剩余：¥" + MoneyFormatter.formatMoney(item.getSurplusRzOrderAmount()));
        // For a stage count of 12 the label reads 期限：12个月.
        String deadline = "期限：" + item.getStageCount();
        holder.tvDeadline.setText(deadline + "个月");
        holder.tvPeriod.setText("本期：¥" + MoneyFormatter.formatMoney(item.getCurrentRzOrderAmount()));

        // Only 1 and 0 are handled. With any other value, the overdue views and button labels keep
        // whatever the reused holder last showed.
        if (item.getIsOverdue() == 1) {//逾期
            holder.tvOverdueDays.setVisibility(View.VISIBLE);
            holder.tvOverdueAmount.setVisibility(View.VISIBLE);
            holder.vLine2.setVisibility(View.VISIBLE);
            holder.tvAheadBuyback.setText("提前付租");
            holder.tvThisRepo.setText("逾期付租");
            // With 5 overdue days the label reads 逾期：5天.
            String overdueDays = "逾期：" + item.getOverDueRzOrderDay();
            holder.tvOverdueDays.setText(overdueDays + "天");
            holder.tvOverdueAmount.setText("金额：¥" + MoneyFormatter.formatMoney(item.getOverDueRzOrderAmount()));

        } else if (item.getIsOverdue() == 0) {//未逾期

            holder.tvOverdueDays.setVisibility(View.GONE);
            holder.tvOverdueAmount.setVisibility(View.GONE);
            holder.vLine2.setVisibility(View.GONE);

            holder.tvAheadBuyback.setText("提前付租");
            holder.tvThisRepo.setText("本期付租");
        }

        // Each handler captures the final item, so a tap reports the order bound in this call. The
        // listener field itself is read when the tap happens.
        if (listener != null) {
            //本期还款
            holder.tvThisRepo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onThisRepayClick(item.getOrderNo(),item.getIsOverdue());
                }
            });

            //提前回购
            holder.tvAheadBuyback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAheadBuybackClick(item.getOrderNo(),item.getIsOverdue());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.getOrderNo(),item.getOrderStatus(),item.getIsOverdue());
                }
            });
        }
    }

    /**
     * 设置状态
     *
     * @param repaymentState 还款状态
     * @param tvThisRepo     本期回购
     * @param tvAheadBuyback 提前回购
     * @param overdue        1逾期 0 未逾期
     */
    public void updateStatus(TextView statusView, int repaymentState, TextView tvThisRepo, TextView tvAheadBuyback, int overdue) {
        // Statuses 0 and 3 share a branch that shows both pay buttons and picks red or blue by the
        // overdue flag. Statuses 1, 2, 4 and 7 hide both buttons and set a fixed label and color.
        // Any other status leaves the label, color and buttons unchanged.
        switch (repaymentState) {

            case 0:
            case 3:
                // Example: status 3 with overdue 1 shows 已逾期 in order_red, with both buttons
                // visible.
                if (overdue == 1) {//已逾期
                    statusView.setText("已逾期");
                    statusView.setTextColor(context.getResources().getColor(R.color.order_red));
                } else {//待还款
                    statusView.setText("待还款");
                    statusView.setTextColor(context.getResources().getColor(R.color.blue_color));
                }
                tvThisRepo.setVisibility(View.VISIBLE);//本期回购
                tvAheadBuyback.setVisibility(View.VISIBLE);//提前回购
                break;
            // Statuses 1 and 7 share R.color.nine; statuses 2 and 4 share blue_color.
            case 1://已完成
                statusView.setText("已完成");
                statusView.setTextColor(context.getResources().getColor(R.color.nine));
                tvThisRepo.setVisibility(View.GONE);//本期回购
                tvAheadBuyback.setVisibility(View.GONE);//提前回购
                break;
            case 2:

                statusView.setText("还款中");//此处显示还款中
                statusView.setTextColor(context.getResources().getColor(R.color.blue_color));
                tvThisRepo.setVisibility(View.GONE);//本期回购
                tvAheadBuyback.setVisibility(View.GONE);//提前回购
                break;
            case 4:

                statusView.setText("受理中");//此处显示受理中
                statusView.setTextColor(context.getResources().getColor(R.color.blue_color));
                tvThisRepo.setVisibility(View.GONE);//本期回购
                tvAheadBuyback.setVisibility(View.GONE);//提前回购
                break;
            case 7://已退保
                statusView.setText("已退保");//此处显示已退保
                statusView.setTextColor(context.getResources().getColor(R.color.nine));
                tvThisRepo.setVisibility(View.GONE);//本期回购
                tvAheadBuyback.setVisibility(View.GONE);//提前回购
                break;
        }
    }

    /**
     * Rows already bound keep their current handlers, or their lack of handlers, until they are
     * rebound.
     */
    public void setOnLeaseActionListener(LeaseActionListener listener) {
        this.listener = listener;
    }
}
