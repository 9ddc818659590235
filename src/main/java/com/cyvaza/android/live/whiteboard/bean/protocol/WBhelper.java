/*
 * Builds the login packet: protocol word 1001, a length word, then three longs, so the length
 * field is 24 and the packet 32 bytes.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

import java.util.Arrays;

/**
 * Login packet builder
 *
 */
public class WBhelper
{
    public WBhelper()
    {
    }

    public byte[] constructLoginPacket(long myId, long teacherId, long whiteBoardId)
    {
        byte[] retBuffer = new byte[WBdefines.MAX_PACKET_SIZE];
        WBDataUtils dataUtil = new WBDataUtils(retBuffer);

        dataUtil.writeInt(1001);//protocol

        int lenbegin = dataUtil.getDataptr();
        dataUtil.writeInt(0);

        dataUtil.writeLong(myId);
        dataUtil.writeLong(whiteBoardId);
        // The longs go out as own id, whiteboard id, teacher id, an order that differs from the
        // parameter order.
        dataUtil.writeLong(teacherId);

        int packetEnd = dataUtil.getDataptr();
        dataUtil.setDataptr(lenbegin);
        dataUtil.writeInt(packetEnd - lenbegin - 4);

        // The copy trims the 10240-byte work buffer to the 32 bytes written.
        return  Arrays.copyOf(retBuffer, packetEnd);
    }
}
