// Stand-in for the XRecyclerView library: a frame holding a SwipeRefreshLayout around an XRecyclerView.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class XRecyclerContentLayout extends FrameLayout {

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final XRecyclerView recyclerView;

    public XRecyclerContentLayout(Context context) {
        this(context, null);
    }

    public XRecyclerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new XRecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.refresh();
            }
        });
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /** Shows or hides the refresh spinner. */
    public void a(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
