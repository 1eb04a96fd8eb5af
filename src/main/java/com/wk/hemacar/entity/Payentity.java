/*
 * Plain holder of one top-placement option. Every value is a String, so callers parse price,
 * integral and buyDay, e.g. "9.9" or "30", before doing any arithmetic.
 */
package com.wk.hemacar.entity;

/**
 * 置顶价格: one top-placement option; price and integral are numeric strings.
 */
public class Payentity {

    private String id;
    private String integral;    //所需积分
    private String price;    //价格
    /**
     * A count of days kept as text.
     */
    private String buyDay;    //天数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyDay() {
        return buyDay;
    }

    public void setBuyDay(String buyDay) {
        this.buyDay = buyDay;
    }
}
