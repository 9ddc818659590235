package com.cyvaza.android.live.multilive.model;

/**
 * Public fields for a chat payload: an integer type plus its text.
 */
public class AVChatJsonBO {

    /**
     * type : 1
     * text : ....
     */
    public int type;
    public String text;
}
