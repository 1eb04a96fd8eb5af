package com.wk.hemacar.main.main_detection.main;

import android.view.View;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;

/**
 * Third tab of the inspector's main screen (bar 4). Like DetectionMainTab02 it only shows its
 * layout: the inspector's entries are all on DetectionMainTab01.
 */
public class DetectionMainTab03 extends BaseFragment {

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
        // Only the layout id matters: the three hooks stay empty because this tab binds no views.
        return R.layout.fragment_detection_main_tab03;
    }

}
