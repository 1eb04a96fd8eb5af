package com.wk.hemacar.main.main_detection.main.tab03.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.main_detection.main.tab03.myupcar.MyCarAdapter;

/**
 * 我上传的车辆 (inspector): the packs made from my cars (MyCarFragment01) and the cars not yet put
 * into a pack, which can be bundled into a new one (MyCarFragment03).
 */
public class MyScCarActivity extends BaseActivity {

    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager viewPager;

    //tab标题
    private String[] tabTitle = {"已提交", "未提交"};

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
        tv_title.setText("我上传的车辆");
        viewPager.setAdapter(new MyCarAdapter(getSupportFragmentManager(), tabTitle));
        for (String title : tabTitle) {
            tabs.addTab(tabs.newTab().setText(title));
        }
    }

    @Override
    protected void initClick() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
