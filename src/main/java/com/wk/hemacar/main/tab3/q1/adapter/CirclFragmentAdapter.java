/*
 * Supplies the circle tab's pages to a ViewPager: the page count comes from the title array passed
 * in, and each position gets a newly built fragment, with position 0 showing CircleFragment02 and
 * position 1 CircleFragment01.
 */
package com.wk.hemacar.main.tab3.q1.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.main.tab3.q1.CircleFragment01;
import com.wk.hemacar.main.tab3.q2.CircleFragment02;

/**
 * 圈子
 */
public class CirclFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Only its length is read, as the page count, so a longer array makes getItem return null for
     * every position past 1.
     */
    private String[] tabTilte;  //数组


    public CirclFragmentAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);

        tabTilte=tabTitle;
    }
    
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment=null;
        switch (position){
            case 0:
                fragment=new CircleFragment02();
                break;
            case 1:
                fragment=new CircleFragment01();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }

}
