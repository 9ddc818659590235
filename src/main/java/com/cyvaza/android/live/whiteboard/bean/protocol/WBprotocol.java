/*
 * Describes the whiteboard wire format: each packet is a header of two ints, a message number then
 * a payload length, followed by that many payload bytes. A reader calls isMsgComplete on its
 * receive buffer first and only builds a MsgHeader once a whole packet is there; the constants are
 * the message numbers, with client and server codes sharing the same values.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

public class WBprotocol {
    /** 发消息HEADER */
    public static class MsgHeader
    {
        public int msg;
        public int len;
        /**
         * Reads msg then len from the front of buff, so buff must hold at least headerLength()
         * bytes.
         */
        public MsgHeader( byte[] buff )
        {
            WBDataUtils  a_DataInOut = new WBDataUtils(buff );

            msg = a_DataInOut.readInt( );
            len = a_DataInOut.readInt( );
        } // end of Constructor



        public static int headerLength()
        {
            return 8;
        }

        /**
         * Returns the whole packet size, header plus len, or -1 if the buffer is shorter. Example:
         * len 12 gives 20; a 25-byte buffer returns 20, leaving 5 bytes of a following packet, and
         * an 18-byte buffer returns -1.
         */
        public static int isMsgComplete( byte[] buffData )
        {
            if( buffData.length < 8 )
                return -1;

            WBDataUtils  a_DataInOut = new WBDataUtils(buffData );

            int					res, pktLen;

            a_DataInOut.readInt();      // 消息号
            pktLen = a_DataInOut.readInt();

            res = headerLength();

            res += pktLen;

            if( res > buffData.length )
            {
                return -1;		// 数据包不完全
            }
            return res;     // 可能有多余的一包数据
        }
    }

    public static final int S_MSG_LOGIN  = 1001;    /// 登录

    public static final int S_MSG_EXIT = 1002;    /// 退出

    public static final int S_MSG_CHAT = 1050;    /// 聊天消息, 传送消息的缺省协议
    public static final int S_MSG_DATA = 1100;		// 消息

    public static final int S_MSG_CLIENT_IN = 20001;			// 新用户进入

    public static final int S_MSG_CLIENT_OUT = 20002;			// 用户退出

    public static final int C_MSG_LOGIN = 1001;      //< 登陆请求 	客户端->服务器

    public static final int C_MSG_EXIT = 1002;       //< 退出请求 	客户端->服务器

    public static final int C_MSG_CHAT = 1050;       //< 聊天消息, 传送消息的缺省协议
    public static final int C_MSG_DATA = 1100;       //< 白板数据

    public static final int ROOM_MSG_PENCIL = 100;   // 铅笔工具
    public static final int ROOM_MSG_RECT = 101;     // 矩形
    public static final int ROOM_MSG_ELLIPSE = 102;  // 椭圆
    public static final int ROOM_MSG_FILL = 103;     // 填充
    public static final int ROOM_MSG_TEXT = 104;     // 文字

    public static final int ROOM_MSG_CHANGE_TOOL = 200;   // 切换工具
    public static final int ROOM_MSG_BACK = 201;          // 回退
    public static final int ROOM_MSG_FRONT = 202;         // 前进
    public static final int ROOM_MSG_CLEAR = 203;         // 重置
    public static final int ROOM_MSG_CHGBACKGROUND =204;  //切换白板背景图
    public static final int ROOM_MSG_SCROLL_TEXT = 300;   // 白板滚动消息

}
