/*
 * Builds a fixed credit-score model and hands it to the SesameCreditPanel, which draws it.
 * initData depends on initView having stored the panel in its field first; otherwise setDataModel
 * would be called on null.
 */
package com.wk.hemacar.main.tab4.my_credit;

import android.text.Html;

import com.wk.hemacar.R;
import com.wk.hemacar.base.BaseActivity;
import com.wk.hemacar.main.tab4.my_credit.view.SesameCreditPanel;
import com.wk.hemacar.main.tab4.my_credit.view.SesameItemModel;
import com.wk.hemacar.main.tab4.my_credit.view.SesameModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 信用分
 */

public class CreditActivity extends BaseActivity {

    private SesameCreditPanel sesameCreditPanel;

    @Override
    protected void setOnCreateContentView() {
        setContentView(R.layout.activity_credit);
    }

    @Override
    protected void initView() {
        sesameCreditPanel = (SesameCreditPanel) findViewById(R.id.panel);
    }

    @Override
    protected void initData() {
        sesameCreditPanel.setDataModel(getData());
    }

    @Override
    protected void initClick() {

    }

    /**
     * The score comes from the string "29", parsed to 29. The first branch (<= 30) gives the
     * lowest assessment. The segment list splits 0..100 into four bands (0-30, 30-60, 60-80,
     * 80-100) that share their boundary values, while the assessment uses "<= upper", so 30 counts
     * as the first band. A score below 0 also takes the first branch, and a score above 100 gets
     * no assessment at all.
     */
    private SesameModel getData() {

        SesameModel model = new SesameModel();
        String intRandom = "29";
        int intfen = Integer.parseInt(intRandom);
        model.setUserTotal(intfen);
        if (intfen <= 30) {
            model.setAssess("信用较差");
        } else if (intfen > 30 && intfen <= 60) {
            model.setAssess("信用中等");
        } else if (intfen > 60 && intfen <= 80) {
            model.setAssess("信用良好");
        } else if (intfen > 80 && intfen <= 100) {
            model.setAssess("信用优秀");
        }
        model.setTotalMin(0);
        model.setTotalMax(100);
        model.setFirstText("信用分");
        String text = "玩转校园";

        model.setTopText(Html.fromHtml(text) + "");
        // formater is a field initialised when the activity is constructed, so it is ready here
        // even though it is declared below. new Date() is formatted as year.month.day.
        model.setFourText("评估时间:" + formater.format(new Date()));
        ArrayList<SesameItemModel> sesameItemModels = new ArrayList<>();
        SesameItemModel mItemModel350 = new SesameItemModel();
        mItemModel350.setArea("较差");
        mItemModel350.setMin(0);
        mItemModel350.setMax(30);
        sesameItemModels.add(mItemModel350);
        SesameItemModel mItemModel550 = new SesameItemModel();
        mItemModel550.setArea("中等");
        mItemModel550.setMin(30);
        mItemModel550.setMax(60);
        sesameItemModels.add(mItemModel550);
        SesameItemModel mItemModel600 = new SesameItemModel();
        mItemModel600.setArea("良好");
        mItemModel600.setMin(60);
        mItemModel600.setMax(80);
        sesameItemModels.add(mItemModel600);
        SesameItemModel mItemModel650 = new SesameItemModel();
        mItemModel650.setArea("优秀");
        mItemModel650.setMin(80);
        mItemModel650.setMax(100);
        sesameItemModels.add(mItemModel650);
        model.setSesameItemModels(sesameItemModels);

        return model;
    }

    private SimpleDateFormat formater = new SimpleDateFormat("yyyy.MM.dd");
}
