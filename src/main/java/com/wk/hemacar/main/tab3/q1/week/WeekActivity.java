package com.wk.hemacar.main.tab3.q1.week;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseTabPagerActivity;
import com.wk.hemacar.main.tab3.HelpActivity;
import com.wk.hemacar.utils.Constants;

/**
 * 本周话题: this week's topic and the popular posts (WeekFragment01/02). "发布" posts into the
 * week's circle, whose id WeekFragment01 keeps in Constants.WeeKID once it has loaded.
 */
public class WeekActivity extends BaseTabPagerActivity {

    /**
     * The header's right-hand text, used as the "发布" button.
     */
    private TextView tv_header_right;

    @Override
    protected String title() {
        return "本周话题";
    }

    //tab标题
    @Override
    protected String[] tabTitles() {
        // Must follow WeekFragmentAdapter's page order: the topic first, then the popular posts.
        return new String[]{"本周话题", "人气动态"};
    }

    @Override
    protected PagerAdapter pagerAdapter(String[] tabTitle) {
        return new WeekFragmentAdapter(getSupportFragmentManager(), tabTitle);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the label is set here; the click handler is set in initClick.
        tv_header_right.setText("发布");
    }

    @Override
    protected void initClick() {
        super.initClick();
        tv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is empty until WeekFragment01's list has come back.
                if ("".equals(Constants.WeeKID)) {
                    toastWk("话题加载中，请稍后");
                    return;
                }
                // Constants.WeeKID is read at tap time, so a topic that loads after the screen
                // opened is still used.
                Intent intent = new Intent(WeekActivity.this, HelpActivity.class);
                intent.putExtra("id", Constants.WeeKID);
                startActivity(intent);
            }
        });
    }
}
