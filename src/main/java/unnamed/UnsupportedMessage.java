/*
 * Message type whose parse, serialize and getPayload all return null; its type comes only from the
 * inherited field.
 */
package unnamed;

//不支持的消息格式
public class UnsupportedMessage extends WhiteBoardMessage {

    public static ErrorMessage parse(byte[] buf){
        return null;
    }

    @Override
    public BoardItem getPayload(){
        return null;
    }

    @Override
    public int getType(){
        return type;
    }

    @Override
    public  byte[]  serialize(){
        return null;
    }
}
