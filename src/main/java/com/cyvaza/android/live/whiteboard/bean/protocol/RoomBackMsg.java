/*
 * Builds and reads undo messages, type 201, whose only payload is a GUID. The action constructor
 * takes the GUID from an action, and toBytes frames it for sending. parse returns an empty
 * message, and RoomMsg.parse sets the GUID on it afterwards.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import com.cyvaza.android.live.whiteboard.bean.actions.WBDrawAction;

/**
 * Back operation
 *
 */
public class RoomBackMsg extends RoomMsg
{
    public RoomBackMsg()
    {
        msg = 201;
    }

    public RoomBackMsg(WBDrawAction action)
    {
        msg = 201;
        if(action != null)
        {
            // Only action type 10 supplies a GUID; any other type, or a null action, leaves GUID
            // at its initial value.
            switch(action.getActionType())
            {
                case 10:
                    setGUID(action.getGUID());
                    break;
            }
        }
    }

    public int msgLength()
    {
        int retlen = 0;

        retlen += 8;// user + msgtype
        retlen += 4;// datalength
        // The value returned is the GUID length plus 13, e.g. 23 for a ten-character GUID; toBytes
        // only compares it with MAX_PACKET_SIZE.
        retlen = GUID.length() + 12 + 1;

        return retlen;
    }

    public int getMsgType()
    {
        return msg;
    }

    public  WBDrawAction getAction()
    {
        return null;
    }

    public static RoomMsg parse(byte[] buffer)
    {
        RoomBackMsg msg = new RoomBackMsg();

        return msg;
    }

    public byte[] toBytes()
    {
        byte[] ret;

        if(msgLength() > WBdefines.MAX_PACKET_SIZE)
        {
            ret = null;
        }
        else
        {
            byte[] buffer = new byte[WBdefines.MAX_PACKET_SIZE];
            WBDataUtils dataUtil = new WBDataUtils(buffer);

            dataUtil.writeInt(1100);//protocol

            int lenbegin = dataUtil.getDataptr();
            dataUtil.writeInt(0);

            dataUtil.writeInt(201);

            dataUtil.writeString(GUID);

            int packLength = dataUtil.getDataptr();
            dataUtil.setDataptr(lenbegin);

            // The length word counts the bytes after it: for GUID "abc" the packet is 16 bytes and
            // the field holds 8, the type word plus "abc" and its terminator.
            dataUtil.writeInt(packLength - lenbegin - 4);
            ret = new byte[packLength];
            System.arraycopy(buffer, 0, ret, 0, packLength);
        }

        return ret;
    }
}
