/*
 * Holds one TIMMessage for WhiteBoardChannel.onMessage, which takes it out with getMessage.
 */
package unnamed;

import com.tencent.TIMMessage;

public class MessageWrapper {

    private TIMMessage message;

    public MessageWrapper(TIMMessage msg){
        this.message = msg;
    }

    public TIMMessage getMessage() {
        return message;
    }
}
