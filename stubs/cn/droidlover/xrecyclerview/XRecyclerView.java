// Stand-in for the XRecyclerView library: a RecyclerView with header views, a divider, and refresh / load-more callbacks.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    /** Refresh and load-more listener: a() refreshes, a(page) loads the given page. */
    public interface b {
        void a();

        void a(int page);
    }

    private static final int HEADER_TYPE_BASE = -10000;

    private final List<View> headerViews = new ArrayList<>();
    private HeaderAdapter wrapper;
    private b listener;
    private int page = 1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && canScrollVertically(-1) && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** Vertical list. */
    public XRecyclerView a(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return this;
    }

    /** A horizontal divider of the given colour and height between rows. */
    public XRecyclerView a(int colorRes, int dimenRes) {
        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        final int height = getResources().getDimensionPixelSize(dimenRes);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int top = child.getBottom();
                    c.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
                }
            }
        });
        return this;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    /** Adds a header view above the rows. */
    public void a(View header) {
        headerViews.add(header);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        ViewParent parent = getParent();
        if (parent instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) parent).setEnabled(enabled);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter != null ? new HeaderAdapter(adapter) : null;
        super.setAdapter(wrapper);
    }

    /** Starts over at page 1 and tells the listener to refresh. */
    public void refresh() {
        page = 1;
        if (listener != null) {
            listener.a();
        }
    }

    /** Tells the listener to load the next page. */
    public void loadMore() {
        if (listener != null) {
            page++;
            listener.a(page);
        }
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE - position;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int headerIndex = HEADER_TYPE_BASE - viewType;
            if (viewType <= HEADER_TYPE_BASE && headerIndex < headerViews.size()) {
                View header = headerViews.get(headerIndex);
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }
    }
}
