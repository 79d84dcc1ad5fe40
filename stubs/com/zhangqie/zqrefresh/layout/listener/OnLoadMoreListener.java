// Stand-in for the zqrefresh (SmartRefreshLayout) library: called when loading more is requested.
package com.zhangqie.zqrefresh.layout.listener;

import com.zhangqie.zqrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
