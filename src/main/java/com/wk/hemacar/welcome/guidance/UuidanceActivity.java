/*
 * Builds one page view and one indicator dot for each entry of pages, hands the page views to a
 * ViewPager through an inline PagerAdapter, and keeps the dots and the start button in step with
 * the selected page through showPage. initData relies on the views that initView has already
 * found. Both buttons share one listener that opens MainActivity and closes the guide.
 */
package com.wk.hemacar.welcome.guidance;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.MainActivity;

import java.util.ArrayList;

/**
 * 引导页: shown once, on the first start (WelcomeActivity). The user swipes through the pages;
 * "立即体验" on the last page, or "跳过" on any page, opens MainActivity.
 */
public class UuidanceActivity extends BaseActivity {

    private ViewPager vp_guidance;
    private LinearLayout ll_dots;
    private TextView tv_start;
    private TextView tv_skip;

    //引导页文字
    private final String[][] pages = {
            {"竞拍大厅", "轻卡二手车在线竞拍，出价透明"},
            {"专业检测", "检测师上门验车，车况一目了然"},
            {"卖车无忧", "一键提交车源，快速找到买家"}};
    /**
     * Filled once in initData, in the same order as pages and as the dots, so a page's index in
     * this list is also its dot's index in ll_dots.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_uuidance);
    }

    @Override
    protected void initView() {
        vp_guidance = (ViewPager) findViewById(R.id.vp_guidance);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
    }

    @Override
    protected void initData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (String[] page : pages) {
            // The pager is passed only so the page gets its layout params; attachToRoot is false
            // because the adapter adds the view itself in instantiateItem.
            View view = inflater.inflate(R.layout.item_uuidance, vp_guidance, false);
            ((TextView) view.findViewById(R.id.tv_guidance_title)).setText(page[0]);
            ((TextView) view.findViewById(R.id.tv_guidance_text)).setText(page[1]);
            pageViews.add(view);

            View dot = new View(this);
            // 8dp in px: at density 2.0 each dot is 16px square, with 8px of margin on each side.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            ll_dots.addView(dot, lp);
        }
        // Pages are built once and reused: instantiateItem re-adds the cached view and destroyItem
        // only detaches it, so a page swiped away and back keeps its view.
        vp_guidance.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The page shown at start does not arrive through onPageSelected, so its dot and button
        // are set here directly.
        showPage(0);
    }

    @Override
    protected void initClick() {
        vp_guidance.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        View.OnClickListener goMain = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UuidanceActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so Back from MainActivity does
                // not return to it.
                finish();
            }
        };
        tv_start.setOnClickListener(goMain);
        tv_skip.setOnClickListener(goMain);
    }

    /**
     * Marks the page's dot and shows the start button on the last page only.
     */
    private void showPage(int position) {
        // Relies on ll_dots holding only the dots added in initData, one per page; the dot at
        // position gets the selected drawable and every other dot the normal one.
        for (int i = 0; i < ll_dots.getChildCount(); i++) {
            ll_dots.getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.guidance_dot_selected : R.drawable.guidance_dot_normal);
        }
        // With the three entries of pages, only position 2 shows the button.
        tv_start.setVisibility(position == pageViews.size() - 1 ? View.VISIBLE : View.GONE);
    }
}
