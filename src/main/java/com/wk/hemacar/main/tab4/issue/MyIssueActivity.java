package com.wk.hemacar.main.tab4.issue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;

/**
 * 我的发布: my circle posts by review state (isHide 0 pending, 1 approved, 2 rejected; see
 * IssueFragment0..2).
 */
public class MyIssueActivity extends BaseActivity {

    private TextView tv_title;
    private TabLayout tabs;
    private ViewPager viewPager;

    //tab标题, in isHide order
    private String[] tabTitle = {"审核中", "已通过", "未通过"};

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
        tv_title.setText("我的发布");
        viewPager.setAdapter(new IssueAdapter(getSupportFragmentManager(), tabTitle));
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
