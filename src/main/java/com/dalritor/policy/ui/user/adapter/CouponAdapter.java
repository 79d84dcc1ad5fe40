/*
 * Shows coupons in a RecyclerView: each row displays one coupon's name, remark and expiry time,
 * and a tap passes that coupon's id and name to an OnCouponClickListener. The framework callbacks
 * onCreateViewHolder and onBindViewHolder only forward to createItemViewHolder and bindViewHolder,
 * which inflate the row and fill it from the list given to the constructor. The listener is read
 * at bind time, so it must be set before rows are bound for those rows to respond to taps.
 */
package com.dalritor.policy.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.CouponInfo;

import java.util.List;

/**
 * 优惠券
 */

public class CouponAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Kept as the reference passed to the constructor, not copied; may be null.
     */
    private List<CouponInfo.DataBean> coupons;
    private OnCouponClickListener clickListener;

    public CouponAdapter(Context context, List<CouponInfo.DataBean> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_coupon_list, null);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        final CouponInfo.DataBean item = coupons.get(position);
        holder.itemCouponTitle.setText(item.getName());
        holder.itemCouponContent.setText(item.getRemark());
        holder.itemCouponTime.setText("到期时间：" + item.getInvalidTime());
        // A holder bound while no listener is set gets no click handler here, and a reused holder
        // keeps whatever handler it already had.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(view -> clickListener.onCouponClick(item.getId(), item.getName()));
        }
    }

    public void setClickListener(OnCouponClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0, so the adapter can be attached before any coupons arrive.
        if (coupons != null && coupons.size() > 0) {
            return coupons.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only hands a recycled holder back to
        // the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_coupon_title)
        TextView itemCouponTitle;
        @BindView(R.id.item_coupon_icon)
        ImageView itemCouponIcon;
        @BindView(R.id.item_coupon_content)
        TextView itemCouponContent;
        @BindView(R.id.item_coupon_time)
        TextView itemCouponTime;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCouponClickListener {
        void onCouponClick(long id, String name);
    }
}
