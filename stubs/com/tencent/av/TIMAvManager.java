// Stand-in for the Tencent AV SDK's live-stream and recording service (TIMAvManager): no registry
// serves it and its servers can't be had here. Requests answer success on the main thread; nothing
// is streamed or recorded, so the stream URLs lead nowhere and no recorded file is reported.
package com.tencent.av;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMCallBack;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each request answers through a main-thread Handler post, never before it returns; channel ids
 * count up from 1 in this process, unlike the SDK, whose ids come from its servers. Only setRoomId
 * and setChannelName keep their value, so the relation id, description, encoding and every
 * recording option change nothing here.
 */
public class TIMAvManager {
    private static final TIMAvManager instance = new TIMAvManager();
    private long lastChannelId;

    public static TIMAvManager getInstance() {
        return instance;
    }

    public enum StreamEncode {
        HLS_AND_RTMP
    }

    public class RoomInfo {
        private long roomId;

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setRelationId(int relationId) {
        }
    }

    public class StreamParam {
        private String channelName;

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChannelDescr(String description) {
        }

        public void setEncode(StreamEncode encode) {
        }
    }

    public class RecordParam {
        public void setFilename(String filename) {
        }

        public void setClassId(int classId) {
        }

        public void setTransCode(boolean transCode) {
        }

        public void setSreenShot(boolean screenShot) {
        }

        public void setWaterMark(boolean waterMark) {
        }
    }

    public class LiveUrl {
        private final String url;
        private final int encode;

        LiveUrl(String url, int encode) {
            this.url = url;
            this.encode = encode;
        }

        public String getUrl() {
            return url;
        }

        public int getEncode() {
            return encode;
        }
    }

    public class StreamRes {
        private final long chnlId;
        private final List<LiveUrl> urls;

        StreamRes(long chnlId, List<LiveUrl> urls) {
            this.chnlId = chnlId;
            this.urls = urls;
        }

        public long getChnlId() {
            return chnlId;
        }

        public List<LiveUrl> getUrls() {
            return urls;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Opens a channel named after the room and the channel name, with an HLS (1) and an RTMP (2) URL. */
    public void requestMultiVideoStreamerStart(RoomInfo roomInfo, StreamParam param,
            final TIMValueCallBack<StreamRes> callback) {
        String name = roomInfo.roomId + "_" + param.channelName;
        final StreamRes res = new StreamRes(++lastChannelId, Arrays.asList(
                new LiveUrl("http://localhost/live/" + name + ".m3u8", 1),
                new LiveUrl("rtmp://localhost/live/" + name, 2)));
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(res);
            }
        });
    }

    public void requestMultiVideoStreamerStop(RoomInfo roomInfo, List<Long> channelIds, TIMCallBack callback) {
        succeed(callback);
    }

    public void requestMultiVideoRecorderStart(RoomInfo roomInfo, RecordParam param, TIMCallBack callback) {
        succeed(callback);
    }

    public void requestMultiVideoRecorderStop(RoomInfo roomInfo, final TIMValueCallBack<List<String>> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<String>());
            }
        });
    }

    private void succeed(final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
