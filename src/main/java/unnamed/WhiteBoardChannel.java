/*
 * Sends and receives whiteboard messages over one IM conversation, chosen by init from a group ID
 * or, failing that, a peer ID. Outgoing messages are serialized, posted on EventBus as RawPayload
 * and sent as a custom element tagged "WhiteBoard", with resends on failure. Incoming messages
 * enter through onMessage, are filtered by conversation peer and element tag, checked for a
 * RoomProtocol header with code 1100, stripped of it and parsed for the listener. send does
 * nothing until init has found a conversation.
 */
package unnamed;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import org.greenrobot.eventbus.EventBus;

public class WhiteBoardChannel {

    private TIMConversation conversation;
    private String groupId;
    private String peerId;
    private MessageListener listener;

    public WhiteBoardChannel(){
        reset();
    }

    private void handleMessage(TIMMessage msg){
        // Each element tagged "WhiteBoard" is handled, so a message with several such elements
        // reaches the listener once per element.
        for (int i = 0; i < msg.getElementCount(); ++i) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMCustomElem) {
                TIMCustomElem customElem = (TIMCustomElem) elem;
                String desc = customElem.getDesc();

                if ("WhiteBoard".equals(desc)){
                    byte[] dat = customElem.getData();
                    String senderId = msg.getSender();
                    handleData(dat, senderId);
                }
            }
        }
    }

    private void handleData(byte[] data, String senderId){

        // Without a listener incoming data is dropped before any parsing.
        if (listener == null){
            AppLog.logError("");
            return;
        }

        AppLog.logInfo("收到画板消息");

        if (!RoomProtocol.Header.isValid(data)){
            AppLog.logError("");
            return;
        }

        RoomProtocol.Header head = new RoomProtocol.Header(data);
        if (head.code != 1100){
            AppLog.logError("");
            return;
        }

        int headerSize = RoomProtocol.Header.headerSize();
        // Only the bytes after the header go to parseMessage: n bytes in gives n minus headerSize
        // bytes.
        byte[] msgData = new byte[data.length - headerSize];
        System.arraycopy(data, headerSize, msgData, 0, msgData.length);

        WhiteBoardMessage msg = WhiteBoardMessage.parseMessage(msgData);
        if (msg != null && listener != null){
            // The listener gets the parsed message together with the sender's ID.
            listener.onMessage(msg, senderId);
        }
    }

    /**
     * Returns -1 when a conversation already exists and 0 otherwise, even if neither ID is set and
     * none is found. The group ID is tried before the peer ID.
     */
    private int ensureConversation(){
        if (conversation != null){
            return -1;
        }

        if (groupId != null){
            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.Group, groupId);
        }
        else if (peerId != null){
            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.C2C, peerId);
        }
        return 0;
    }

    /**
     * Returns 0 whether or not anything was sent.
     */
    public int send(WhiteBoardMessage dat){
        if (conversation == null){
            return  0;
        }

        byte[] data =  dat.serialize();
        // Posted before the null check, so subscribers also get a RawPayload holding null when
        // serialize returns null.
        EventBus.getDefault().post(new RawPayload(data));
        if (data == null || data.length <= 0){
            return 0;
        }

        final TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        elem.setDesc("WhiteBoard");
        final TIMMessage msg = new TIMMessage();
        msg.addElement(elem);

        // The callback counts down from 3 on errors: the first two failures resend the same
        // message with this callback, and the third reports through super.onError and logs, so one
        // send makes at most three attempts.
        conversation.sendMessage(msg, new ImSendCallback(""){
            /**
             * 如果发送失败， 就继续发一遍
             */
            int retriesLeft = 3;

            @Override
            public void onSuccess(Object data) {
                handleSent((TIMMessage) data);
            }

            @Override
            public void onError(int code, String desc){
                -- retriesLeft;
                if (retriesLeft > 0){
                    // If the conversation is gone the resend is skipped, and that error is neither
                    // retried nor reported.
                    if (conversation != null){
                        AppLog.logError("", code, desc, retriesLeft);
                        conversation.sendMessage(msg, this);
                    }
                }
                else{
                    super.onError(code, desc);
                    AppLog.logError("画板数据发送失败%s,%s", code, desc);
                }
            }

            public void handleSent(TIMMessage data){

            }
        });

        return 0;
    }

    /**
     * Clears only the listener; the conversation and IDs are kept.
     */
    public void reset (){
        synchronized (this){
            listener = null;
        }
    }

    public void onMessage(MessageWrapper wrapper) {
        if (wrapper == null){
            return;
        }

        TIMMessage msg =wrapper.getMessage();
        // Matches the message's conversation peer against groupId first, then peerId; messages for
        // other conversations are ignored.
        if (groupId != null && groupId.equals(msg.getConversation().getPeer())){
            handleMessage(msg);
        }
        else if(peerId != null && peerId.equals(msg.getConversation().getPeer())){
            handleMessage(msg);
        }
    }

    public void setListener(MessageListener l){
        this.listener = l;
    }

    /**
     * Drops any current conversation and looks one up for the new IDs; given both, the group is
     * used.
     */
    public void init(String group, String peer){
        peerId = peer;
        groupId = group;
        conversation = null;
        ensureConversation();
    }

    public void clearListener(){
        listener = null;
    }
}
