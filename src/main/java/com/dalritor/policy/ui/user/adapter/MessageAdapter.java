/*
 * Shows a list of messages, one row per list element with its title, content and creation time.
 * The constructor keeps the list it is given by reference, and rows read from that list whenever
 * they are bound. Both holder methods delegate to createItemHolder and bindItemHolder.
 */
package com.dalritor.policy.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalritor.policy.R;
import com.dalritor.policy.entity.MessageInfo;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<MessageInfo.DataBean.ListBean> items;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<MessageInfo.DataBean.ListBean> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position as the view type, so each position is its own type and RecyclerView
        // reuses a holder only for that same position. createItemHolder ignores the type and
        // inflates the same layout.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        if (items != null && items.size() > 0)
            return items.size();
        else
            return 0;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_message_layout, parent, false);
        return new ViewHolder(v);
    }

    public void bindItemHolder(ViewHolder viewHolder, int position) {
        // Runs only for positions below getItemCount, so a null list never gets here from
        // RecyclerView.
        MessageInfo.DataBean.ListBean item = items.get(position);
        viewHolder.tvItemMessageTitle.setText(item.getTitle());
        viewHolder.tvItemMessageContent.setText(item.getContent());
        viewHolder.tvItemMessageTime.setText(item.getCreateTime());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_message_title)
        TextView tvItemMessageTitle;
        @BindView(R.id.tv_item_message_time)
        TextView tvItemMessageTime;
        @BindView(R.id.tv_item_message_content)
        TextView tvItemMessageContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
