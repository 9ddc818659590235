// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Connection listener; it is only held, as there is no network link to watch.
package com.tencent;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
