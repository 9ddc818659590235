// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// A voice element: holds the file path and duration set on it; getSound reads that file.
package com.tencent;

import java.util.UUID;

public class TIMSoundElem extends TIMElem {
    private final String uuid = UUID.randomUUID().toString();
    private String path;
    private long duration;

    public TIMSoundElem() {
        super(TIMElemType.Sound);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getSound(TIMValueCallBack<byte[]> cb) {
        TIMManager.readFile(path, cb);
    }
}
