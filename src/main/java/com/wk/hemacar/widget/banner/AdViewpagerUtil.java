package com.wk.hemacar.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.wk.hemacar.R;

/**
 * 广告轮播
 * <p>
 * Fills a ViewPager with one picture per URL (loaded with Glide) and a row of dots in the given
 * LinearLayout, then turns the pages every few seconds, wrapping from the last picture to the
 * first. Touching the pager pauses the turning. A tap reports the picture's index in the URL
 * array. Building a new AdViewpagerUtil on the same pager replaces the old one.
 */
public class AdViewpagerUtil {

    /** 自动翻页间隔 */
    private static final long DELAY_MILLIS = 3000;
    /** Pages per picture on each side of the start, so the pager can be swiped both ways. */
    private static final int LOOP_ROUNDS = 1000;

    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private int dotSize;
    private int dotSpace;
    private String[] urls;
    private ImageView[] dots;
    private AdPagerAdapter adapter;
    private OnAdItemClickListener onAdItemClickListener;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // A newer AdViewpagerUtil on the same pager has taken over: stop this one.
            if (viewPager.getAdapter() != adapter || urls.length < 2) {
                return;
            }
            // Moves forward one page. Wrapping comes from the large page count, not from a jump
            // back to page 0.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            viewPager.postDelayed(this, DELAY_MILLIS);
        }
    };

    /**
     * @param dotSize  dot diameter in dp
     * @param dotSpace gap on each side of a dot in dp
     * @param urls     picture addresses, in the order clicks are reported
     */
    public AdViewpagerUtil(Context context, ViewPager viewPager, LinearLayout dotsLayout, int dotSize, int dotSpace, String[] urls) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotsLayout = dotsLayout;
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px, rounded to nearest. For example, 6 dp at density 1.5 gives 9 px.
        this.dotSize = (int) (dotSize * density + 0.5f);
        this.dotSpace = (int) (dotSpace * density + 0.5f);
        // A null array acts as empty: no pages, no dots, no turning.
        this.urls = urls != null ? urls : new String[0];
    }

    public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
        this.onAdItemClickListener = onAdItemClickListener;
    }

    /** 初始化轮播: pages, dots and the automatic turning. */
    public void initVps() {
        // Drops a pending turn so that calling initVps twice does not run two loops.
        viewPager.removeCallbacks(autoScroll);
        initDots();
        adapter = new AdPagerAdapter();
        viewPager.setAdapter(adapter);
        // This removes every page listener on the pager, including ones added elsewhere.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position % Math.max(urls.length, 1));
            }
        });
        // Replaces any earlier touch listener. It returns false so the pager still handles the
        // swipe.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopLoop();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startLoop();
                        break;
                }
                return false;
            }
        });
        if (urls.length > 1) {
            // Starts in the middle with picture 0 showing. For example, 3 urls start at page 3000
            // of 6000, leaving 1000 rounds to swipe in each direction.
            viewPager.setCurrentItem(urls.length * LOOP_ROUNDS, false);
        }
        // Also covers a single picture, where no page change is reported.
        selectDot(0);
        startLoop();
    }

    public void startLoop() {
        viewPager.removeCallbacks(autoScroll);
        if (urls.length > 1) {
            viewPager.postDelayed(autoScroll, DELAY_MILLIS);
        }
    }

    public void stopLoop() {
        viewPager.removeCallbacks(autoScroll);
    }

    private void initDots() {
        dotsLayout.removeAllViews();
        // The array matches urls.length even when no dots are built. Its entries then stay null,
        // and selectDot skips them.
        dots = new ImageView[urls.length];
        if (urls.length < 2) {
            return;
        }
        for (int i = 0; i < urls.length; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
            lp.leftMargin = dotSpace;
            lp.rightMargin = dotSpace;
            dot.setLayoutParams(lp);
            dot.setImageResource(R.drawable.dot_banner_normal);
            dotsLayout.addView(dot);
            dots[i] = dot;
        }
    }

    private void selectDot(int index) {
        for (int i = 0; i < dots.length; i++) {
            if (dots[i] != null) {
                dots[i].setImageResource(i == index ? R.drawable.dot_banner_selected : R.drawable.dot_banner_normal);
            }
        }
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // LOOP_ROUNDS rounds on each side of the start page. One picture gets a single page
            // and does not loop. No urls gives zero pages.
            return urls.length > 1 ? urls.length * LOOP_ROUNDS * 2 : urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Clicks report the picture index, not the page position.
            final int index = position % urls.length;
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Addresses are loaded exactly as given, with no Constants.HTTPIMG prefix.
            Glide.with(context).load(urls[index])
                    .placeholder(R.drawable.bg_image_placeholder).error(R.drawable.bg_image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdItemClickListener != null) {
                        onAdItemClickListener.onItemClick(v, index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 轮播图点击 */
    public interface OnAdItemClickListener {
        /**
         * @param v    the tapped picture
         * @param flag index of the picture in the URL array
         */
        void onItemClick(View v, int flag);
    }
}
