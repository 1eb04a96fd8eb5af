package com.wk.hemacar.main.main_detection.main.tab03.activity;

import android.support.v4.view.PagerAdapter;

import com.wk.hemacar.base.BaseTabPagerActivity;
import com.wk.hemacar.main.main_detection.main.tab03.myupcar.MyCarAdapter;

/**
 * 我上传的车辆 (inspector): the packs made from my cars (MyCarFragment01) and the cars not yet put
 * into a pack, which can be bundled into a new one (MyCarFragment03).
 */
public class MyScCarActivity extends BaseTabPagerActivity {

    @Override
    protected String title() {
        return "我上传的车辆";
    }

    //tab标题
    @Override
    protected String[] tabTitles() {
        // The adapter gets these titles, so their number and order decide the tabs: 已提交 lists the
        // packs, 未提交 the cars not yet packed.
        return new String[]{"已提交", "未提交"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        return new MyCarAdapter(getSupportFragmentManager(), tabTitle);
    }
}
