/*
 * Builds a ViewPager and a bottom row of dots in code and shows the pages given to setViewList,
 * with one dot per page when there is more than one. startLoop posts mTurnPage, which moves one
 * page every three seconds and either wraps to the first page or stops at the last. mLooping is
 * the shared switch: setViewList, touch release and reattachment restart the timer only while it
 * is set. ACTION_DOWN and detaching just remove the pending callback and leave the flag as it is,
 * so the turning resumes afterwards.
 */
package com.wk.hemacar.widget.banner3;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wk.hemacar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件
 * <p>
 * Shows the given views as swipeable pages with a row of dots at the bottom. After
 * startLoop(...) the pages turn every few seconds; a touch pauses the turning until the finger
 * lifts.
 */
public class BannerView extends FrameLayout {

    /** 自动翻页间隔 */
    private static final long DELAY_MILLIS = 3000;

    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    /**
     * The same list object is handed to BannerAdapter, so the pager reads this list directly.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * Set by startLoop; cleared by stopLoop or when the last page is reached without wrap.
     */
    private boolean mLooping;
    private boolean mWrap;
    private int mDotSize;
    private int mDotSpace;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            int count = mViewList.size();
            // With fewer than two pages or looping off, the runnable ends without posting itself
            // again.
            if (!mLooping || count < 2) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            // With 3 pages on page 2, next is 3: wrap sends it to page 0, otherwise looping ends
            // and mLooping is cleared so a later touch or reattach does not restart it.
            if (next >= count) {
                if (!mWrap) {
                    mLooping = false;
                    return;
                }
                next = 0;
            }
            // Only forward moves animate; the jump back to page 0 snaps instead of scrolling back
            // across every page.
            mViewPager.setCurrentItem(next, next != 0);
            // Each run schedules the next, so one post keeps the pages turning until a check above
            // stops it.
            postDelayed(this, DELAY_MILLIS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Dot size 6 dp and gap 3 dp, rounded to the nearest pixel: at density 1.5 that gives 9 px
        // and 5 px.
        mDotSize = (int) (6 * density + 0.5f);
        mDotSpace = (int) (3 * density + 0.5f);

        mViewPager = new ViewPager(context);
        // A generated unique id lets the pager's state be saved and restored like that of a view
        // declared in XML.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mDotsLayout = new LinearLayout(context);
        mDotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mDotsLayout.setGravity(Gravity.CENTER);
        LayoutParams dotsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsLp.bottomMargin = (int) (8 * density + 0.5f);
        addView(mDotsLayout, dotsLp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** 设置轮播的页面 (the views must not have a parent yet). */
    public void setViewList(List<View> viewList) {
        // Drops a pending turn so it cannot run against the old pages.
        removeCallbacks(mTurnPage);
        mViewList = viewList != null ? viewList : new ArrayList<View>();
        // A new adapter each time resets the pager to the first page of the new list.
        mViewPager.setAdapter(new BannerAdapter(mViewList));
        mDotsLayout.removeAllViews();
        // A single page or an empty list gets no dots, and selectDot then has nothing to mark.
        if (mViewList.size() > 1) {
            for (int i = 0; i < mViewList.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotSize, mDotSize);
                lp.leftMargin = mDotSpace;
                lp.rightMargin = mDotSpace;
                mDotsLayout.addView(dot, lp);
            }
        }
        selectDot(0);
        // Looping started before the list changed carries on with a full delay on the new pages.
        if (mLooping) {
            postDelayed(mTurnPage, DELAY_MILLIS);
        }
    }

    /**
     * 开始自动翻页
     *
     * @param wrap true: after the last page start again at the first (首尾循环); false: stop at
     *             the last page
     */
    public void startLoop(boolean wrap) {
        mWrap = wrap;
        mLooping = true;
        // Removing first keeps repeated startLoop calls from queueing several runnables at once.
        removeCallbacks(mTurnPage);
        postDelayed(mTurnPage, DELAY_MILLIS);
    }

    public void stopLoop() {
        mLooping = false;
        removeCallbacks(mTurnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only pauses the timer; mLooping stays set, so lifting the finger resumes it.
                removeCallbacks(mTurnPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLooping) {
                    removeCallbacks(mTurnPage);
                    // Restarts the full three-second wait from the moment the finger lifts.
                    postDelayed(mTurnPage, DELAY_MILLIS);
                }
                break;
        }
        // The event still reaches the pager, so swiping works during the pause.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while the view is off screen; mLooping is kept, so onAttachedToWindow
        // can restart it.
        removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLooping) {
            removeCallbacks(mTurnPage);
            postDelayed(mTurnPage, DELAY_MILLIS);
        }
    }

    private void selectDot(int index) {
        // Dot i matches page i, since the adapter's pages are the list in order.
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            ((ImageView) mDotsLayout.getChildAt(i)).setImageResource(
                    i == index ? R.drawable.dot_banner_selected : R.drawable.dot_banner_normal);
        }
    }

    private static class BannerAdapter extends PagerAdapter {

        private final List<View> views;

        BannerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view still held by another parent, such as a pager that had the same list before,
            // is taken from it first, because a view can have only one parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            // The view itself is the page key, which is what isViewFromObject compares.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
