package com.wk.hemacar.main.tab3;

import android.support.v4.view.PagerAdapter;

import com.wk.hemacar.base.BaseTabPagerActivity;
import com.wk.hemacar.main.tab3.q1.adapter.CirclFragmentAdapter;

/**
 * 圈子: the circle categories (CircleFragment02, "圈子界面") and the circle home with its banners and
 * tiles to the weekly topic, ranking, same birthday and hometown (CircleFragment01). Nothing opens it;
 * it is started by its Intent.
 */
public class CircleActivity extends BaseTabPagerActivity {

    @Override
    protected String title() {
        return "圈子";
    }

    //tab标题, in CirclFragmentAdapter's page order: the categories (圈子界面), the circle home
    @Override
    protected String[] tabTitles() {
        // Must follow CirclFragmentAdapter's page order. The first tab shares the screen's title
        // "圈子"; the second is the circle home.
        return new String[]{"圈子", "首页"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        // The adapter gets these titles, so its page titles are these strings.
        return new CirclFragmentAdapter(getSupportFragmentManager(), tabTitle);
    }
}
