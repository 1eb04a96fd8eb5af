package com.wk.hemacar.main.tab3.q2.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.tab3.HelpActivity;
import com.wk.hemacar.main.tab3.q2.adapter.Q2CirclFragmentAdapter;

/**
 * One circle (category) opened from CircleFragment02 with extras "title" and "id": all posts and
 * the featured ones (Q2CircleFragment01/02). "发布" posts into this circle.
 */
public class NewStudentActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_header_right;
    private TabLayout tabs;
    private ViewPager viewPager;

    //tab标题
    private String[] tabTitle = {"全部", "精华"};
    //圈子名称、圈子ID
    private String title = "";
    private String id = "";

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_tab_pager);
        Intent intent = getIntent();
        title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
        id = intent.getStringExtra("id") == null ? "" : intent.getStringExtra("id");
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
        tv_title.setText(title);
        tv_header_right.setText("发布");
        viewPager.setAdapter(new Q2CirclFragmentAdapter(getSupportFragmentManager(), tabTitle, id));
        for (String t : tabTitle) {
            tabs.addTab(tabs.newTab().setText(t));
        }
    }

    @Override
    protected void initClick() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewStudentActivity.this, HelpActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }
}
