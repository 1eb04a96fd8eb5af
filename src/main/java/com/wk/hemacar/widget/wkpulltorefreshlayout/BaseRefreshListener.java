package com.wk.hemacar.widget.wkpulltorefreshlayout;

/**
 * 下拉刷新/上拉加载的回调
 * <p>
 * Called by PullToRefreshLayout on the main thread when the user lets go of a long enough pull.
 * The layout keeps its header or footer showing until finishRefresh() / finishLoadMore() (or
 * showView) is called.
 */
public interface BaseRefreshListener {

    /** 下拉刷新 */
    void refresh();

    /** 上拉加载更多 */
    void loadMore();
}
