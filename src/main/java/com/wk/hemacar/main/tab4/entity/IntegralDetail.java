package com.wk.hemacar.main.tab4.entity;

/**
 * 积分 / 余额明细: one row of the coin or balance history. type tells income from spending
 * in the balance list; integral is the amount, yue the balance after it.
 */
public class IntegralDetail {

    /**
     * Tells income from spending; integral holds the amount and yue the balance after it, both as
     * text.
     */
    private int type;
    private String integral;    //数额
    private String describe;    //说明
    private String createDate;
    private String yue;    //余额

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }
}
