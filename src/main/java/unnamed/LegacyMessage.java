/*
 * Message type with no body: parse, serialize and getPayload return null, so send drops it without
 * sending.
 */
package unnamed;

//旧版， 暂时不用
public class LegacyMessage extends WhiteBoardMessage {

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
