/*
 * Holds the data TimelineViewAdapter reads for one node of the timeline, with a getter and setter
 * for each field and no logic of its own. Unset int fields read as 0, and the adapter treats 0 as
 * "keep the layout's colour" for the title and description texts.
 */
package com.wk.hemacar.widget.ctimelineview;

import android.graphics.Bitmap;

/**
 * 时间轴的一行: what TimelineViewAdapter draws for one node: the texts, the node image
 * and its background, the line below it (size in px), and the colours of the texts.
 */
public class TimelineRow {

    /**
     * When TimelineViewAdapter is built with orderTheList true, rows are sorted by this id,
     * smallest first; Collections.sort is stable, so equal ids keep their order.
     */
    private int id;
    private String title;
    private String description;
    private Bitmap image;    //节点图片
    /**
     * The adapter treats negative sizes as 0.
     */
    private int imageSize;    //节点图片尺寸
    private int backgroundColor;    //节点背景颜色
    /**
     * The node's diameter is the larger of this and imageSize: a background of 20 px with an image
     * of 30 px gives a 30 px node.
     */
    private int backgroundSize;    //节点背景尺寸
    /**
     * Also colours the top line of the next row, so the line between two nodes has the upper
     * node's colour.
     */
    private int bellowLineColor;    //底部线条颜色
    /**
     * Values below 1 px are drawn as 1 px.
     */
    private int bellowLineSize;    //底部线条宽度
    private int titleColor;
    private int descriptionColor;
    private int dateColor;    //时间文字颜色

    public TimelineRow(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundSize() {
        return backgroundSize;
    }

    public void setBackgroundSize(int backgroundSize) {
        this.backgroundSize = backgroundSize;
    }

    public int getBellowLineColor() {
        return bellowLineColor;
    }

    public void setBellowLineColor(int bellowLineColor) {
        this.bellowLineColor = bellowLineColor;
    }

    public int getBellowLineSize() {
        return bellowLineSize;
    }

    public void setBellowLineSize(int bellowLineSize) {
        this.bellowLineSize = bellowLineSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public int getDateColor() {
        return dateColor;
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
    }
}
