package com.wk.hemacar.main.tab3.q1.week;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.tab3.HelpActivity;
import com.wk.hemacar.utils.Constants;

/**
 * 本周话题: this week's topic and the popular posts (WeekFragment01/02). "发布" posts into the
 * week's circle, whose id WeekFragment01 keeps in Constants.WeeKID once it has loaded.
 */
public class WeekActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_header_right;
    private TabLayout tabs;
    private ViewPager viewPager;

    //tab标题
    private String[] tabTitle = {"本周话题", "人气动态"};

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_tab_pager);
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        tv_title.setText("本周话题");
        tv_header_right.setText("发布");
        viewPager.setAdapter(new WeekFragmentAdapter(getSupportFragmentManager(), tabTitle));
        for (String title : tabTitle) {
            tabs.addTab(tabs.newTab().setText(title));
        }
    }

    @Override
    protected void initClick() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is empty until WeekFragment01's list has come back.
                if ("".equals(Constants.WeeKID)) {
                    toastWk("话题加载中，请稍后");
                    return;
                }
                Intent intent = new Intent(WeekActivity.this, HelpActivity.class);
                intent.putExtra("id", Constants.WeeKID);
                startActivity(intent);
            }
        });
    }
}
