/*
 * Stands for message type 101 but carries no data: its length is 0, it has no action, and both
 * parse and toBytes return null, so RoomMsg.parse yields null for this type.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import com.cyvaza.android.live.whiteboard.bean.actions.WBDrawAction;

/**
 * RectMsg
 *
 */
public class RoomRectMsg extends RoomMsg
{
    public RoomRectMsg()
    {
        msg = 101;
    }

    public int msgLength()
    {
        return  0;
    }

    public int getMsgType()
    {
        return msg;
    }

    public  WBDrawAction getAction()
    {
        return null;
    }

    public static RoomRectMsg parse(byte[] buffer)
    {
        return null;
    }

    public byte[] toBytes()
    {
        return null;
    }
}
