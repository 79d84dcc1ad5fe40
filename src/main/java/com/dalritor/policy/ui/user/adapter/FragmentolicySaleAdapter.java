/*
 * Shows a list of orders: each row gets an order number, a colored status label, overdue figures,
 * amounts, a last-buyback-date line and up to two buyback buttons. The order's status and its
 * stage and overdue flags decide what each view shows. onCreateViewHolder inflates
 * policy_sale_item into a ViewHolder that ButterKnife binds. onBindViewHolder hands each row to
 * bindItemHolder, which sets the label through setRepaymentState and then fills the other views in
 * two splits on isStage. An optional OrderActionListener receives button and row taps, each with
 * the fields of the order that row shows.
 */
package com.dalritor.policy.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.b;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.bean.OrderListBean;
import com.dalritor.policy.util.MoneyFormatter;

public class FragmentolicySaleAdapter extends b {
    /**
     * Used to inflate rows and to look up label colors.
     */
    private Context context;

    public FragmentolicySaleAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Read once at bind time and again inside each click handler when a tap happens; see
     * setOrderActionListener.
     */
    private OrderActionListener listener;
    private int orderStatus ;

    /**
     * Inflates with parent but attachToRoot false, so the parent's layout params apply and
     * RecyclerView attaches the row itself. viewType is ignored, so every row uses the same
     * layout.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.policy_sale_item, parent, false);
        return new ViewHolder(view);
    }
    /**
     * Sets the label text and color from orderStatus alone, except for statuses 2 and 6. For those
     * it uses stageIsOverdue when isStage is 1 and isOverdue otherwise. Example: status 2, isStage
     * 1, stageIsOverdue 0 gives the awaiting-repayment text in blue_color; status 6, isStage 0,
     * isOverdue 1 gives the overdue text in order_red. A status outside 0 to 7 matches no case,
     * and the view keeps whatever text and color it already held.
     */
    public void setRepaymentState(TextView tvRepaymentState, int isStage, int isOverdue, int stageIsOverdue, int orderStatus) {
        switch (orderStatus) {
            case 6:
            case 2:
                // Each flag counts as set only when it equals 1; any other value takes the else
                // branch.
                if (isStage == 1){//是否分期
                    if (stageIsOverdue == 1){
                        tvRepaymentState.setText("已逾期");
                        tvRepaymentState.setTextColor(context.getResources().getColor(R.color.order_red));
                    }else {
                        tvRepaymentState.setTextColor(context.getResources().getColor(R.color.blue_color));
                        tvRepaymentState.setText("待还款");
                    }
                }else {


                    if (isOverdue == 1) {//有逾期
                        tvRepaymentState.setText("已逾期");
                        tvRepaymentState.setTextColor(context.getResources().getColor(R.color.order_red));
                    } else {//无逾期
                        tvRepaymentState.setTextColor(context.getResources().getColor(R.color.blue_color));
                        tvRepaymentState.setText("待还款");//待还款
                    }
                }
                break;
            // Status 4 shows the in-repayment text no matter what the flags say.
            case 4:
                tvRepaymentState.setText("还款中");
                tvRepaymentState.setTextColor(context.getResources().getColor(R.color.blue_color));
                break;
            case 5:
                tvRepaymentState.setTextColor(context.getResources().getColor(R.color.nine));
                tvRepaymentState.setText("已完成");
                break;
            // Statuses 0, 1 and 3 share the under-review label.
            case 0:
            case 1:
            case 3:
                tvRepaymentState.setText("审核中");
                tvRepaymentState.setTextColor(context.getResources().getColor(R.color.blue_color));//蓝色
                break;

            // Status 7 uses the same gray color as status 5, with its own text.
            case 7:
                tvRepaymentState.setTextColor(context.getResources().getColor(R.color.nine));
                tvRepaymentState.setText("已处理");
                break;
        }
    }
    /**
     * Fills one row in a fixed order: status label, order number, completed amount, overdue line,
     * date, amount and button views, click handlers, and a last switch that hides the buttons for
     * most statuses. Most views either get new text or are hidden on every path, so little of a
     * recycled holder's earlier order stays visible.
     */
    public void bindItemHolder(ViewHolder holder, int position) {
        // The element at position is cast to OrderListBean.DataBean, so an element of any other
        // type throws ClassCastException here.
        final OrderListBean.DataBean item = (OrderListBean.DataBean) a().get(position);

        setRepaymentState(holder.tvRepaymentState, item.getIsStage(), item.getIsOverdue(),item.getStageIsOverdue(), item.getOrderStatus());
        holder.tvOrderNumber.setText(item.getOrderNo());
        orderStatus = item.getOrderStatus();
        // Only status 5 swaps rlCompleteAumont for tvCompleteAumont showing the formatted
        // totalAmount. Every other status shows the layout and hides the text, so the text is set
        // only for status 5.
        if (item.getOrderStatus() == 5){//已完成
            holder.rlCompleteAumont.setVisibility(View.GONE);
            holder.tvCompleteAumont.setVisibility(View.VISIBLE);
            holder.tvCompleteAumont.setText(MoneyFormatter.formatMoney(item.getTotalAmount()));
        }else {
            holder.rlCompleteAumont.setVisibility(View.VISIBLE);
            holder.tvCompleteAumont.setVisibility(View.GONE);
        }

        // Overdue days and amount come from the stage fields for staged orders and from the order
        // fields otherwise. They show, together with viewLine, only when the matching overdue flag
        // is 1 and the status is not 5.
        if (item.getIsStage() == 1) {//是否分期还款

            // Joining a value with "" yields "null" for a null object and a non-empty string for
            // any number, so isEmpty is true only when the value's own string form is empty.
            // Otherwise the text is the overdue label, the day count and a day suffix.
            holder.tvOverdueDays.setText(TextUtils.isEmpty(item.getStageOverdueDay() + "") ? "" : "逾期：" + item.getStageOverdueDay() + "天");
            // The amount passes through MoneyFormatter.formatMoney and gets the amount label and a
            // yuan sign in front.
            holder.tvOverdueAmount.setText(TextUtils.isEmpty(item.getStageOverdueAmount() + "") ? "" : "金额：¥" + MoneyFormatter.formatMoney(item.getStageOverdueAmount()));
            if (item.getStageIsOverdue() == 1 && item.getOrderStatus() != 5){
                holder.tvOverdueDays.setVisibility(View.VISIBLE);
                holder.tvOverdueAmount.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.VISIBLE);
                switch (item.getOrderStatus()) {
                    case 0:
                    case 1:
                    case 3:
                        break;
                }

            }else {
                holder.tvOverdueDays.setVisibility(View.GONE);
                holder.tvOverdueAmount.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.GONE);
            }


        }else {//非分期还款

            holder.tvOverdueDays.setText(TextUtils.isEmpty(item.getOverdueDay() + "") ? "" : "逾期：" + item.getOverdueDay() + "天");
            holder.tvOverdueAmount.setText(TextUtils.isEmpty(item.getOverdueAmount() + "") ? "" : "金额：¥" + MoneyFormatter.formatMoney(item.getOverdueAmount()));
            if (item.getIsOverdue() == 1 && item.getOrderStatus() != 5){
                holder.tvOverdueDays.setVisibility(View.VISIBLE);
                holder.tvOverdueAmount.setVisibility(View.VISIBLE);
                holder.viewLine.setVisibility(View.VISIBLE);
                switch (item.getOrderStatus()) {
                    case 0:
                    case 1:
                    case 3:
                        break;
                }
            }else {
                holder.tvOverdueDays.setVisibility(View.GONE);
                holder.tvOverdueAmount.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.GONE);
            }

        }


        // The second isStage split sets the date line, the amount lines and the buttons. Status 5
        // shows payEndTime under the final-buyback label. Any other status shows the stage due
        // time, or the order due time for a non-staged order, under the this-period label.
        if (item.getIsStage() == 1) {//判断是否分期还款    分期还款

            if (item.getOrderStatus() == 5) {
                holder.payEndTime.setText(TextUtils.isEmpty(item.getPayEndTime()) ? "" : "最后回购日:：" + item.getPayEndTime());
            } else {
                holder.payEndTime.setText(TextUtils.isEmpty(item.getStagePayShouldRepayTime()) ? "" : "本期最后回购日:：" + item.getStagePayShouldRepayTime());
            }

            // Staged and overdue: both buttons show, the first labelled for overdue buyback, plus
            // this period's amount, the remaining amount and the term.
            if (item.getStageIsOverdue() == 1) {//是否逾期

                holder.tvPeriod.setVisibility(View.GONE);//本期

                holder.tvPeriod.setVisibility(View.VISIBLE);//本期
                holder.tvThisRepo.setText("逾期回购");
                holder.tvAheadBuyback.setText("提前回购");
                holder.tvThisRepo.setVisibility(View.VISIBLE);
                holder.tvAheadBuyback.setVisibility(View.VISIBLE);
                holder.tvPeriod.setText(TextUtils.isEmpty(item.getCurrentHzOrderAmount() + "") ? "" : "本期：¥" + MoneyFormatter.formatMoney(item.getCurrentHzOrderAmount()));
                holder.tvResidue.setText(TextUtils.isEmpty(item.getNoPayAmount() + "") ? "" : "剩余：¥" + MoneyFormatter.formatMoney(item.getNoPayAmount()));
                // getLoanTerm goes to TextUtils.isEmpty directly, so a null or empty term leaves
                // tvDeadline blank instead of showing the label alone.
                holder.tvDeadline.setText(TextUtils.isEmpty(item.getLoanTerm()) ? "" : "期限：" + item.getLoanTerm() + "天");


            } else {
                if (item.getOrderStatus() == 5) {
                    holder.payEndTime.setText(TextUtils.isEmpty(item.getPayEndTime()) ? "" : "最后回购日:：" + item.getPayEndTime());
                }else {
                    holder.payEndTime.setText(TextUtils.isEmpty(item.getStagePayShouldRepayTime()) ? "" : "本期最后回购日:：" + item.getStagePayShouldRepayTime());
                }

                // Staged but not overdue: the same views as the overdue case, with the first
                // button labelled for this period's buyback.
                holder.tvPeriod.setVisibility(View.VISIBLE);//本期
                holder.tvThisRepo.setText("本期回购");
                holder.tvAheadBuyback.setText("提前回购");
                holder.tvThisRepo.setVisibility(View.VISIBLE);
                holder.tvAheadBuyback.setVisibility(View.VISIBLE);
                holder.tvPeriod.setText(TextUtils.isEmpty(item.getCurrentHzOrderAmount() + "") ? "" : "本期：¥" + MoneyFormatter.formatMoney(item.getCurrentHzOrderAmount()));
                holder.tvResidue.setText(TextUtils.isEmpty(item.getNoPayAmount() + "") ? "" : "剩余：¥" + MoneyFormatter.formatMoney(item.getNoPayAmount()));
                holder.tvDeadline.setText(TextUtils.isEmpty(item.getLoanTerm()) ? "" : "期限：" + item.getLoanTerm() + "天");


            }


        } else {

            // Non-staged orders hide tvPeriod and tvAheadBuyback, show a single button, and put
            // totalAmount into tvResidue under the this-period label.
            if (item.getOrderStatus() == 5) {
                holder.payEndTime.setText(TextUtils.isEmpty(item.getPayEndTime()) ? "" : "最后回购日:：" + item.getPayEndTime());
            } else {
                holder.payEndTime.setText(TextUtils.isEmpty(item.getPayShouldRepayTime()) ? "" : "本期最后回购日:：" + item.getPayShouldRepayTime());
            }


            if (item.getIsOverdue() == 1) {//是否逾期
                holder.tvPeriod.setVisibility(View.GONE);//本期
                // A non-staged overdue order gets the overdue-buyback label on its only button.
                holder.tvThisRepo.setText("逾期回购");
                holder.tvThisRepo.setVisibility(View.VISIBLE);
                holder.tvAheadBuyback.setVisibility(View.GONE);
                holder.tvDeadline.setText(TextUtils.isEmpty(item.getLoanTerm()) ? "" : "期限：" + item.getLoanTerm() + "天");
                holder.tvResidue.setText(TextUtils.isEmpty(item.getTotalAmount() + "") ? "" : "本期：¥" + MoneyFormatter.formatMoney(item.getTotalAmount()));
            } else {
                //非逾期还款
                if (item.getOrderStatus() == 5) {
                    holder.payEndTime.setText(TextUtils.isEmpty(item.getPayEndTime()) ? "" : "最后回购日:：" + item.getPayEndTime());
                }else {
                    holder.payEndTime.setText(TextUtils.isEmpty(item.getPayShouldRepayTime()) ? "" : "本期最后回购日:：" + item.getPayShouldRepayTime());
                }
                // A non-staged order that is not overdue gets the buy-now label on its only
                // button.
                holder.tvThisRepo.setText("立即回购");
                holder.tvThisRepo.setVisibility(View.VISIBLE);
                holder.tvAheadBuyback.setVisibility(View.GONE);
                holder.tvPeriod.setVisibility(View.GONE);
                holder.tvDeadline.setText(TextUtils.isEmpty(item.getLoanTerm()) ? "" : "期限：" + item.getLoanTerm() + "天");
                holder.tvResidue.setText(TextUtils.isEmpty(item.getTotalAmount() + "") ? "" : "本期：¥" + MoneyFormatter.formatMoney(item.getTotalAmount()));
            }


        }

        // With no listener set, this bind attaches nothing and the views keep whatever handlers
        // they already had.
        if (listener != null) {
            // Each handler captures this bind's item, so a rebound holder reports the order it now
            // shows. A listener set to null later silences the handlers already attached.
            holder.tvThisRepo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three callbacks pass the same five item fields; only the method called
                    // differs.
                    if (listener != null) listener.onBuyback(item.getOrderStatus(), item.getIsOverdue(), item.getIsStage(), item.getOrderNo(), item.getStageIsOverdue());

                }
            });
            holder.tvAheadBuyback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAheadBuyback(item.getOrderStatus(), item.getIsOverdue(), item.getIsStage(), item.getOrderNo(),item.getStageIsOverdue());
                }
            });
            // A tap anywhere else on the row goes to onItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(item.getOrderStatus(), item.getIsOverdue(), item.getIsStage(), item.getOrderNo(), item.getStageIsOverdue());
                }
            });
        }

        // Runs after the branches above and overrides their button visibility: statuses 0, 1, 3, 4,
        // 5 and 7 never show buyback buttons. Keep it last.
        switch (item.getOrderStatus()) {
            // Example: a staged overdue order with status 2 keeps both buttons from the split
            // above, while the same order with status 7 loses both.
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 7:
                holder.tvThisRepo.setVisibility(View.GONE);
                holder.tvAheadBuyback.setVisibility(View.GONE);
                break;

            // 2 and 6, like any unlisted status, keep the buttons set above.
            case 6:
            case 2:
                break;
        }

    }

    /**
     * The cast holds because onCreateViewHolder returns only this adapter's ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    /**
     * viewType is passed along, but createItemHolder does not use it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_order_number)
        TextView tvOrderNumber;
        @BindView(R.id.tv_residue)
        TextView tvResidue;
        @BindView(R.id.tv_deadline)
        TextView tvDeadline;
        @BindView(R.id.tv_period)
        TextView tvPeriod;
        @BindView(R.id.tv_this_repo)
        TextView tvThisRepo;
        @BindView(R.id.tv_ahead_buyback)
        TextView tvAheadBuyback;
        @BindView(R.id.tv_repayment_state)
        TextView tvRepaymentState;
        @BindView(R.id.tv_overdue_days)
        TextView tvOverdueDays;
        @BindView(R.id.tv_overdue_amount)
        TextView tvOverdueAmount;
        @BindView(R.id.view_line2)
        View viewLine;
        @BindView(R.id.text1)
        TextView payEndTime;
        @BindView(R.id.tv_complete_aumont)
        TextView tvCompleteAumont;
        @BindView(R.id.rl_complete_aumont)
        RelativeLayout rlCompleteAumont;


        /**
         * ButterKnife.bind fills the annotated fields from view, so a missing or wrongly typed id
         * throws when the holder is created, not later at bind time.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Takes effect for rows bound after the call; null stops newly bound rows from getting
     * handlers, and makes the handlers of rows already bound do nothing.
     */
    public void setOrderActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each method gets the tapped order's status, overdue flag, stage flag, order number and stage
     * overdue flag, read from the item captured when the row was bound.
     */
    public interface OrderActionListener {
        void onBuyback(int orderStatus, int isOverdue, int isStage, String orderNo, int stageIsOverdue);
        void onAheadBuyback(int orderStatus, int isOverdue, int isStage, String orderNo, int stageIsOverdue);
        void onItemClick(int orderStatus, int isOverdue, int isStage, String orderNo, int stageIsOverdue);
    }
}
