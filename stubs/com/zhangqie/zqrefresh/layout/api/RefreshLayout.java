// Stand-in for the zqrefresh (SmartRefreshLayout) library: the refresh layout as its listeners and header creators see it.
package com.zhangqie.zqrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setPrimaryColorsId(int... colorIds);
}
