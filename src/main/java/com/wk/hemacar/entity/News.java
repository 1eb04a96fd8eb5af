/*
 * Plain holder of one news row, all kept as Strings. The getters and setters store and return the
 * values unchanged.
 */
package com.wk.hemacar.entity;

/**
 * 资讯: a news or article row; newsContent holds the HTML body (or the web url).
 */
public class News {

    private String id;
    private String title;
    private String remark;
    private String imgUrl;    //图片
    /**
     * The time is kept as text and is never parsed or reformatted here.
     */
    private String publishTime;    //发布时间
    private String newsContent;    //内容
    private String source;    //来源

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
