// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// A conversation: its messages in arrival order, with a read mark on each.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private static long lastMsgId;

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> msgs = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Stamps msg as stored in this conversation now. */
    synchronized void store(TIMMessage msg) {
        synchronized (TIMConversation.class) {
            msg.msgId = String.valueOf(++lastMsgId);
        }
        msg.conversation = this;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msgs.add(msg);
    }

    synchronized boolean remove(TIMMessage msg) {
        return msgs.remove(msg);
    }

    /** Sends msg: it is stored as the current account's, then answered as sent. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        synchronized (this) {
            msg.self = true;
            msg.read = true;
            msg.sender = TIMManager.getInstance().getIdentifier();
            msg.status = TIMMessageStatus.Sending;
            if (!msgs.contains(msg)) {
                store(msg);
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (msg.status == TIMMessageStatus.Sending) {
                    msg.status = TIMMessageStatus.SendSucc;
                }
                if (cb != null) {
                    cb.onSuccess(msg);
                }
            }
        });
    }

    /** The count messages before index end, newest first. */
    private synchronized List<TIMMessage> newestFirst(long count, int end) {
        List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(msgs.get(i));
        }
        return page;
    }

    public synchronized List<TIMMessage> getLastMsgs(long count) {
        return newestFirst(count, msgs.size());
    }

    /** Answers with up to count messages older than last (the newest ones when last is null). */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        int end;
        synchronized (this) {
            end = last == null ? -1 : msgs.indexOf(last);
            end = end < 0 ? msgs.size() : end;
        }
        final List<TIMMessage> page = newestFirst(count, end);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    public synchronized long getUnreadMessageNum() {
        long n = 0;
        for (TIMMessage msg : msgs) {
            if (!msg.read) {
                n++;
            }
        }
        return n;
    }

    public synchronized void setReadMessage() {
        for (TIMMessage msg : msgs) {
            msg.read = true;
        }
    }

    /** Marks msg and every message before it read. */
    public synchronized void setReadMessage(TIMMessage msg) {
        for (int i = msgs.indexOf(msg); i >= 0; i--) {
            msgs.get(i).read = true;
        }
    }

    /** Messages are only held in memory, so there is no storage to turn off. */
    public void disableStorage() {
    }
}
