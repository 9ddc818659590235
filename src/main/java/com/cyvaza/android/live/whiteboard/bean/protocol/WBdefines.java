/*
 * Protocol constants: primitive field sizes in bytes and the largest packet, 10 * 1024 = 10240
 * bytes, which sizes every packet buffer built here.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

/**
 * Protocol Definition
 *
 */
public class WBdefines
{
    public static final int RELEASE_TIMEOUT = 60;

    public static final int SIZEOFLONG = 8;
    public static final int SIZEOFINT = 4;
    public static final int SIZEOFSHORT = 2;
    public static final int SIZEOFBOOLEAN = 1;
    public static final int SIZEOFBYTE = 1;

    public static final int MAX_PACKET_SIZE = 10 * 1024;

    public  static  class _RoomPoint
    {
        public double x = 0,y = 0;
    }
}
