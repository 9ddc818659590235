/*
 * Reads and writes big-endian ints, shorts and longs, zero-terminated strings and length-prefixed
 * byte blocks over one caller-supplied array. Reads and writes share a single position. Each call
 * starts at dataptr and moves it past what it handled, so fields must be read in the order they
 * were written. The packet builders also move dataptr back to patch a length word after writing
 * the body. Only readString and readData check bounds; the other calls throw
 * ArrayIndexOutOfBoundsException when they run past the array.
 */
package com.cyvaza.android.live.whiteboard.bean.protocol;

/**
 * Basic data converter
 *
 */
public class WBDataUtils
{
    /**
     * Caps reads: strings scan at most BUF_SIZE - 300 bytes, and data blocks may be at most
     * BUF_SIZE - 100 bytes.
     */
    public static final int BUF_SIZE = 8192;
    protected byte[] data;
    protected int dataptr;// the ptr to read and write

    public WBDataUtils(byte[] buffer)
    {
        // The array is used directly, not copied, so callers see every write.
        data = buffer;
        dataptr = 0;
    }

    public int getDataptr()
    {
        return dataptr;
    }

    public void setDataptr(int dataptr)
    {
        this.dataptr = dataptr;
    }

    public int readInt()
    {
        // Most significant byte first: bytes 00 00 04 4C give 1100.
        int ret = (   ((data[dataptr++] & 0xff) << 24)
                +((data[dataptr++] & 0xff) << 16)
                +((data[dataptr++] & 0xff) << 8)
                +(data[dataptr++] & 0xff));

        return ret;
    }

    public short readShort()
    {
        int ret = (   ((data[dataptr++] & 0xff) << 8)
                +(data[dataptr++] & 0xff));

        // The cast keeps the sign: bytes FF FF give -1.
        return (short)ret;
    }

    public long readLong()
    {
        long ret = (   ((long)(data[dataptr++] & 0xff) << 56)
                +((long)(data[dataptr++] & 0xff) << 48)
                +((long)(data[dataptr++] & 0xff) << 40)
                +((long)(data[dataptr++] & 0xff) << 32)
                +((long)(data[dataptr++] & 0xff) << 24)
                +((long)(data[dataptr++] & 0xff) << 16)
                +((long)(data[dataptr++] & 0xff) << 8)
                +(long)(data[dataptr++] & 0xff));

        return ret;
    }

    public String readString()
    {
        int cnt = 0;

        // An out-of-range position returns null without moving dataptr.
        if(dataptr < 0 || dataptr >= data.length)
            return null;

        int limit = data.length - dataptr;

        // Scans to the zero terminator or the array end, whichever comes first.
        while(cnt < limit && data[dataptr + cnt] != 0)
        {
            if(++cnt > BUF_SIZE - 300)
                break;
        }

        if(cnt > limit)
            cnt = limit;

        byte[] strbytes = new byte[cnt];

        System.arraycopy(data,dataptr, strbytes,0,cnt);

        // Steps past the terminator, but never beyond the array end when the string runs to the
        // last byte.
        dataptr += Math.min(cnt + 1, limit);

        String s = null;

        try
        {
            s = new String(strbytes,"UTF-8");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            s = null;
        }

        return s;
    }

    public byte[] readData()
    {
        // The length prefix is consumed even when the block is then rejected.
        int datalen = readInt();

        // A negative length, a length over 8092 or one running past the array gives null.
        if(datalen < 0 || datalen > BUF_SIZE - 100)
            return null;

        if(dataptr < 0 || datalen > data.length - dataptr)
            return null;

        byte[] retData = new byte[datalen];

        System.arraycopy(data,dataptr, retData,0,datalen);

        dataptr += datalen;

        return retData;
    }

    public void writeInt(int v)
    {
        data[dataptr++] = (byte)((v >> 24) & 0xff);
        data[dataptr++] = (byte)((v >> 16) & 0xff);
        data[dataptr++] = (byte)((v >> 8) & 0xff);
        data[dataptr++] = (byte)((v >> 0) & 0xff);
    }

    public void writeShort(short v)
    {
        data[dataptr++] = (byte)((v >> 8) & 0xff);
        data[dataptr++] = (byte)((v >> 0) & 0xff);
    }

    public void writeLong(long v)
    {
        data[dataptr++] = (byte)((v >> 56) & 0xff);
        data[dataptr++] = (byte)((v >> 48) & 0xff);
        data[dataptr++] = (byte)((v >> 40) & 0xff);
        data[dataptr++] = (byte)((v >> 32) & 0xff);
        data[dataptr++] = (byte)((v >> 24) & 0xff);
        data[dataptr++] = (byte)((v >> 16) & 0xff);
        data[dataptr++] = (byte)((v >> 8) & 0xff);
        data[dataptr++] = (byte)((v >> 0) & 0xff);
    }

    public void writeString(String v)
    {
        // getBytes uses the platform default charset.
        byte[] strbyte = v.getBytes();

        System.arraycopy(strbyte, 0,data, dataptr,strbyte.length);
        dataptr += strbyte.length;

        // The terminator lets readString find the end of the string.
        data[dataptr] = 0;
        dataptr += 1;
    }

    public void writeData(byte[] v)
    {
        writeInt(v.length);

        System.arraycopy(v,0,data, dataptr,v.length);
        dataptr += v.length;
    }

    /**
     * Unlike writeData, no length prefix is written, so the reader must know the size.
     */
    public void writeDirect(byte[] v, int vlen)
    {
        System.arraycopy(v,0,data, dataptr,vlen);
        dataptr += vlen;
    }

    public static byte[] copyBytes(byte[] src,int srcoff,int copylen)
    {
        byte[] newb;

        // A negative offset becomes 0, and the length is clamped to what remains: for a 10-byte
        // source, offset 8 and length 5 copy 2 bytes, and nothing left gives an empty array.
        if(srcoff < 0)
            srcoff = 0;

        if(copylen + srcoff > src.length)
            copylen = src.length - srcoff;

        if(copylen <= 0)
            newb = new byte[0];
        else
        {
            newb = new byte[copylen];
            System.arraycopy(src,srcoff,newb, 0,copylen);
        }

        return newb;
    }
}
