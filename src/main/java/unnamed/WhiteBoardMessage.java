/*
 * Turns whiteboard wire data into message objects and builds outgoing messages from board items,
 * text or a heartbeat. parseMessage reads a type number and a sender string, and hands the bytes
 * that follow to the parse method of the subclass chosen by that number. It then stamps the result
 * with the sender, which setText also copies as the title of the payload item.
 */
package unnamed;

import com.cyvaza.android.live.whiteboard.bean.protocol.WBDataUtils;

public  abstract  class WhiteBoardMessage {

    public int type;
    public String text = new String();
    public long timestamp;

    /**
     * 根据二进制数据构造messaage对象
     */
    public static WhiteBoardMessage parseMessage(byte[] buf){

        WBDataUtils pack = new WBDataUtils(buf);
        int t = pack.readInt();
        //发送者信息
        String sender = pack.readString();

        // Whatever follows the sender is the payload. When no bytes are left, payload stays null,
        // and the chosen parse method receives null.
        int remain = buf.length - pack.getDataptr();
        byte[] payload = null;

        if (remain > 0){
            payload = new byte[remain];
            System.arraycopy(buf, pack.getDataptr(), payload, 0, remain);
        }

        WhiteBoardMessage msg = null;
        // A number not listed leaves msg null, so an unknown type returns null and callers must
        // check for it.
        switch (t){
            case 101:
                msg = ErrorMessage.parse(payload);
                break;
            case 100:
                msg = BoardDataMessage.parse(payload);
                break;
            case 204:
                msg = TextMessage.parse(payload);
                break;
            case 201:
                msg = ClearMessage.parse(payload);
                break;
            case 203:
                msg = HeartbeatMessage.parse(payload);
                break;
            case 202:
                msg = BinaryMessage.parse(payload);
                break;
            case 200:
                msg = UnsupportedMessage.parse(payload);
                break;
            case 103:
                msg = LegacyMessage.parse(payload);
                break;
            case 104:
                msg = ForwardMessage.parse(payload);
                break;
            case 102:
                msg = PassThroughMessage.parse(payload);
                break;
        }

        if (msg != null){
            msg.setText(sender);
            // A parsed message always gets timestamp 0, whatever the buffer held.
            msg.setTimestamp(0L);
        }
        return msg;
    }

    public static WhiteBoardMessage toMessage(BoardItem item){
        WhiteBoardMessage re = null;
        switch (item.getType()){
            case 0:
                // Only type 0 items are converted, and they must be StrokeData or the cast throws.
                // Other types return null.
                StrokeData d = (StrokeData)item;
                BoardDataMessage m = new BoardDataMessage(d);
                re = m;
                break;
        }
        return re;
    }

    public static WhiteBoardMessage toTextMessage(String txt){
        TextMessage re = new TextMessage(txt);
        return re;
    }

    public static WhiteBoardMessage toClearMessage(BoardItem i){
        ClearMessage re = new ClearMessage(i);
        return re;
    }

    public static WhiteBoardMessage newHeartbeat(){
        return new HeartbeatMessage();
    }

    public abstract BoardItem getPayload();

    public void setTimestamp(long ts){
        this.timestamp = ts;
    }

    public void setText(String s){
        // A sender over 48 characters keeps only its first 47, so a 50-character name is cut to
        // characters 0 to 46.
        if (s.length() > 48){
            this.text = s.substring(0, 47);
        }else {
            this.text = s;
        }

        // getPayload runs here, so a subclass must be able to return its item, or null, while
        // parseMessage is still building it.
        BoardItem item = this.getPayload();
        if (item != null){
            item.setTitle(this.text);
        }
    }

    public abstract int getType();
    public abstract byte[] serialize();
    public String getText(){
        return this.text;
    }
}
