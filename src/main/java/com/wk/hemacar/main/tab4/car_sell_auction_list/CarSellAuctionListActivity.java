package com.wk.hemacar.main.tab4.car_sell_auction_list;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 我的竞拍: my offers on auction packs, split into ongoing, won and lost (offer type 1, 2, 3; see
 * CarSellAuctionListFragment00..02).
 */
public class CarSellAuctionListActivity extends BaseActivity {

    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager viewPager;

    //tab标题, in offer type order
    private String[] tabTitle = {"竞拍中", "已竞得", "未竞得"};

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
        tv_title.setText("我的竞拍");
        viewPager.setAdapter(new CarSellAuctionListAdapter(getSupportFragmentManager(), tabTitle));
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
