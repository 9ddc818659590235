/*
 * Base of all whiteboard room messages: each subclass sets its type code in msg, holds the GUID of
 * a drawing step, and supplies length, encoding and action access. The static create methods turn
 * local drawing actions into outgoing messages. parse reads an incoming buffer's type and GUID,
 * hands the remaining bytes to the matching subclass parse, and then sets the GUID and a zero user
 * id on the result.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import com.cyvaza.android.live.whiteboard.bean.actions.WBDrawAction;
import com.cyvaza.android.live.whiteboard.bean.actions.WBPencilAction;

/**
 *  Message from network
 *
 */
public abstract class RoomMsg
{
    public long userId;
    /**
     * Type code set by each subclass constructor: 100 to 104 for drawing, 200 to 204 for control.
     */
    public int msg;
    public String GUID = new String();

    public long getUserId()
    {
        return userId;
    }

    public int getMsg()
    {
        return msg;
    }

    public void setMsg(int msg)
    {
        this.msg = msg;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public abstract int msgLength();

    public abstract int getMsgType();

    public String getGUID()
    {
        return GUID;
    }

    public void setGUID(String GUID)
    {
        // A GUID longer than 48 characters is cut to its first 47; one of exactly 48 is kept, and
        // a null argument throws.
        if(GUID.length() > 48)
            this.GUID = GUID.substring(0,47);
        else
            this.GUID = GUID;
    }

    public static RoomMsg createMsg(WBDrawAction action)
    {
        RoomMsg msg = null;

        // Only action type 0, the pencil, maps to a message; any other type returns null, and a
        // null action throws.
        switch (action.getActionType())
        {
            case 0:
            {
                WBPencilAction pencil = (WBPencilAction)action;

                msg = new RoomPencilMsg(pencil);
                break;
            }
        }

        return msg;
    }

    public static RoomMsg createRedrawMsg(WBDrawAction action)
    {
        RoomFrontMsg msg = new RoomFrontMsg(action);

        return msg;
    }

    public static RoomMsg createBkgImgChgMsg(String imageUrl)
    {
        RoomChangeBkgMsg msg = new RoomChangeBkgMsg(imageUrl);

        return msg;
    }

    public static RoomMsg createUndoMsg(WBDrawAction action)
    {
        RoomBackMsg msg = new RoomBackMsg(action);

        return msg;
    }

    public static RoomMsg createClearMsg()
    {
        RoomMsg msg = new RoomClearMsg();

        return msg;
    }

    public static  RoomMsg parse(byte[] buffer)
    {
        RoomMsg msg = null;

        // Reading begins at the message-type word, so the buffer must start there and not at the
        // protocol and length words that toBytes writes first.
        if(buffer == null || buffer.length < WBdefines.SIZEOFINT)
            return null;

        WBDataUtils dataUtil = new WBDataUtils(buffer);

        int msgtype = dataUtil.readInt();

        String guid = dataUtil.readString();

        // A GUID of 48 characters or more rejects the whole buffer.
        if(guid == null || guid.length() >= 48)
            return  null;

        int remainlen = buffer.length - dataUtil.getDataptr();
        // Only undo (201) and clear (203) may arrive with nothing after the GUID.
        if(remainlen < 0 || (remainlen == 0 && msgtype != 201 && msgtype != 203))
            return null;

        byte[] subbuffer = new byte[remainlen];

        System.arraycopy(buffer,dataUtil.getDataptr(),subbuffer,0,remainlen);

        // Unknown types match no case and leave msg null.
        switch (msgtype)
        {
            case 100:
                msg = RoomPencilMsg.parse(subbuffer);
                break;
            case 101:
                msg = RoomRectMsg.parse(subbuffer);
                break;
            case 102:
                msg = RoomEllipseMsg.parse(subbuffer);
                break;
            case 103:
                msg = RoomFillMsg.parse(subbuffer);
                break;
            case 104:
                msg = RoomTextMsg.parse(subbuffer);
                break;
            case 200:
                msg = RoomChangeToolMsg.parse(subbuffer);
                break;
            case 201:
                msg = RoomBackMsg.parse(subbuffer);
                break;
            case 202:
                msg = RoomFrontMsg.parse(subbuffer);
                break;
            case 203:
                msg = RoomClearMsg.parse(subbuffer);
                break;
            case 204:
                msg = RoomChangeBkgMsg.parse(subbuffer);
                break;
        }

        if(msg != null)
        {
            msg.setGUID(guid);
            // The parsed bytes hold no sender, so userId is set to 0.
            msg.setUserId(0);
        }

        return msg;
    }

    public abstract byte[] toBytes();

    public abstract WBDrawAction getAction();

}
