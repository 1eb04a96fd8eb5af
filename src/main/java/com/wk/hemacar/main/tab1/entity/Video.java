/*
 * Plain holder for one video URL string, with a getter and a setter.
 */
package com.wk.hemacar.main.tab1.entity;

public class Video {
    String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
