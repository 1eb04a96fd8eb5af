/*
 * Shows a fixed timeline list. initView finds the ListView, then initData builds one TimelineRow
 * styled from the app logo and resource colours, fills the list with it and binds the list through
 * TimelineViewAdapter. No network data or click handling is involved.
 */
package com.wk.hemacar.main.tab3.q1.week;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseFragment;
import com.wk.hemacar.widget.ctimelineview.TimelineRow;
import com.wk.hemacar.widget.ctimelineview.TimelineViewAdapter;

import java.util.ArrayList;

/**
 * 本周话题
 */
public class WeekFragment00 extends BaseFragment {


    ListView myListView;

    /** 构建一个时间轴的行定义类 */
    TimelineRow myRow;

    /** 数据和适配器 */
    ArrayList<TimelineRow> timelineRowsList = new ArrayList<>();

    @Override
    protected void initView(View mRootView) {
        myListView=(ListView) findViewById(R.id.mListView);
    }

    @Override
    protected void initData() {
        myRow = new TimelineRow(0); // 创建普通的时间轴
        myRow.setTitle("第一期");
        myRow.setDescription("☞最美的锁骨");
        myRow.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        myRow.setBellowLineColor(Color.argb(255, 0, 0, 0)); // 设置时间轴底部的颜色
        myRow.setBellowLineSize(6); // 时间轴底部的宽度，与imageSize和imageStrokeSize相关
        myRow.setImageSize(60); // 时间轴中间小圆半径
        myRow.setBackgroundColor(getResources().getColor(R.color.white)); // 不带时间的时间轴节点图片的背景（要是drawable)颜色
        myRow.setBackgroundSize(60); // 不带时间的时间轴节点图片的背景（要是drawable)尺寸
        myRow.setDateColor(getResources().getColor(R.color.colorTitle)); // 时间文字的颜色
        myRow.setTitleColor(getResources().getColor(R.color.colorTitle)); // 标题文字的颜色
        myRow.setDescriptionColor(getResources().getColor(R.color.colorTitle)); // 描述文字的颜色

        // The same row object is added ten times, so all ten entries share one instance and any
        // later change to it shows in every row.
        for (int i = 0; i < 10; i++) {
            timelineRowsList.add(myRow);
        }

        // The adapter is bound at the end of initData using myListView, so initView must already
        // have run.
        ArrayAdapter<TimelineRow> myAdapter =
                new TimelineViewAdapter(mActivity, 0, timelineRowsList, false);
        myListView.setAdapter(myAdapter);
    }

    @Override
    protected void initClick() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_week_fragment00;
    }
}
