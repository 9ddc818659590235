package unnamed;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * A custom target for displaying a image in a {@link android.widget.ImageView}
 * <p>
 * Customized to use RoundedBitmapDrawable
 */
public class CircleImageTarget extends BitmapImageViewTarget {

    public CircleImageTarget(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Wrapping the bitmap in a circular RoundedBitmapDrawable makes the view show it clipped
        // to a circle rather than as a plain bitmap.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
        drawable.setCircular(true);
        view.setImageDrawable(drawable);
    }
}
