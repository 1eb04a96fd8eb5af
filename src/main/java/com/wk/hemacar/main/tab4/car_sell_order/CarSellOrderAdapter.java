/*
 * Pager adapter for the car-sell order screen: it creates a new fragment for each tab position and
 * takes its page count from the length of the tab title array it is given.
 */
package com.wk.hemacar.main.tab4.car_sell_order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;

/*卖车订单*/
public class CarSellOrderAdapter extends FragmentStatePagerAdapter {
    private String[] tabTilte;//tab标题

    public CarSellOrderAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        tabTilte=tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 builds CarSellOrderFragment01 and position 1 builds CarSellOrderFragment02;
        // any other position leaves fragment null.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CarSellOrderFragment01();
                break;
            case 1:
                fragment = new CarSellOrderFragment02();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }
}
