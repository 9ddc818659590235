/*
 * Redo messages, type 202. Built from an action, a message carries that action's GUID; parsed from
 * the network, it keeps the raw payload bytes that follow the GUID. toBytes writes the GUID and
 * then any stored payload unchanged, so a parsed message re-encodes with its payload intact.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import com.cyvaza.android.live.whiteboard.bean.actions.WBDrawAction;

/**
 * Front operation
 *
 */
public class RoomFrontMsg extends RoomMsg
{
    protected byte[] mActionBuffer;

    public RoomFrontMsg()
    {
        msg = 202;
    }

    public RoomFrontMsg(WBDrawAction action)
    {
        msg = 202;
        if(action != null)
        {
            // Only action type 11 supplies the GUID; other types leave it at its initial value.
            switch(action.getActionType())
            {
                case 11:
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
        // Returns the GUID length plus 13; the stored payload does not enter this figure.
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
        RoomFrontMsg msg = new RoomFrontMsg();
        // setActionBuffer copies the bytes, so later changes to the caller's array do not reach
        // this message.
        msg.setActionBuffer(buffer);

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

            dataUtil.writeInt(202);

            dataUtil.writeString(GUID);

            // The payload goes out with no length prefix, so a reader takes everything after the
            // GUID, as parse does.
            if(mActionBuffer != null) dataUtil.writeDirect(mActionBuffer,mActionBuffer.length);

            int packLength = dataUtil.getDataptr();
            dataUtil.setDataptr(lenbegin);

            dataUtil.writeInt(packLength - lenbegin - 4);
            ret = new byte[packLength];
            System.arraycopy(buffer, 0, ret, 0, packLength);
        }

        return ret;
    }

    public void setActionBuffer(byte[] buffer)
    {
        // A null buffer leaves any earlier payload in place.
        if(buffer != null)
        {
            mActionBuffer = null;
            mActionBuffer = new byte[buffer.length];

            System.arraycopy(buffer, 0, mActionBuffer, 0, buffer.length);
        }
    }

    public byte[] getActionBuffer()
    {
        // Returns the stored array itself, not a copy.
        return mActionBuffer;
    }
}
