// Stand-in for the XRecyclerView library (its adapter, named b): a RecyclerView adapter holding a list of items.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class b<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    private List<T> data = new ArrayList<>();

    public b(Context context) {
        this.context = context;
    }

    /** The current data. */
    public List<T> a() {
        return data;
    }

    /** Replaces the data and redraws the list. */
    public void setData(List<T> list) {
        data = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
