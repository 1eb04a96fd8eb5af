/*
 * One ranking row as plain fields: each value is stored and returned as given, with no conversion
 * or checks; the Strings stay null and ranking stays 0 until set.
 */
package com.wk.hemacar.main.tab4.sign;

/**
 * 签到排行: one row of the sign-in ranking; ranking is the drawable of the place badge.
 */
public class Sign {

    private String userId;
    private String name;    //手机号
    private String nickName;
    private String appkey;    //极光appkey
    /**
     * Kept as text rather than a number, so it is shown exactly as received.
     */
    private String day;    //连续签到天数
    /**
     * Holds a drawable resource id for the place badge, not the place number itself.
     */
    private int ranking;    //名次图标

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
