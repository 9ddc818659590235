/*
 * Public-field holder for an image folder and its images.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.lib.imageselector.bean.Image;

import java.util.List;

public class ImageFolder {
    public String name;
    public String path;
    public Image cover;
    public int count;
    public List<Image> images;

    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return other != null && TextUtils.equals(other.path, this.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
