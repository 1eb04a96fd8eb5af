package com.wk.hemacar.main.tab4.my_credit.view;

/**
 * 信用分仪表盘的一段: the band from min to max with its name (e.g. 较差 for 0–30).
 */
public class SesameItemModel {

    private String area;
    /**
     * min and max are on the same scale as SesameModel's totalMin..totalMax and userTotal.
     */
    private int min;
    private int max;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
