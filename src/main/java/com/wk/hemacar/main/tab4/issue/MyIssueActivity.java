package com.wk.hemacar.main.tab4.issue;

import android.support.v4.view.PagerAdapter;

import com.wk.hemacar.base.BaseTabPagerActivity;

/**
 * 我的发布: my circle posts by review state (isHide 0 pending, 1 approved, 2 rejected; see
 * IssueFragment0..2).
 */
public class MyIssueActivity extends BaseTabPagerActivity {

    @Override
    protected String title() {
        return "我的发布";
    }

    //tab标题, in isHide order
    @Override
    protected String[] tabTitles() {
        // The tab index equals isHide: 0 审核中, 1 已通过, 2 未通过.
        return new String[]{"审核中", "已通过", "未通过"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        return new IssueAdapter(getSupportFragmentManager(), tabTitle);
    }
}
