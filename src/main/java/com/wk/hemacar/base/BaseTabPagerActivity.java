package com.wk.hemacar.base;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wk.hemacar.R;

/**
 * A titled screen of tabs over a ViewPager (layout activity_tab_pager): the subclass names the title,
 * the tab titles and the adapter that makes the pages; the tabs and the pager follow each other.
 */
public abstract class BaseTabPagerActivity extends BaseActivity {

    protected TextView tv_title;
    protected TabLayout tabs;
    protected ViewPager viewPager;

    protected abstract String title();

    //tab标题, in page order
    protected abstract String[] tabTitles();

    protected abstract PagerAdapter pagerAdapter(String[] tabTitle);

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_tab_pager);
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        tv_title.setText(title());
        String[] tabTitle = tabTitles();
        // The adapter gets the same titles array, so the page count and the tab count should
        // match.
        viewPager.setAdapter(pagerAdapter(tabTitle));
        // Tabs are added in page order. The two listeners link a tab and a page by index.
        for (String t : tabTitle) {
            tabs.addTab(tabs.newTab().setText(t));
        }
    }

    @Override
    protected void initClick() {
        // A swipe selects the matching tab, and a tab tap moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
