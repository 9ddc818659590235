/*
 * Stands for message type 103 but carries no data: its length is 0, it has no action, and both
 * parse and toBytes return null, so RoomMsg.parse yields null for this type.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import com.cyvaza.android.live.whiteboard.bean.actions.WBDrawAction;

/**
 * FillMsg
 *
 *  Not implemented
 */
public class RoomFillMsg extends RoomMsg
{
    public RoomFillMsg()
    {
        msg = 103;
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
