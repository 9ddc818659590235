/*
 * Wraps an array of IM messages; WBClassRoom receives it and scans each message for whiteboard
 * data.
 */
package com.cyvaza.android.live.whiteboard.bean.event;

import com.tencent.TIMMessage;

public class WBNetworkMessageEvent {
    private TIMMessage[] msgs;

    public TIMMessage[] getMsgs() {
        return msgs;
    }

    public void setMsgs(TIMMessage[] msgs) {
        this.msgs = msgs;
    }
}
