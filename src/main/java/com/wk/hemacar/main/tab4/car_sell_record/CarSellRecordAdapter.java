/*
 * Feeds the sell-record ViewPager. It creates a new fragment for positions 0 to 3 and reports one
 * page per tab title.
 */
package com.wk.hemacar.main.tab4.car_sell_record;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wk.hemacar.base.BaseFragment;

public class CarSellRecordAdapter extends FragmentStatePagerAdapter {

    private String[] tabTilte;

    public CarSellRecordAdapter(FragmentManager fm, String[] tabTitle) {
        super(fm);
        tabTilte = tabTitle;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CarSellRecordFragment0();
                break;
            case 1:
                fragment = new CarSellRecordFragment1();
                break;
            case 2:
                fragment = new CarSellRecordFragment2();
                break;
            case 3:
                fragment = new CarSellRecordFragment3();
                break;

        }
        // Positions beyond 3 return null, so a title array longer than four entries would give
        // pages with no fragment.
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }
}
