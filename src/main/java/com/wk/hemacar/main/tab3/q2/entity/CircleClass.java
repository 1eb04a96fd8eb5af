/*
 * Plain holder for one circle category: id, title, description, icon path and member count. All
 * are kept as strings exactly as set, with no checks.
 */
package com.wk.hemacar.main.tab3.q2.entity;

/**
 * 圈子分类: one circle category of the community tab.
 */
public class CircleClass {

    private String id;
    private String title;
    private String describe;
    private String iconUrl;
    /**
     * Stored as a string; this class does no arithmetic on it.
     */
    private String perNumber;    //人数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPerNumber() {
        return perNumber;
    }

    public void setPerNumber(String perNumber) {
        this.perNumber = perNumber;
    }
}
