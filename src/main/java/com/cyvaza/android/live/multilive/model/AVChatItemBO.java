package com.cyvaza.android.live.multilive.model;

/**
 * Plain holder for one chat line; the list adapter reads only text.
 */
public class AVChatItemBO {
    public String text;
    public String senderUid;
    public boolean isSelf;
    public long time;
}
