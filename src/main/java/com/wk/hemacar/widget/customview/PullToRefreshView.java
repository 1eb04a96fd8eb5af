package com.wk.hemacar.widget.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.wk.hemacar.widget.wkpulltorefreshlayout.BaseRefreshListener;
import com.wk.hemacar.widget.wkpulltorefreshlayout.PullToRefreshLayout;

/**
 * 下拉刷新、上拉加载(头部/底部监听)
 * <p>
 * The same pull gestures as PullToRefreshLayout around one content child, with one listener for
 * the header (pull down) and one for the footer (pull up). Each pull keeps its header or footer
 * showing until onHeaderRefreshComplete() / onFooterRefreshComplete().
 */
public class PullToRefreshView extends PullToRefreshLayout {

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This one BaseRefreshListener routes both gestures to the two listeners. Calling
        // setRefreshListener again would bypass them.
        setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                if (mOnHeaderRefreshListener != null) {
                    mOnHeaderRefreshListener.onHeaderRefresh(PullToRefreshView.this);
                } else {
                    // With no listener the header is closed at once; otherwise it would stay open
                    // until someone calls onHeaderRefreshComplete().
                    onHeaderRefreshComplete();
                }
            }

            @Override
            public void loadMore() {
                if (mOnFooterRefreshListener != null) {
                    mOnFooterRefreshListener.onFooterRefresh(PullToRefreshView.this);
                } else {
                    // With no listener the footer is closed right away, for the same reason.
                    onFooterRefreshComplete();
                }
            }
        });
    }

    /**
     * The listener must call onHeaderRefreshComplete() when its work ends, on failure as well, or
     * the header stays visible.
     */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    /** 头部刷新完成 */
    public void onHeaderRefreshComplete() {
        finishRefresh();
    }

    /** 底部加载完成 */
    public void onFooterRefreshComplete() {
        finishLoadMore();
    }

    /** 下拉刷新的回调 */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /** 上拉加载的回调 */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
