package com.cyvaza.android.lib.imageselector.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 图片或视频。Two entries with the same path are the same entry.
 */
public class Image implements Serializable {

    public String path;
    public String name;
    public long time;
    /**
     * 1 for an image, 2 for a video.
     */
    public int type;

    public Image(String path, String name, long time, int type) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && TextUtils.equals(((Image) o).path, path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
