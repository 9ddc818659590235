// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Holds the logged-in account, the conversations and the listeners; receive(...) hands in a message from the outside.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private String identifier;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Runs r on the main thread later, as the SDK answers. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Reads a file for getImage/getSound and answers through cb. */
    static void readFile(final String path, final TIMValueCallBack<byte[]> cb) {
        post(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = new FileInputStream(path)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException | NullPointerException e) {
                    cb.onError(-1, "cannot read " + path);
                    return;
                }
                cb.onSuccess(out.toByteArray());
            }
        });
    }

    public void init(Context context, int sdkAppId, String accountType) {
    }

    public void disableCrashReport() {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void initStorage(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void login(int sdkAppId, final TIMUser user, String userSig, final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (TIMManager.this) {
                    identifier = user.identifier;
                }
                cb.onSuccess();
            }
        });
    }

    /** Logs out; the conversations held for the account go with it. */
    public synchronized void logout() {
        identifier = null;
        conversations.clear();
    }

    synchronized String getIdentifier() {
        return identifier == null ? "" : identifier;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    public synchronized long getConversationCount() {
        return conversations.size();
    }

    public synchronized TIMConversation getConversationByIndex(long index) {
        return new ArrayList<>(conversations.values()).get((int) index);
    }

    /**
     * Hands in a message that arrives from the server side (a peer's or group member's message, a
     * group tip or notice, an admin command): it is stored unread in its conversation and, on the
     * main thread, given to the message listeners in turn until one returns true.
     */
    public static TIMMessage receive(TIMConversationType type, String peer, String sender,
            TIMElem... elems) {
        final TIMMessage msg = new TIMMessage();
        for (TIMElem elem : elems) {
            msg.addElement(elem);
        }
        msg.sender = sender;
        msg.status = TIMMessageStatus.SendSucc;
        instance.getConversation(type, peer).store(msg);
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessageListener> listeners;
                synchronized (instance) {
                    listeners = new ArrayList<>(instance.messageListeners);
                }
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(Collections.singletonList(msg))) {
                        break;
                    }
                }
            }
        });
        return msg;
    }
}
