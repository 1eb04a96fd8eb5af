/*
 * Reads the address list and the start index from the intent in setOnCreateContentView. initView
 * must run before initData and initClick, which use the pager and counter it finds. Pages are
 * ImageViews built when the pager asks for them, filled by Glide and removed when it drops them.
 * The counter shows the 1-based page over the total.
 */
package com.wk.hemacar.widget.picture_viewer;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览: full-screen pictures, swiped left and right. Extras: "image_urls" (ArrayList of
 * addresses) and "image_index" (the picture shown first). A tap closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager mPager;
    private TextView indicator;

    private ArrayList<String> urls = new ArrayList<>();
    private int pagerPosition = 0;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_image_pager);
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // If the extra is missing, the empty list stays, so the pager has no pages and the counter
        // stays blank.
        if (list != null) {
            urls = list;
        }
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // An index outside the list falls back to the first page. With an empty list any index
        // becomes 0.
        if (pagerPosition < 0 || pagerPosition >= urls.size()) {
            pagerPosition = 0;
        }
    }

    @Override
    protected void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
    }

    @Override
    protected void initData() {
        mPager.setAdapter(new ImagePagerAdapter());
        // The counter is set here for the first page because otherwise it only changes when
        // onPageSelected fires.
        mPager.setCurrentItem(pagerPosition);
        showIndicator(pagerPosition);
    }

    @Override
    protected void initClick() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    //页码，如 2/5
    private void showIndicator(int position) {
        // Example: position 1 of five addresses shows "2/5".
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            // FIT_CENTER shows the whole picture inside the page, with no cropping.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // This addView pairs with the removeView in destroyItem, so the container holds only
            // the pages the pager keeps.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
