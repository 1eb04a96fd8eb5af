/*
 * Empty second-tab fragment: it supplies only its layout, and its initView, initData and initClick
 * overrides do nothing.
 */
package com.wk.hemacar.main.main_detection.main;

import android.view.View;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;

public class DetectionMainTab02 extends BaseFragment {


    @Override
    protected void initView(View mRootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_detection_main_tab02;
    }

}
