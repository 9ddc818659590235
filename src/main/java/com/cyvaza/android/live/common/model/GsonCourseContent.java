/*
 * Plain holder for one course content item with image, message and video strings; Gson can fill
 * the private fields directly by name.
 */
package com.cyvaza.android.live.common.model;

public class GsonCourseContent {

    private String image;
    private String msg;
    private String video;

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImage() {
        return image;
    }

    public String getMsg() {
        return msg;
    }

    public String getVideo() {
        return video;
    }
}
