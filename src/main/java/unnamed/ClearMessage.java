/*
 * Clears the whiteboard as message type 201, with only the text as body. parse ignores its input
 * and returns a fresh instance. serialize writes the 1100 code, a length patched after writing,
 * the type and the text.
 */
package unnamed;

import com.cyvaza.android.live.whiteboard.bean.protocol.WBDataUtils;

//清空白板
public class ClearMessage extends WhiteBoardMessage {

    public ClearMessage(){
        type =  201;
    }

    public ClearMessage(BoardItem i){
        type =  201;
        if (i == null)
            return;
        // Only a type-0 item, the type StrokeData sets, passes its title on as the message text;
        // other types and null keep the text as it was.
        switch (i.getType()){
            case 0:
                setText(i.getTitle());
                break;
        }
    }

    public static WhiteBoardMessage parse(byte[] buf){
        return new ClearMessage();
    }

    @Override
    public BoardItem getPayload(){
        return null;
    }

    @Override
    public int getType(){
        return type;
    }

    public int getSize(){
        // One byte, three 4-byte ints and the text length; above 10240 serialize returns null.
        return 1 + 3 * Integer.SIZE / Byte.SIZE + text.length();
    }

    @Override
    public  byte[] serialize(){
        if (getSize() > 10240){
            return  null;
        }

        byte[] buf = new byte[10240];
        WBDataUtils pack = new WBDataUtils(buf);

        int sizePos = 0;
        pack.writeInt(1100);

        sizePos = pack.getDataptr();
        pack.writeInt(0);

        pack.writeInt(201);
        pack.writeString(text);

        int size = pack.getDataptr();
        pack.setDataptr(sizePos);
        // The stored length covers only the bytes written after the length field itself.
        pack.writeInt(size - sizePos - Integer.SIZE / Byte.SIZE);

        byte[] re = new byte[size];
        System.arraycopy(buf, 0, re, 0, size);
        return  re;
    }
}
