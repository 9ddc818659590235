/*
 * Message type whose parse, serialize and getPayload all return null, leaving only its inherited
 * type and text.
 */
package unnamed;

//无法识别的消息类型
public class PassThroughMessage extends WhiteBoardMessage {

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
    public  byte[] serialize(){
        return null;
    }
}
