/*
 * Carries a room state constant and an optional message; AVManager posts it on EventBus when room
 * or group creation fails and when the room is fully entered.
 */
package com.cyvaza.android.core.av;

public class AVRoomEvent {
    public static final int ROOM_STATE_CREAT_FAIELD = 0; //失败
    public static final int ROOM_STATE_ENTERED = 1;   //已进入
    public static final int ROOM_STATE_EXITED = 2;   //已退出
    public final int state;
    public final String msg;

    public AVRoomEvent(int state) {
        this(state, null);
    }

    public AVRoomEvent(int state, String msg) {
        this.state = state;
        this.msg = msg;
    }
}
