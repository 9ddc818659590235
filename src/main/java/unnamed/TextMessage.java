/*
 * Text message of type 204. serialize writes the 1100 code, a patched length, the type, the text
 * field and then the content, with null or empty content written as an empty string. parse treats
 * all but the last byte of the buffer as UTF-8 content. It returns null for a null or empty buffer
 * or when decoding fails.
 */
package unnamed;

import com.cyvaza.android.live.whiteboard.bean.protocol.WBDataUtils;
import android.text.TextUtils;

//文本消息
public class TextMessage extends WhiteBoardMessage {

    protected String content = null;

    public TextMessage(){
        this(null);
    }

    public TextMessage(String t){
        type = 204;
        content = t;
    }

    public static WhiteBoardMessage parse(byte[] buf){
        TextMessage msg = null;
        if (buf == null || buf.length == 0){
            return null;
        }
        try {
            int len = buf.length;
            // Drops the final byte, so a one-byte buffer gives empty content.
            byte[] data = new byte[len - 1];
            System.arraycopy(buf, 0, data, 0, data.length);
            String t = new String(data, "UTF-8");
            msg = new TextMessage(t);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return msg;
    }

    @Override
    public BoardItem getPayload(){
        return null;
    }

    @Override
    public int getType(){
        return type;
    }

    //文本内容
    public String getContent(){
        return content;
    }

    @Override
    public byte[]  serialize(){
        if (getSize() > 10240){
            return  null;
        }

        String txt = getContent();

        byte[] buf = new byte[10240];
        WBDataUtils pack = new WBDataUtils(buf);

        pack.writeInt(1100);
        int sizePos = pack.getDataptr();
        pack.writeInt(0);
        pack.writeInt(204);
        pack.writeString(text);

        //要发送的文本, utf-8编码
        if (TextUtils.isEmpty(txt)){
            pack.writeString("");
        }else {
            pack.writeString(txt);
        }

        int size = pack.getDataptr();
        pack.setDataptr(sizePos);
        pack.writeInt(size - sizePos - Integer.SIZE / Byte.SIZE);

        byte[] re = new byte[size];
        System.arraycopy(buf, 0, re, 0, size);
        return re;
    }

    public int getSize(){
        // Counts characters, not encoded bytes, plus three 4-byte ints and 2, e.g. a 3-character
        // text and 10-character content give 3 + 10 + 12 + 2 = 27.
        return text.length() + (content == null ? 0 : content.length()) + Integer.SIZE / Byte.SIZE * 3 + 2;
    }

}
