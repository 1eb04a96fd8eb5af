/*
 * Plain holder for the dial: each setter stores its value as given, with no checks between fields.
 * The ints stay 0 and the Strings and the list stay null until they are set.
 */
package com.wk.hemacar.main.tab4.my_credit.view;

import java.util.ArrayList;

/**
 * 信用分仪表盘的数据: the user's score on the scale totalMin..totalMax, its assessment, the
 * texts around the dial and the bands the scale is split into.
 */
public class SesameModel {

    private int userTotal;    //用户分数
    /**
     * Bounds of the whole scale; nothing here checks that totalMin is below totalMax or that
     * userTotal lies between them.
     */
    private int totalMin;
    private int totalMax;
    private String assess;    //评价, e.g. 信用较差
    private String firstText;    //分数上方的文字
    private String topText;    //表盘顶部的文字
    private String fourText;    //评估时间
    /**
     * Kept by reference: the list given to setSesameItemModels is the same object
     * getSesameItemModels returns, so a change made through either is seen by both.
     */
    private ArrayList<SesameItemModel> sesameItemModels;

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public int getTotalMin() {
        return totalMin;
    }

    public void setTotalMin(int totalMin) {
        this.totalMin = totalMin;
    }

    public int getTotalMax() {
        return totalMax;
    }

    public void setTotalMax(int totalMax) {
        this.totalMax = totalMax;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getFourText() {
        return fourText;
    }

    public void setFourText(String fourText) {
        this.fourText = fourText;
    }

    public ArrayList<SesameItemModel> getSesameItemModels() {
        return sesameItemModels;
    }

    public void setSesameItemModels(ArrayList<SesameItemModel> sesameItemModels) {
        this.sesameItemModels = sesameItemModels;
    }
}
