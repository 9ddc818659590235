/*
 * Carries whiteboard drawing data over an IM conversation. classBegin stores the group or peer id,
 * opens the conversation and subscribes this object to the event bus. Incoming network events are
 * filtered by conversation peer, and custom elements tagged "WhiteBoard" are appended to a receive
 * buffer. Complete framed messages in that buffer are parsed and passed to the draw view with the
 * sender's id. sendWBMessage serializes a RoomMsg into one such tagged element. The receive buffer
 * and its fill offset are state shared between newWBData and doWBMessage.
 */
package com.cyvaza.android.live.whiteboard.bean;

import com.cyvaza.android.live.whiteboard.bean.event.WBNetworkMessageEvent;
import com.cyvaza.android.live.whiteboard.bean.protocol.RoomMsg;
import com.cyvaza.android.live.whiteboard.bean.protocol.WBprotocol;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WBClassRoom {
	private TIMConversation _conversation;

	private WBDrawView sDrawView;
	/**
	 * Holds bytes of partial frames between network messages; mRecvOff counts how many of them are
	 * valid, starting from index 0.
	 */
	private byte[] mRecvBuffer = new byte[327680];
	private int mRecvOff;
	private byte[] mSendBuffer = new byte[20480];
	private int mSendLen;
	public boolean master = false;
	public static final String WBDATADESC = "WhiteBoard";

	public String gid;
	public String peerid; // uid

    public void WBClassRoom(){
		init();
    };

	public void setDrawView(WBDrawView view){
		this.sDrawView = view;
	}

	public void init(){
		synchronized(this){
			mRecvOff = 0;
			mSendLen = 0;
			sDrawView = null;
		}
	}

	void dealloc(){
	}

	public void classBegin(String __groupid, String __userid,boolean __master){
		peerid = __userid;
		gid = __groupid;
		master = __master;
		enterRoom();
	}

    int enterRoom()
    {
		// Returns -1 when a conversation is already open, so a second classBegin does not register
		// twice; leaveRoom clears it to allow re-entry.
		if (_conversation != null)
			return -1;

		// A non-null group id selects a group conversation; the peer id is used for a one-to-one
		// chat only when there is no group id.
		if (gid != null)
			_conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, gid);
		else
			_conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,peerid);

		try
		{
			EventBus.getDefault().register(this);
		} catch (Exception e){
			e.printStackTrace();
		}

        return 0;
    }

	void leaveRoom() {
		_conversation = null;
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(WBNetworkMessageEvent msg){
		if (msg != null){
			TIMMessage[] _msgs = msg.getMsgs();
			for (TIMMessage _msg : _msgs){
				if (gid != null && _msg.getConversation().getPeer().compareTo(gid) == 0){
					dealTimMessage(_msg);
				}
				if (peerid != null && _msg.getConversation().getPeer().compareTo(peerid) == 0){
					dealTimMessage(_msg);
				}
			}
		}
	}
	void dealTimMessage(TIMMessage msg){
		for (int i = 0; i < msg.getElementCount(); ++i) {
			TIMElem elem = msg.getElement(i);
			if (elem instanceof TIMCustomElem) {
				TIMCustomElem eelem = (TIMCustomElem)elem;
				int ires = eelem.getDesc().compareTo("WhiteBoard");
				if (ires == 0) {
					newWBData(eelem.getData(),msg.getSender());
				}
			}
		}
	}

	void newWBData(byte[] data,String userID){
		int rcvlen = data.length;
		int rlen = 0;
		while(rcvlen > 0){
			int getlen;
			// Each pass fills the buffer only up to 163840 bytes; once that limit is reached, the
			// buffered bytes are discarded and copying restarts at offset 0.
			if(mRecvOff + rcvlen > 163840){
				getlen = 163840-mRecvOff;
			}
			else{
				getlen = rcvlen;
			}
			if(getlen <= 0){
				mRecvOff = 0;
				continue;
			}
			System.arraycopy(data,rlen,mRecvBuffer,mRecvOff,getlen);
			mRecvOff += getlen;
			rlen += getlen;
			rcvlen -= getlen;

			doWBMessage(userID);
		}
	}

	int doWBMessage(String userID){

		while(true){
			// A negative length stops parsing until more data arrives. A length shorter than the
			// header discards the whole buffer, and a length larger than mRecvOff also waits for
			// more data.
			int rcvlen = WBprotocol.MsgHeader.isMsgComplete(mRecvBuffer);
			if(rcvlen < 0){
				return 0;
			}
			int headerlen = WBprotocol.MsgHeader.headerLength();
			if(rcvlen < headerlen || rcvlen <= 0){
				mRecvOff = 0;
				return 0;
			}
			if(rcvlen > mRecvOff){
				return 0;
			}
			WBprotocol.MsgHeader wbhead = new WBprotocol.MsgHeader(mRecvBuffer);

			// Only frames whose header msg is 1100 are decoded into a RoomMsg and handed to the
			// draw view, which must be set by then; other frames are skipped but still consumed.
			if(wbhead.msg == 1100){
				byte[] msgbody = new byte[rcvlen - headerlen];
				System.arraycopy(mRecvBuffer,headerlen,msgbody,0,rcvlen - headerlen);
				RoomMsg rmsg = RoomMsg.parse(msgbody);
				if(rmsg != null){
					sDrawView.addRoomAction(rmsg,userID);
				}
			}

			// Removes the handled frame and shifts the rest to the front; for example, 300
			// buffered bytes with a 120-byte frame leave 180 bytes starting at index 0.
			mRecvOff -= rcvlen;
			System.arraycopy(mRecvBuffer,rcvlen,mRecvBuffer,0,mRecvOff);
		}
	}

	public int sendWBMessage(RoomMsg msg){
		if(_conversation != null){
			byte[] bytes = msg.toBytes();
			if(bytes != null && bytes.length > 0)
			{
				TIMCustomElem elem = new TIMCustomElem();
				elem.setData(bytes);
				// This description is the same string dealTimMessage filters on, so peers running
				// this code pick the element up.
				elem.setDesc(WBDATADESC);

				TIMMessage _message = new TIMMessage();
				_message.addElement(elem);

				// No callback is passed, and the method returns 0 whether or not a message was
				// sent.
				_conversation.sendMessage(_message,null);
			}
		}
		return 0;
	}
}
