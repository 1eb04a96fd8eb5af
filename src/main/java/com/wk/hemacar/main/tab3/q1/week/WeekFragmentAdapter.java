/*
 * Supplies the two weekly topic pages to a ViewPager: position 0 builds the hot list
 * WeekFragment01 and position 1 the popularity list WeekFragment02, each as a new instance, and
 * the page count comes from the title array's length.
 */
package com.wk.hemacar.main.tab3.q1.week;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;

/**
 * 本周话题
 */
public class WeekFragmentAdapter extends FragmentStatePagerAdapter {

    private String[] tabTilte;  //数组


    public WeekFragmentAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);

        tabTilte=tabTitle;
    }
    
    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment=null;
        // Any position other than 0 or 1 returns null.
        switch (position){
            case 0:
                //本周话题
                fragment=new WeekFragment01();
                break;
            case 1:
                fragment=new WeekFragment02();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }

}
