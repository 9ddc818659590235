/*
 * Wraps an arbitrary byte array as whiteboard message type 202. parse copies a received buffer
 * into a new instance. serialize frames it as the 1100 code, a length field, the type, the text
 * and the raw bytes. The length is first written as 0 and patched once the body is written.
 */
package unnamed;

import com.cyvaza.android.live.whiteboard.bean.protocol.WBDataUtils;

//任意的二进制数据
public class BinaryMessage extends WhiteBoardMessage {

    protected byte[] data;

    public BinaryMessage(){
        type = 202;
    }

    public static WhiteBoardMessage parse(byte[] buf){
        BinaryMessage re = new BinaryMessage();
        re.setData(buf);
        return  re;
    }

    @Override
    public BoardItem getPayload(){
        return null;
    }

    @Override
    public int getType(){
        return type;
    }

    public void setData(byte[] dat){
        if (dat == null){
            return;
        }

        // Keeps its own copy, so later changes to the caller's array do not reach this message; a
        // null argument leaves the previous data in place.
        data = null;
        data = new byte[dat.length];
        System.arraycopy(dat, 0, data, 0, dat.length);
    }

    public int getSize(){
        // Estimate compared with the 10240-byte buffer in serialize: one byte, three 4-byte ints,
        // the text length and the data length.
        return 1 + 3 * Integer.SIZE / Byte.SIZE + text.length() + data.length;
    }

    @Override
    public  byte[]  serialize(){
        if (getSize() > 10240){
            return  null;
        }

        byte[] buf = new byte[10240];
        WBDataUtils pack = new WBDataUtils(buf);

        int sizePos = 0;
        pack.writeInt(1100);

        // Remembers where the length int starts, so it can be overwritten once the body size is
        // known.
        sizePos = pack.getDataptr();
        pack.writeInt(0);

        pack.writeInt(202);
        pack.writeString(text);

        pack.writeDirect(data, data.length);

        int size = pack.getDataptr();
        pack.setDataptr(sizePos);
        // Stores only the bytes after the length field, e.g. a field at offset 4 and a body ending
        // at 30 store 30 - 4 - 4 = 22.
        pack.writeInt(size - sizePos - Integer.SIZE / Byte.SIZE);

        byte[] re = new byte[size];
        System.arraycopy(buf, 0, re, 0, size);
        return re;
    }

    public byte[] getData(){
        return data;
    }
}
