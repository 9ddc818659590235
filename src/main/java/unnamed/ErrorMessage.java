/*
 * Message type whose parse, serialize and getPayload all return null; its type comes only from the
 * inherited field.
 */
package unnamed;

//处理过程中产生的错误
public class ErrorMessage extends WhiteBoardMessage {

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
