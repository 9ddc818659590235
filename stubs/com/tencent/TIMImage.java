// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// One size of an image element's picture, read from the element's file.
package com.tencent;

import android.graphics.BitmapFactory;

public class TIMImage {
    private final TIMImageType type;
    private final String path;
    private final long width;
    private final long height;

    TIMImage(TIMImageType type, String path) {
        this.type = type;
        this.path = path;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        width = Math.max(0, bounds.outWidth);
        height = Math.max(0, bounds.outHeight);
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUrl() {
        return "file://" + path;
    }

    public String getUuid() {
        return type + "_" + Integer.toHexString(path.hashCode());
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }

    public void getImage(TIMValueCallBack<byte[]> cb) {
        TIMManager.readFile(path, cb);
    }
}
