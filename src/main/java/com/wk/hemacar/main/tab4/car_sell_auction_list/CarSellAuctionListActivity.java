package com.wk.hemacar.main.tab4.car_sell_auction_list;

import android.support.v4.view.PagerAdapter;

import com.wk.hemacar.base.BaseTabPagerActivity;

/**
 * 我的竞拍: my offers on auction packs, split into ongoing, won and lost (offer type 1, 2, 3; see
 * CarSellAuctionListFragment00..02).
 */
public class CarSellAuctionListActivity extends BaseTabPagerActivity {

    @Override
    protected String title() {
        return "我的竞拍";
    }

    //tab标题, in offer type order
    @Override
    protected String[] tabTitles() {
        // Tab i lists offers of type i + 1, so reordering these titles mislabels the fragments'
        // lists.
        return new String[]{"竞拍中", "已竞得", "未竞得"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        return new CarSellAuctionListAdapter(getSupportFragmentManager(), tabTitle);
    }
}
