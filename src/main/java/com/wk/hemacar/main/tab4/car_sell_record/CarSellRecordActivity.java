package com.wk.hemacar.main.tab4.car_sell_record;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 卖车记录: my sale submissions, one tab per review state (verifyStatus 0 to 3, see
 * CarSellRecordFragment0..3).
 */
public class CarSellRecordActivity extends BaseActivity {

    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager viewPager;

    //tab标题, in verifyStatus order
    private String[] tabTitle = {"审核中", "已通过", "未通过", "已售出"};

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
        tv_title.setText("卖车记录");
        viewPager.setAdapter(new CarSellRecordAdapter(getSupportFragmentManager(), tabTitle));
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
