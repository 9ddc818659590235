// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
package com.tencent.av.opengl.texture;

import android.graphics.Bitmap;

public class BitmapTexture extends UploadedTexture {
    private Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        bitmap = null;
    }
}
