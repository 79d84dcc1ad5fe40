/*
 * Lists coupons in a RecyclerView and marks the one whose position is saved in the session
 * preference named position. Taps on usable coupons are reported to a listener. bindItem reads
 * each row's coupon from the list given to the constructor, and the coupon's isInvalid value
 * decides how the row looks: 0 is selectable, 2 shows the tvView marker, and 1 hides the row.
 * setListener must be called before rows are bound, because bindItem attaches a click handler only
 * when a listener is present.
 */
package com.dalritor.policy.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.CouponInfo;
import com.dalritor.policy.util.UserSession;

import java.util.List;

public class SelectCouponAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Held by reference and read directly by getItemCount and bindItem, so the caller's later
     * changes show once the adapter is notified.
     */
    private List<CouponInfo.DataBean> coupons;
    private CouponSelectListener listener;

    public SelectCouponAdapter(Context context, List<CouponInfo.DataBean> coupons) {
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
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
        @BindView(R.id.tv_view)
        TextView tvView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public SelectCouponAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the root layout params given in the XML, so bindItem
        // sets params on itemView for every row instead.
        View view = inflater.inflate(R.layout.select_item_coupon_list, null);
        return new SelectCouponAdapter.ViewHolder(view);
    }

    public void bindItem(final SelectCouponAdapter.ViewHolder holder, final int position) {
        final CouponInfo.DataBean coupon = coupons.get(position);
        holder.itemCouponTitle.setText(coupon.getName());
        holder.itemCouponContent.setText(coupon.getRemark());
        holder.itemCouponTime.setText("到期时间：" + coupon.getInvalidTime());
        // The saved selection is stored as a string position. A null or empty value shows every
        // icon as normal, and a non-numeric value makes parseInt throw NumberFormatException.
        String selectedPosition = UserSession.getPref("position");
        if (TextUtils.isEmpty(selectedPosition)) {
            holder.itemCouponIcon.setImageResource(R.mipmap.icon_coupon_right_normal);
        } else {
            int intPosition = Integer.parseInt(selectedPosition);
            // Example: a saved value of 2 gives the active icon only to the row bound at position
            // 2.
            if (intPosition != position) {
                holder.itemCouponIcon.setImageResource(R.mipmap.icon_coupon_right_normal);
            } else {
                holder.itemCouponIcon.setImageResource(R.mipmap.icon_coupon_right_active);
            }
        }
        // isInvalid 2 keeps the row visible with the tvView marker. 1 hides the row and gives it
        // no height, though it still counts in getItemCount and keeps its position.
        if (coupon.getIsInvalid() == 2) {
            holder.tvView.setVisibility(View.VISIBLE);
        } else {
            holder.tvView.setVisibility(View.GONE);
        }
        if (coupon.getIsInvalid() == 1){
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Rows bound while listener is null get no click handler, and a later setListener call
        // does not reach them until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回调选中的优惠券
                    if (coupon.getIsInvalid() == 0) {
                        // The position passed to the listener is the one captured when the row was
                        // bound.
                        listener.onCouponSelected(coupon.getId(),coupon.getName(), position);
                    }
                }
            });
        }
    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    public interface CouponSelectListener {
        public void onCouponSelected(long id, String name, int position);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 instead of throwing.
        if (coupons != null && coupons.size() > 0) {
            return coupons.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position and creates one holder for each distinct position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectCouponAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
