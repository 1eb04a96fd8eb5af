/*
 * Supplies a view pager with one new fragment per tab position: positions 0, 1 and 2 create the
 * three auction list fragments, and the page count is the length of the title array passed in.
 */
package com.wk.hemacar.main.tab4.car_sell_auction_list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;

public class CarSellAuctionListAdapter extends FragmentStatePagerAdapter {

    /**
     * Only its length is read, to size the pager; this adapter never returns the titles
     * themselves.
     */
    private String[] tabTilte;

    public CarSellAuctionListAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        tabTilte = tabTitle;
    }


    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentStatePagerAdapter asks for one only when
        // it needs a page it cannot restore from saved state.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CarSellAuctionListFragment00();
                break;
            case 1:
                fragment = new CarSellAuctionListFragment01();
                break;
            case 2:
                fragment = new CarSellAuctionListFragment02();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }

}
