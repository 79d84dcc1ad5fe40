/*
 * Lists contract template names in a RecyclerView and reports taps on a row to a
 * TemplateClickListener. onCreateViewHolder inflates contract_template_list_adapter through
 * createItemViewHolder. onBindViewHolder casts the holder to ViewHolder and hands it to
 * bindViewHolder, which reads the row's DataBean and fills in the name. Call
 * setOnTemplateClickListener before rows are bound, or those rows get no click handler.
 */
package com.dalritor.policy.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.bean.ContractTemplateListBean;

public class ContractTemplateListAdapter extends cn.droidlover.xrecyclerview.b {
    private Context context;
    private TemplateClickListener listener;

    public interface TemplateClickListener {
        void onTemplateClick(String url, String templateName);
    }

    public ContractTemplateListAdapter(Context mContext) {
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
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contract_template_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        // The element at position in the list returned by a() is cast to DataBean, so an element
        // of any other type throws ClassCastException.
        final ContractTemplateListBean.DataBean item = (ContractTemplateListBean.DataBean)a().get(position);
        // A null or empty name shows as an empty label, but the click callback below still passes
        // the raw getName() value, which may be null.
        holder.tvTemplateName.setText(TextUtils.isEmpty(item.getName())?"":item.getName());
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onTemplateClick(item.getH5Url(), item.getName());
                }

            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_template_name)
        TextView tvTemplateName;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Only bindViewHolder reads this field, so the change affects rows bound after this call.
     */
    public void setOnTemplateClickListener(TemplateClickListener listener) {
        this.listener = listener;
    }
}
