/*
 * Pencil strokes, type 100, wrapping a WBPencilAction. The action constructor clones the stroke
 * and takes its GUID. toBytes writes the GUID, then width, type and colour as ints, screen size as
 * shorts, a point count and each point as two shorts. parse reads the same fields back from the
 * payload after the GUID into a new action.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import com.cyvaza.android.live.whiteboard.bean.actions.WBDrawAction;
import com.cyvaza.android.live.whiteboard.bean.actions.WBPencilAction;

/**
 *  GUID + pensize + pentype + color + screenwidth + screenheight
 * + pointcount + points
 */
public class RoomPencilMsg extends RoomMsg
{
    /**
     * The action constructor replaces this with a clone, so later edits to the caller's stroke do
     * not change the message.
     */
    protected WBPencilAction action = new WBPencilAction();

    public RoomPencilMsg()
    {
        msg = 100;
    }

    public RoomPencilMsg(WBPencilAction action)
    {
        msg = 100;
        this.action = (WBPencilAction)action.clone();
        setGUID(this.action.getGUID());
    }

    public int msgLength()
    {
        int retlen = 0;

        retlen += 8;// user + msgtype
        retlen += 4;// datalength
        // Result is the GUID length plus 13, plus 20 fixed bytes, plus 4 per point; a 10-character
        // GUID and 3 points give 23 + 20 + 12 = 55.
        retlen = GUID.length() + 12 + 1;
        retlen += 4;//width
        retlen += 4;//pentype
        retlen += 4;//color
        retlen += 2;//screenwidth
        retlen += 2;//screenheight
        retlen += 4;//pointcount
        retlen += 2 * 2 * action.getPointCount();

        return retlen;
    }

    public int getMsgType()
    {
        return msg;
    }

    public  WBDrawAction getAction()
    {
        return action;
    }

    public static RoomMsg parse(byte[] buffer)
    {
        RoomPencilMsg msg = null;

        int bufflen = buffer.length;

        // The 20 bytes cover the fixed fields: three ints, two shorts and the count int; bufflen
        // then holds the bytes left for points.
        if(bufflen < 20)
            return null;
        else
            bufflen -= 20;

        msg = new RoomPencilMsg();
        WBPencilAction pencil = (WBPencilAction)msg.getAction();
        WBDataUtils dataUtil = new WBDataUtils(buffer);

        pencil.setWidth(dataUtil.readInt());
        pencil.setType(dataUtil.readInt());
        pencil.setColor(dataUtil.readInt());
        pencil.setScreenWidth(dataUtil.readShort());
        pencil.setScreenHeight(dataUtil.readShort());

        int count =  dataUtil.readInt();

        // Each point takes 4 bytes, so a 28-byte buffer (8 left) accepts at most 2 points; a
        // negative or larger count rejects the whole message.
        if(count < 0 || count > bufflen / (2 * 2))
            return null;

        for(int k = 0;k < count;k++)
        {
            pencil.addPoint(dataUtil.readShort(),dataUtil.readShort());
        }

        return msg;
    }

    public byte[] toBytes()
    {
        byte[] ret = null;

        RoomPencilMsg pencilmsg = this;
        WBPencilAction pencilaction = (WBPencilAction)pencilmsg.getAction();

        do
        {
            if(pencilaction == null)
                break;

            // A stroke whose computed size exceeds MAX_PACKET_SIZE gives null.
            if(msgLength() > WBdefines.MAX_PACKET_SIZE)
                break;

            byte[] buffer = new byte[WBdefines.MAX_PACKET_SIZE];
            WBDataUtils dataUtil = new WBDataUtils(buffer);

            dataUtil.writeInt(1100);//protocol

            int lenbegin = dataUtil.getDataptr();
            dataUtil.writeInt(0);

            dataUtil.writeInt(100);

            dataUtil.writeString(GUID);
            dataUtil.writeInt(pencilaction.getWidth());
            dataUtil.writeInt(pencilaction.getType());
            dataUtil.writeInt(pencilaction.getColor());
            dataUtil.writeShort(pencilaction.getScreenWidth());
            dataUtil.writeShort(pencilaction.getScreenHeight());
            dataUtil.writeInt(pencilaction.getPointCount());

            // Points are written in stored order, x then y, matching the read loop in parse.
            for(int k = 0;k < pencilaction.getPointCount();k++)
            {
                short[] posarr = pencilaction.getPoint(k);
                dataUtil.writeShort(posarr[0]);
                dataUtil.writeShort(posarr[1]);
            }

            int packLength = dataUtil.getDataptr();
            dataUtil.setDataptr(lenbegin);

            dataUtil.writeInt(packLength - lenbegin - 4);
            ret = new byte[packLength];
            System.arraycopy(buffer, 0, ret, 0, packLength);

        }while(false);

        return ret;
    }
}
