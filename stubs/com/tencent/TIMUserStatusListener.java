// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Account status listener; it is only held, as no other device can take the account over.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    default void onUserSigExpired() {
    }
}
