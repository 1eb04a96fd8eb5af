/*
 * Plain data holder for one banner entry: an id, a title, two picture fields, a link and a jump
 * mode, each with a getter and setter and no logic of its own.
 */
package com.wk.hemacar.widget.banner;

/**
 * 轮播图: one banner. jumpTurn 0 opens webUrl in the H5 page.
 */
public class Banners {

    private String dbid;    //itemId
    private String title;
    private String image;    //图片
    private String picUrl;    //图片
    private String webUrl;    //链接
    /**
     * An unset jumpTurn reads as 0, the value the class comment ties to opening webUrl.
     */
    private int jumpTurn;    //跳转方式

    public String getDbid() {
        return dbid;
    }

    public void setDbid(String dbid) {
        this.dbid = dbid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getJumpTurn() {
        return jumpTurn;
    }

    public void setJumpTurn(int jumpTurn) {
        this.jumpTurn = jumpTurn;
    }
}
