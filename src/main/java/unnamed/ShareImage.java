/*
 * Groups a bitmap with its sender and image URL; the constructor only assigns the three fields.
 */
package unnamed;

import android.graphics.Bitmap;

public class ShareImage {
    public Bitmap bitmap;
    public String sender;
    public String imgUrl;

    public ShareImage(Bitmap bitmap, String sender, String imgUrl) {
        this.bitmap = bitmap;
        this.sender = sender;
        this.imgUrl = imgUrl;
    }
}
