// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// The account's profile: holds the nickname set on it.
package com.tencent;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private String nickName;

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void setNickName(String nickName, final TIMCallBack cb) {
        this.nickName = nickName;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }
}
