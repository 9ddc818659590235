// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Groups: creating one answers with a new id; the other calls answer success.
package com.tencent;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    private int lastGroup;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    private synchronized void create(final TIMValueCallBack<String> cb) {
        final String id = "@TGS#" + (++lastGroup);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(id);
            }
        });
    }

    private static void succeed(final TIMCallBack cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        create(cb);
    }

    public void createAVChatroomGroup(String name, TIMValueCallBack<String> cb) {
        create(cb);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        succeed(cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        succeed(cb);
    }

    public void deleteGroup(String groupId, TIMCallBack cb) {
        succeed(cb);
    }

    public void modifyGroupMemberInfoSetSilence(String groupId, String identifier, long seconds, TIMCallBack cb) {
        succeed(cb);
    }
}
