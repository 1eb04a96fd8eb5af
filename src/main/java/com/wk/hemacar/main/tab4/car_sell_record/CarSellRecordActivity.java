package com.wk.hemacar.main.tab4.car_sell_record;

import android.support.v4.view.PagerAdapter;

import com.wk.hemacar.base.BaseTabPagerActivity;

/**
 * 卖车记录: my sale submissions, one tab per review state (verifyStatus 0 to 3, see
 * CarSellRecordFragment0..3).
 */
public class CarSellRecordActivity extends BaseTabPagerActivity {

    @Override
    protected String title() {
        return "卖车记录";
    }

    //tab标题, in verifyStatus order
    @Override
    protected String[] tabTitles() {
        // The tab index equals verifyStatus: 0 审核中, 1 已通过, 2 未通过, 3 已售出.
        return new String[]{"审核中", "已通过", "未通过", "已售出"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        return new CarSellRecordAdapter(getSupportFragmentManager(), tabTitle);
    }
}
