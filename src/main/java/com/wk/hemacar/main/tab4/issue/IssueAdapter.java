/*
 * Supplies the post-tab fragments to a ViewPager. The page count comes from the length of the
 * title array passed in, while the fragments for positions 0, 1 and 2 are created here.
 */
package com.wk.hemacar.main.tab4.issue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;

/**
 * Description: 发表viewpager,loadFragment
 */
public class IssueAdapter extends FragmentStatePagerAdapter {
    /**
     * Read only by getCount; the titles themselves are not used in this class.
     */
    private String[] tabTilte;

    public IssueAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        tabTilte = tabTitle;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        BaseFragment baseFragment = null;
        // Each call builds a new fragment. Any position outside 0 to 2 falls through and returns
        // null.
        switch (position) {
            case 0:
                baseFragment = new IssueFragment0();
                break;
            case 1:
                baseFragment = new IssueFragment1();
                break;
            case 2:
                baseFragment = new IssueFragment2();
                break;


        }
        result = baseFragment;

        return result;
    }

    public int getCount() {
        return tabTilte.length;
    }
}
