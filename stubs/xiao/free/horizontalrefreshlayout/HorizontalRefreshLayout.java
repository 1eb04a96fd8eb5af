// Stand-in for HorizontalRefreshLayout (xiao.free.horizontalrefreshlayout), which is not served here: only the
// members the app calls. A FrameLayout around a horizontally scrolling child: dragging past the child's left end
// (side 0) or right end (side 1) pulls the child aside to show that side's header; letting go far enough keeps the
// header showing and calls onLeftRefreshing/onRightRefreshing, until onRefreshComplete() slides the child back.
package xiao.free.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import xiao.free.horizontalrefreshlayout.refreshhead.NiceRefreshHeader;

public class HorizontalRefreshLayout extends FrameLayout {

    private static final String PULL = "继续拉动";
    private static final String RELEASE = "释放刷新";
    private static final String LOADING = "加载中…";

    private final NiceRefreshHeader[] headers = new NiceRefreshHeader[2];
    private final int headerWidth;
    private final int touchSlop;
    private RefreshCallBack callback;
    private float downX;
    private float downY;
    private int side = -1;
    private boolean refreshing;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        this.callback = callback;
    }

    /** @param startOrEnd 0 = the left header, 1 = the right one */
    public void setRefreshHeader(NiceRefreshHeader header, int startOrEnd) {
        int i = startOrEnd == 0 ? 0 : 1;
        if (headers[i] != null) {
            removeView(headers[i]);
        }
        headers[i] = header;
        header.setVisibility(INVISIBLE);
        addView(header, 0, new LayoutParams(headerWidth, LayoutParams.MATCH_PARENT,
                (i == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL));
    }

    public void onRefreshComplete() {
        refreshing = false;
        side = -1;
        final View content = content();
        if (content == null) {
            return;
        }
        content.animate().translationX(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                for (NiceRefreshHeader h : headers) {
                    if (h != null) h.setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            side = -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            side = pickSide(ev);
        }
        return side >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (refreshing || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (side < 0) {
                    side = pickSide(ev);
                }
                if (side >= 0) {
                    float t = (ev.getX() - downX) / 2f;
                    float limit = headerWidth * 1.5f;
                    t = side == 0 ? Math.max(0f, Math.min(t, limit)) : Math.min(0f, Math.max(t, -limit));
                    content.setTranslationX(t);
                    headers[side].setVisibility(VISIBLE);
                    headers[side].setText(Math.abs(t) >= headerWidth ? RELEASE : PULL);
                }
                return true;
            default:
                release(content);
                return true;
        }
    }

    private void release(View content) {
        if (side >= 0 && Math.abs(content.getTranslationX()) >= headerWidth) {
            refreshing = true;
            headers[side].setText(LOADING);
            content.animate().translationX(side == 0 ? headerWidth : -headerWidth).setDuration(150).start();
            if (callback != null) {
                if (side == 0) callback.onLeftRefreshing();
                else callback.onRightRefreshing();
            }
        } else if (side >= 0) {
            onRefreshComplete();
        }
    }

    /** 0 when a rightward drag starts at the child's left end, 1 for a leftward one at its right end, else -1. */
    private int pickSide(MotionEvent ev) {
        float dx = ev.getX() - downX;
        View content = content();
        if (content == null || Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(ev.getY() - downY)) {
            return -1;
        }
        if (dx > 0 && headers[0] != null && !content.canScrollHorizontally(-1)) return 0;
        if (dx < 0 && headers[1] != null && !content.canScrollHorizontally(1)) return 1;
        return -1;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headers[0] && child != headers[1]) {
                return child;
            }
        }
        return null;
    }
}
