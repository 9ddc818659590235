// Stand-in for the Tencent AV SDK: no registry serves it (see AVContext). A room that the stand-in
// context entered; room members appear only when a run or test hands them in (addEndpoint).
package com.tencent.av.sdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Events go to the Delegate when the room was built with one and otherwise to the EventListener.
 * Members from addEndpoint stay in a set and are never removed, and the enter options other than
 * the room or relation id are dropped, so no auth or role is checked.
 */
public class AVRoomMulti extends AVRoom {
    private final long roomId;
    private final Delegate delegate;
    private final EventListener listener;
    private final Set<String> endpoints = new HashSet<>();

    AVRoomMulti(long roomId, Delegate delegate, EventListener listener) {
        this.roomId = roomId;
        this.delegate = delegate;
        this.listener = listener;
    }

    public interface Delegate {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete(int result);

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);

        void OnPrivilegeDiffNotify(int privilege);
    }

    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason);

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifiers);

        void onCameraSettingNotify(int width, int height, int fps);

        void onRoomEvent(int type, int subType, Object data);
    }

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifiers, AVView[] views, int count, int result);
    }

    public interface ChangeAVControlRoleCompleteCallback {
        void OnComplete(int result);
    }

    public static class EnterRoomParam extends AVRoom.EnterRoomParam {
        final int relationId;

        public EnterRoomParam(int relationId, long authBits, byte[] authBuffer, String controlRole,
                int audioCategory, boolean autoCreateRoom) {
            this.relationId = relationId;
        }
    }

    public static class EnterParam {
        final int roomId;

        EnterParam(int roomId) {
            this.roomId = roomId;
        }

        public static class Builder {
            private final int roomId;

            public Builder(int roomId) {
                this.roomId = roomId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                return this;
            }

            public Builder avControlRole(String role) {
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreate) {
                return this;
            }

            public Builder isEnableMic(boolean enable) {
                return this;
            }

            public Builder isEnableSpeaker(boolean enable) {
                return this;
            }

            public Builder audioCategory(int category) {
                return this;
            }

            public Builder videoRecvMode(int mode) {
                return this;
            }

            public Builder isDegreeFixed(boolean fixed) {
                return this;
            }

            public EnterParam build() {
                return new EnterParam(roomId);
            }
        }
    }

    void onEntered() {
        if (delegate != null) {
            delegate.onEnterRoomComplete(0);
        } else {
            listener.onEnterRoomComplete(0);
        }
    }

    void onExited() {
        if (delegate != null) {
            delegate.onExitRoomComplete(0);
        } else {
            listener.onExitRoomComplete();
        }
    }

    /**
     * Test and run hook: a member (identifier) joins or changes state; eventId is passed on to the
     * room's listener as the SDK's endpoint event.
     */
    public void addEndpoint(String identifier, int eventId) {
        endpoints.add(identifier);
        String[] identifiers = {identifier};
        if (delegate != null) {
            delegate.onEndpointsUpdateInfo(eventId, identifiers);
        } else {
            listener.onEndpointsUpdateInfo(eventId, identifiers);
        }
    }

    public long getRoomId() {
        return roomId;
    }

    /** Send statistics: the stand-in sends nothing, so nothing is lost. */
    public String getQualityParam() {
        return "{\"loss_rate_send\":0,\"kbps_send\":0}";
    }

    /**
     * Gives the identifier string itself, or null if addEndpoint never added it, where the SDK
     * gives an endpoint object.
     */
    public Object getEndpointById(String identifier) {
        return endpoints.contains(identifier) ? identifier : null;
    }

    public int requestViewList(final String[] identifiers, final AVView[] views, final int count,
            final RequestViewListCompleteCallback callback) {
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(identifiers, views, count, 0);
            }
        });
        return 0;
    }

    /**
     * The role is ignored and the result is always 0.
     */
    public int changeAVControlRole(String role, final ChangeAVControlRoleCompleteCallback callback) {
        AVContext.post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(0);
            }
        });
        return 0;
    }
}
