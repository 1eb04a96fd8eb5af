package com.wk.hemacar.main.main_detection.addcar;

/**
 * 车辆图片位: one photo slot of the add-car wizard. defaultImgUrl is the sample picture until
 * a photo is taken, then the local file path (under FileUtils.SDPATH) like imgUrl.
 */
public class Img {

    /**
     * Boxed Long, so it can be null when the slot has no server id; compare ids with equals, not
     * ==.
     */
    private Long itemId;
    private String imgTitle;    //图片标题
    /**
     * Null until a photo is taken for this slot; it then holds the same local file path that
     * defaultImgUrl is switched to.
     */
    private String imgUrl;    //图片地址
    private String defaultImgUrl;    //默认图片地址
    private Long defaultImgId;    //默认图片id

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDefaultImgUrl() {
        return defaultImgUrl;
    }

    public void setDefaultImgUrl(String defaultImgUrl) {
        this.defaultImgUrl = defaultImgUrl;
    }

    public Long getDefaultImgId() {
        return defaultImgId;
    }

    public void setDefaultImgId(Long defaultImgId) {
        this.defaultImgId = defaultImgId;
    }
}
