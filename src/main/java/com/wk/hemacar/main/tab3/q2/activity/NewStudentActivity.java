/*
 * Shows the posts of one circle in two tabs and posts into that circle, both keyed by the circle
 * id taken from the launching Intent. The id read in setOnCreateContentView is handed to
 * Q2CirclFragmentAdapter. On a tap of the header's right text it is also passed to HelpActivity as
 * extra "id", while the "title" extra becomes the screen title.
 */
package com.wk.hemacar.main.tab3.q2.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseTabPagerActivity;
import com.wk.hemacar.main.tab3.HelpActivity;
import com.wk.hemacar.main.tab3.q2.adapter.Q2CirclFragmentAdapter;

/**
 * One circle (category) opened from CircleFragment02 with extras "title" and "id": all posts and
 * the featured ones (Q2CircleFragment01/02). "发布" posts into this circle.
 */
public class NewStudentActivity extends BaseTabPagerActivity {

    private TextView tv_header_right;

    //圈子名称、圈子ID
    private String title = "";
    private String id = "";

    @Override
    protected void setOnCreateContentView() {
        super.setOnCreateContentView();
        Intent intent = getIntent();
        // A missing extra becomes the empty string, so title() and the pager adapter never receive
        // null.
        title = intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title");
        id = intent.getStringExtra("id") == null ? "" : intent.getStringExtra("id");
    }

    @Override
    protected String title() {
        return title;
    }

    //tab标题
    @Override
    protected String[] tabTitles() {
        return new String[]{"全部", "精华"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        // The same circle id goes to the adapter for both tabs, so "全部" and "精华" list posts of one
        // circle.
        return new Q2CirclFragmentAdapter(getSupportFragmentManager(), tabTitle, id);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_header_right.setText("发布");
    }

    @Override
    protected void initClick() {
        super.initClick();
        tv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewStudentActivity.this, HelpActivity.class);
                // Sent exactly as read from the Intent, which is the empty string if the "id"
                // extra was missing.
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }
}
