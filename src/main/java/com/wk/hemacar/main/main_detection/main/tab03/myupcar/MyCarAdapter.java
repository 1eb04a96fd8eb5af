/*
 * Supplies the pages of a tabbed pager: position 0 shows MyCarFragment01 and position 1 shows
 * MyCarFragment03, each created anew on request, while the page count comes from the length of the
 * title array passed in.
 */
package com.wk.hemacar.main.main_detection.main.tab03.myupcar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;

public class MyCarAdapter extends FragmentStatePagerAdapter {

    /**
     * 我上传的车辆
     */
    private String[] tabTilte;


    public MyCarAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        tabTilte = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyCarFragment01();
                break;
            case 1:
                fragment = new MyCarFragment03();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Page count is the titles array length, while getItem builds fragments for positions 0
        // and 1.
        return tabTilte.length;
    }


}
