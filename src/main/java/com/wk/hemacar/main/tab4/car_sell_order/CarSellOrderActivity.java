package com.wk.hemacar.main.tab4.car_sell_order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 竞拍订单: the orders of packs I won, ongoing and completed (offer type 4 and 5; see
 * CarSellOrderFragment01/02).
 */
public class CarSellOrderActivity extends BaseActivity {

    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager viewPager;

    //tab标题, in offer type order
    private String[] tabTitle = {"进行中", "已完成"};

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
        tv_title.setText("竞拍订单");
        viewPager.setAdapter(new CarSellOrderAdapter(getSupportFragmentManager(), tabTitle));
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
