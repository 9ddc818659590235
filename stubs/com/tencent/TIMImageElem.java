// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// An image element: holds the file path and level set on it; its images are that file.
package com.tencent;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public TIMImageElem() {
        super(TIMElemType.Image);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** A Thumb and a Large image of the file; none while no path is set. */
    public ArrayList<TIMImage> getImageList() {
        ArrayList<TIMImage> images = new ArrayList<>();
        if (path != null) {
            images.add(new TIMImage(TIMImageType.Thumb, path));
            images.add(new TIMImage(TIMImageType.Large, path));
        }
        return images;
    }
}
