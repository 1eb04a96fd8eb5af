/*
 * Moves all its children together by one vertical offset, mOffset, set as translationY, so a
 * header placed just above the top edge and a footer just below the bottom slide into view.
 * Touches pass through onInterceptTouchEvent and onTouchEvent to startDragIfNeeded, which starts a
 * pull only when idle and the shown view can scroll no further that way. moveBy then clamps the
 * offset and sets the status, release chooses between refreshing, loading more and springing back,
 * and animateOffsetTo runs the spring. The touch code and the public methods share mStatus and
 * mShowing; the header, footer and state views come from onFinishInflate, which showView runs
 * itself if the framework has not.
 */
package com.wk.hemacar.widget.wkpulltorefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wk.hemacar.R;

/**
 * 下拉刷新、上拉加载控件
 * <p>
 * Wraps one content view (a list, or a scroll view holding the page) given as its only child in
 * the layout. Pulling down while the content is at its top shows a header and, when released far
 * enough, calls {@link BaseRefreshListener#refresh()}; pulling up at the bottom shows a footer
 * and calls {@link BaseRefreshListener#loadMore()}. The header or footer stays until
 * finishRefresh() / finishLoadMore().
 * <p>
 * showView(int) switches what the layout shows: {@link #CONTENT} the content, {@link #LOADING},
 * {@link #EMPTY} and {@link #ERROR} a full-size message in place of the content (pull-down still
 * refreshes there), {@link #NO_MORE} keeps the content and answers a load-more with a short
 * "no more data" footer.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * CONTENT to ERROR are stored in mShowing; NO_MORE is never stored and only changes the
     * footer.
     */
    public static final int CONTENT = 0;
    public static final int LOADING = 1;
    public static final int EMPTY = 2;
    public static final int ERROR = 3;
    public static final int NO_MORE = 4;

    /**
     * Only moveBy, release and animateOffsetTo change the status; a move back to offset 0 marks
     * the layout idle as soon as it starts.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PULL_DOWN = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_PULL_UP = 3;
    private static final int STATUS_LOADING_MORE = 4;

    /** The finger moves twice as far as the content. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;
    /**
     * Milliseconds the "no more data" footer stays before mFinishNoMore closes it.
     */
    private static final int NO_MORE_SHOW_TIME = 800;

    private View mContentView;
    private View mHeaderView;
    private View mFooterView;
    private View mStateView;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;
    private TextView mStateText;
    private ProgressBar mStateProgress;

    private BaseRefreshListener mRefreshListener;
    private int mShowing = CONTENT;
    private int mStatus = STATUS_IDLE;
    /**
     * Positive while the header shows, negative while the footer shows; moveBy limits it to half
     * the layout's height either way.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    private int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * Set once the current gesture is recognized as a pull; mDragDown then keeps its direction for
     * the rest of that gesture.
     */
    private boolean mDragging;
    private boolean mDragDown;

    /**
     * Posted only by showView(NO_MORE) and removed by finishLoadMore, a repeated NO_MORE and
     * detach, so at most one is pending.
     */
    private final Runnable mFinishNoMore = new Runnable() {
        @Override
        public void run() {
            finishLoadMore();
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the layout's own views are added, so child 0 is still the content given in
        // the layout file.
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching so layout params come from the layout's root, then added
        // explicitly below.
        mHeaderView = inflater.inflate(R.layout.ptr_header, this, false);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.ptr_text);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.ptr_progress);
        mFooterView = inflater.inflate(R.layout.ptr_footer, this, false);
        mFooterText = (TextView) mFooterView.findViewById(R.id.ptr_text);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.ptr_progress);
        mStateView = inflater.inflate(R.layout.ptr_state, this, false);
        mStateText = (TextView) mStateView.findViewById(R.id.ptr_state_text);
        mStateProgress = (ProgressBar) mStateView.findViewById(R.id.ptr_state_progress);
        mStateView.setVisibility(GONE);
        addView(mStateView);
        addView(mHeaderView);
        addView(mFooterView);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 切换显示: CONTENT, LOADING, EMPTY, ERROR or NO_MORE (see the class comment). Any pull
     * in progress is closed, except that NO_MORE leaves its message up for a moment first.
     */
    public void showView(int state) {
        ensureInflated();
        if (state == NO_MORE) {
            // Dropping a pending close first restarts the timer on a repeated call instead of
            // stacking two.
            removeCallbacks(mFinishNoMore);
            // Outside a pull-up or load-more this call changes nothing, not even mShowing.
            if (mStatus == STATUS_LOADING_MORE || mStatus == STATUS_PULL_UP) {
                mFooterProgress.setVisibility(GONE);
                mFooterText.setText(R.string.ptr_no_more);
                postDelayed(mFinishNoMore, NO_MORE_SHOW_TIME);
            }
            return;
        }
        mShowing = state;
        if (state == CONTENT) {
            mStateView.setVisibility(GONE);
            if (mContentView != null) {
                mContentView.setVisibility(VISIBLE);
            }
        } else {
            mStateProgress.setVisibility(state == LOADING ? VISIBLE : GONE);
            mStateText.setText(state == LOADING ? R.string.ptr_state_loading
                    : state == ERROR ? R.string.ptr_state_error : R.string.ptr_state_empty);
            mStateView.setVisibility(VISIBLE);
            if (mContentView != null) {
                mContentView.setVisibility(GONE);
            }
        }
        // Closing the pull also sets the status idle at once, so a later finishRefresh or
        // finishLoadMore does nothing.
        if (mStatus != STATUS_IDLE) {
            animateOffsetTo(0);
        }
    }

    /** 结束刷新: hides the header. */
    public void finishRefresh() {
        // Ignored unless refreshing, such as on a second call or after showView already closed the
        // header.
        if (mStatus == STATUS_REFRESHING) {
            mHeaderProgress.setVisibility(GONE);
            mHeaderText.setText(R.string.ptr_refresh_done);
            animateOffsetTo(0);
        }
    }

    /** 结束加载: hides the footer. */
    public void finishLoadMore() {
        removeCallbacks(mFinishNoMore);
        if (mStatus == STATUS_LOADING_MORE) {
            animateOffsetTo(0);
        }
    }

    private void ensureInflated() {
        // Views built in code never get onFinishInflate from the framework, so the first showView
        // creates the header, footer and state views here.
        if (mHeaderView == null) {
            onFinishInflate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first; the header is then moved into the band just above
        // the top and the footer into the band just below the bottom, outside the bounds at offset
        // 0.
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
        applyOffset();
    }

    private void applyOffset() {
        // Content, state view, header and footer all take the same translation, so the header
        // stays attached to the content's top edge.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mOffset);
        }
    }

    private View currentTarget() {
        return mShowing == CONTENT ? mContentView : mStateView;
    }

    /**
     * Direction -1 asks whether it can scroll toward the top, 1 toward the bottom; a view counts
     * if it or any visible descendant can, so a list inside a wrapper still blocks the pull while
     * it can scroll.
     */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Decides from the distance since the finger went down whether a pull starts. */
    private boolean startDragIfNeeded(float y) {
        // No pull starts while refreshing or loading more; a pull already under way keeps going.
        if (mDragging || mStatus != STATUS_IDLE || !isEnabled() || mHeaderView == null) {
            return mDragging;
        }
        float dy = y - mDownY;
        // Movement must pass the touch slop: with a 16px slop, 20px down starts a pull and 10px
        // does not; pull-down works on any shown view, pull-up only on the content.
        if (dy > mTouchSlop && !canScroll(currentTarget(), -1)) {
            mDragging = true;
            mDragDown = true;
        } else if (dy < -mTouchSlop && mShowing == CONTENT && !canScroll(currentTarget(), 1)) {
            mDragging = true;
            mDragDown = false;
        }
        if (mDragging) {
            // Starting from the current y keeps the offset from jumping by the slop distance on
            // the first move.
            mLastY = y;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Once this returns true the rest of the gesture comes to onTouchEvent and the child gets
        // a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // Taking the down keeps the gesture here when no child handled it, such as on the
                // state view or empty space, so detection then runs in the move case.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!startDragIfNeeded(ev.getY())) {
                    return true;
                }
                float y = ev.getY();
                // With DRAG_RATE 0.5 a finger move of 100px moves the content 50px.
                moveBy((y - mLastY) * DRAG_RATE);
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveBy(float delta) {
        // A 1000px-tall layout lets the offset reach at most 500px either way.
        int maxPull = getHeight() / 2;
        if (mDragDown) {
            mOffset = Math.max(0, Math.min(maxPull, mOffset + delta));
            // Pulling back to 0 makes the status idle while the gesture stays a pull-down, so it
            // cannot turn into a pull-up.
            mStatus = mOffset > 0 ? STATUS_PULL_DOWN : STATUS_IDLE;
            mHeaderProgress.setVisibility(GONE);
            // The label changes at the header's full height, the same threshold release uses to
            // start a refresh.
            mHeaderText.setText(mOffset >= mHeaderView.getHeight()
                    ? R.string.ptr_release_refresh : R.string.ptr_pull_down);
        } else {
            mOffset = Math.min(0, Math.max(-maxPull, mOffset + delta));
            mStatus = mOffset < 0 ? STATUS_PULL_UP : STATUS_IDLE;
            mFooterProgress.setVisibility(GONE);
            mFooterText.setText(-mOffset >= mFooterView.getHeight()
                    ? R.string.ptr_release_load : R.string.ptr_pull_up);
        }
        applyOffset();
    }

    private void release() {
        // With a 150px header the finger must travel 300px past the slop before a release
        // refreshes.
        if (mStatus == STATUS_PULL_DOWN && mOffset >= mHeaderView.getHeight()) {
            mStatus = STATUS_REFRESHING;
            mHeaderProgress.setVisibility(VISIBLE);
            mHeaderText.setText(R.string.ptr_refreshing);
            // The offset rests at the header's height so the header stays fully shown; the status
            // is set before the callback, so finishRefresh called inside refresh() already takes
            // effect.
            animateOffsetTo(mHeaderView.getHeight());
            if (mRefreshListener != null) {
                mRefreshListener.refresh();
            }
        } else if (mStatus == STATUS_PULL_UP && -mOffset >= mFooterView.getHeight()) {
            mStatus = STATUS_LOADING_MORE;
            mFooterProgress.setVisibility(VISIBLE);
            mFooterText.setText(R.string.ptr_loading_more);
            animateOffsetTo(-mFooterView.getHeight());
            if (mRefreshListener != null) {
                mRefreshListener.loadMore();
            }
        } else {
            animateOffsetTo(0);
        }
    }

    /** Moves the content to target; reaching 0 makes the layout idle again. */
    private void animateOffsetTo(final float target) {
        // The old animator's cancelled flag keeps its end handler from overwriting the offset with
        // its own target.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Setting idle at the start, not the end, makes finish calls no-ops from here on and lets
        // a new pull start during the spring-back.
        if (target == 0) {
            mStatus = STATUS_IDLE;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel; skipping it keeps a replaced
                // animation from jumping to its target.
                if (cancelled) {
                    return;
                }
                mOffset = target;
                applyOffset();
                // Labels go back to their prompts only after returning to 0 with the layout still
                // idle, so the next pull starts from the prompt text.
                if (target == 0 && mStatus == STATUS_IDLE) {
                    mHeaderProgress.setVisibility(GONE);
                    mHeaderText.setText(R.string.ptr_pull_down);
                    mFooterProgress.setVisibility(GONE);
                    mFooterText.setText(R.string.ptr_pull_up);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending no-more close and any running spring so neither touches the views
        // after detach.
        removeCallbacks(mFinishNoMore);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
