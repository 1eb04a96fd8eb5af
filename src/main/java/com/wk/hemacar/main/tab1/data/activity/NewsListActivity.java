/*
 * A tab pager with four news tabs. The base class is given the title, the tab texts and the pager
 * adapter, and the adapter creates a list fragment for each page it needs. The page count follows
 * the length of the title array passed in.
 */
package com.wk.hemacar.main.tab1.data.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.wk.hemacar.base.BaseTabPagerActivity;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment1;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment2;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment3;
import com.wk.hemacar.main.tab1.data.fragment.BlankFragment4;

/**
 * 新闻: the news lists BlankFragment1..4 (types "3", "5", "4", "4"), whose rows open NewsDetailActivity.
 * Nothing opens it; it is started by its Intent.
 */
public class NewsListActivity extends BaseTabPagerActivity {

    @Override
    protected String title() {
        return "新闻";
    }

    //tab标题, plain: the code names none of the lists
    @Override
    protected String[] tabTitles() {
        return new String[]{"新闻1", "新闻2", "新闻3", "新闻4"};
    }

    @Override
    protected PagerAdapter pagerAdapter(final String[] tabTitle) {
        // FragmentStatePagerAdapter can destroy off-screen pages and recreate them through
        // getItem, so each call must return a new fragment.
        return new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new BlankFragment1();
                    case 1:
                        return new BlankFragment2();
                    case 2:
                        return new BlankFragment3();
                    // Position 3 and any position beyond it fall to the default, so a longer title
                    // array would repeat BlankFragment4 on the extra pages.
                    default:
                        return new BlankFragment4();
                }
            }

            @Override
            public int getCount() {
                return tabTitle.length;
            }
        };
    }
}
