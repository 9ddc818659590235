/*
 * Event payload pairing an image URL string with the object that sent it; both fields are public
 * and also have getters and setters.
 */
package com.cyvaza.android.live.whiteboard.bean.event;

public class WBBkgImgUrlEvent {
    public String imgUrl;
    public Object sender;

    public String getImgUrl() {
        return imgUrl;
    }

    public Object getSender() {
        return sender;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }
}
