/*
 * Carries a background image URL as message type 204. toBytes frames the GUID and then the URL,
 * each zero-terminated. parse turns the whole payload after the GUID into the URL and leaves the
 * GUID to RoomMsg.parse.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import com.cyvaza.android.live.whiteboard.bean.actions.WBDrawAction;

/**
 * ChangeBackground message
 *
 */
public class RoomChangeBkgMsg extends RoomMsg
{
    protected String imageUrl;

    public  RoomChangeBkgMsg()
    {
        msg = 204;
    }

    public RoomChangeBkgMsg(String imageUrl)
    {
        msg = 204;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        // A null argument keeps the current URL instead of clearing it.
        if(imageUrl != null)
            this.imageUrl = imageUrl;
    }

    public int msgLength()
    {
        int retlen = 0;

        retlen += 8;// user + msgtype
        retlen += 4;// datalength
        // Counts the GUID length plus 13; the URL's size is bounded separately in toBytes.
        retlen = GUID.length() + 12 + 1;

        return retlen;
    }

    public int getMsgType()
    {
        return msg;
    }

    public WBDrawAction getAction()
    {
        return null;
    }

    public static RoomMsg parse(byte[] buffer)
    {
        RoomChangeBkgMsg msg = null;

        try
        {
            // Every remaining byte becomes part of the URL; a decoding exception is printed and
            // the method returns null.
            String imageUrl = new String(buffer,"UTF-8");
            msg = new RoomChangeBkgMsg(imageUrl);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            msg = null;
        }

        return msg;
    }

    public byte[] toBytes()
    {
        byte[] ret = null;

        // The do/while(false) lets each check break out with ret still null.
        do
        {
            if(msgLength() > WBdefines.MAX_PACKET_SIZE)
            {
                break;
            }

            String imageUrl = getImageUrl();
            // A null URL, an empty one or one longer than 980 characters produces no packet.
            if(imageUrl == null || imageUrl.length() <= 0 || imageUrl.length() > 980)
            {
                break;
            }

            byte[] buffer = new byte[WBdefines.MAX_PACKET_SIZE];
            WBDataUtils dataUtil = new WBDataUtils(buffer);

            dataUtil.writeInt(1100);//protocol

            int lenbegin = dataUtil.getDataptr();
            dataUtil.writeInt(0);

            dataUtil.writeInt(204);

            dataUtil.writeString(GUID);

            dataUtil.writeString(imageUrl);

            int packLength = dataUtil.getDataptr();
            dataUtil.setDataptr(lenbegin);

            // The length word holds the bytes after it: the type word, the GUID with its
            // terminator and the URL with its terminator.
            dataUtil.writeInt(packLength - lenbegin - 4);
            ret = new byte[packLength];
            System.arraycopy(buffer, 0, ret, 0, packLength);
        } while(false);

        return ret;
    }
}
