package com.wk.hemacar.main.tab4.car_sell_order;

import android.support.v4.view.PagerAdapter;

import com.wk.hemacar.base.BaseTabPagerActivity;

/**
 * 竞拍订单: the orders of packs I won, ongoing and completed (offer type 4 and 5; see
 * CarSellOrderFragment01/02).
 */
public class CarSellOrderActivity extends BaseTabPagerActivity {

    @Override
    protected String title() {
        return "竞拍订单";
    }

    //tab标题, in offer type order
    @Override
    protected String[] tabTitles() {
        // Tab 0 holds offer type 4 and tab 1 type 5; the order must stay.
        return new String[]{"进行中", "已完成"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        return new CarSellOrderAdapter(getSupportFragmentManager(), tabTitle);
    }
}
