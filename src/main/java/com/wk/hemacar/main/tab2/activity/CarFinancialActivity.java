/*
 * Shows the car finance screen: it only sets the activity_car_financial layout, with no view
 * binding, data loading or click handling.
 */
package com.wk.hemacar.main.tab2.activity;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 汽车金融
 */

public class CarFinancialActivity extends BaseActivity {
    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_car_financial);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {

    }
}
