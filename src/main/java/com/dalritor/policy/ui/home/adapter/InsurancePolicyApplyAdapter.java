/*
 * Renders a checkable list of application types, where each row shows a DataBean label and a
 * checkbox whose state is stored per position in checkedStates rather than in the row view. The
 * constructor seeds positions 0–8 as unchecked. bindItem copies the stored state into a recycled
 * row and wires its checkbox to write changes back, and toggleChecked flips a stored value and
 * rebinds that row. Callers read selections through getCheckedStates and receive row clicks
 * through OnItemClickListener, which only reaches rows bound after it is set.
 */
package com.dalritor.policy.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.bean.RzApplyType;

import java.util.HashMap;
import java.util.Map;

/**
 * 保险保单申请选择类型
 */
public class InsurancePolicyApplyAdapter extends cn.droidlover.xrecyclerview.b {
    private Context context;
    /**
     * Keyed by adapter position, this map outlives row recycling, so it holds the real selection
     * and the CheckBox only displays it.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();  //选中状态记录

    public InsurancePolicyApplyAdapter(Context context) {
        super(context);
        this.context = context;
        initCheckStates();
    }

    private void initCheckStates() {
        // Seeding lets toggleChecked unbox positions 0–8 before any row is bound; bindItem adds
        // later positions on their first bind.
        for (int i = 0; i < 9; i++) {
            checkedStates.put(i, false);
        }
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the list's layout params while
        // leaving attachment to RecyclerView; viewType is ignored because every row uses one
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.insurance_policy_apply_adapter_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * 切换选中状态
     */
    public void toggleChecked(int position) {
        // Unboxing needs an entry for position, which exists for 0–8 from the constructor or for
        // any position already bound.
        if (checkedStates.get(position)) {
            checkedStates.put(position, false);
        } else {
            checkedStates.put(position, true);
        }
        // Rebinding the row makes its checkbox show the flipped value.
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        RzApplyType.DataBean dataBean = (RzApplyType.DataBean) a().get(position);
        holder.typeText.setText(dataBean.getLabel());
        // The listener is replaced before setChecked so a recycled checkbox stops writing to the
        // position it showed earlier; setChecked then fires this listener with the stored value,
        // leaving the map unchanged.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                checkedStates.put(position, checked);
            }
        });
        // Positions past the seeded range start unchecked on their first bind.
        if (checkedStates.get(position) == null) {
            checkedStates.put(position, false);
        }
        boolean isChecked = checkedStates.get(position);
        holder.checkBox.setChecked(isChecked);
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });
        }
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView typeText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_chected);
            typeText = itemView.findViewById(R.id.tv_insurance_type);
        }
    }
    /**
     * Returns the live map, so changes made by a caller show up on later binds.
     */
    public Map<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }
}
