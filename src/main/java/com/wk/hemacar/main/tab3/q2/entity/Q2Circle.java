/*
 * Holds one circle post built from a server list record: its author as a User, title, body, image,
 * creation time as a plain string, praise, comment and visit counters, a praised flag and several
 * status fields. It is a plain bean whose getters and setters store and return values without
 * checks or conversion, so until set, strings are null, numbers 0 and flags false.
 */
package com.wk.hemacar.main.tab3.q2.entity;

import com.wk.hemacar.entity.User;

public class Q2Circle {

    private String circleId;
    /**
     * Author of the post; the list fragments build a fresh User for each record from the nested
     * platUserModel and attach it here.
     */
    private User user;
    private String circleTitle;
    /**
     * Kept exactly as the server's createDate string; nothing here parses or formats it.
     */
    private String circleCreatTime;
    private String circleContent;
    private String circleImg;
    /**
     * Despite its name, the list fragments store the server's praiseNum here, 0 when the key is
     * absent.
     */
    private int circleTopNumber;
    /**
     * Comment and visit counts are filled from commentNum and readingNum as longs, 0 when the keys
     * are absent.
     */
    private long circleCommentNumber;
    private long circleVisitNumber;
    private String circleLocation;
    /**
     * The fragments set this true only when praiseFlag is present and true.
     */
    private boolean flagPraises;//是否已经赞过
    private int isHot;
    private long buyTime;
    /**
     * Copied unchanged from the server's isHide integer, 0 when the key is absent; no meaning is
     * applied to it here.
     */
    private int isHide;

    private String updateDate;
    private String nowdateDate;//现在时间

    public boolean isFlagPraises() {
        return flagPraises;
    }

    public String getNowdateDate() {
        return nowdateDate;
    }

    public void setNowdateDate(String nowdateDate) {
        this.nowdateDate = nowdateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setFlagPraises(boolean flagPraises) {
        this.flagPraises = flagPraises;
    }



    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public void setCircleTitle(String circleTitle) {
        this.circleTitle = circleTitle;
    }

    public String getCircleCreatTime() {
        return circleCreatTime;
    }

    public void setCircleCreatTime(String circleCreatTime) {
        this.circleCreatTime = circleCreatTime;
    }

    public String getCircleContent() {
        return circleContent;
    }

    public void setCircleContent(String circleContent) {
        this.circleContent = circleContent;
    }

    public String getCircleImg() {
        return circleImg;
    }

    public void setCircleImg(String circleImg) {
        this.circleImg = circleImg;
    }

    public int getCircleTopNumber() {
        return circleTopNumber;
    }

    public void setCircleTopNumber(int circleTopNumber) {
        this.circleTopNumber = circleTopNumber;
    }

    public long getCircleCommentNumber() {
        return circleCommentNumber;
    }

    public void setCircleCommentNumber(long circleCommentNumber) {
        this.circleCommentNumber = circleCommentNumber;
    }

    public long getCircleVisitNumber() {
        return circleVisitNumber;
    }

    public void setCircleVisitNumber(long circleVisitNumber) {
        this.circleVisitNumber = circleVisitNumber;
    }

    public String getCircleLocation() {
        return circleLocation;
    }

    public void setCircleLocation(String circleLocation) {
        this.circleLocation = circleLocation;
    }


}
