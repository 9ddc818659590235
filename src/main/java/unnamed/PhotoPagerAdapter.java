/*
 * Pager adapter that shows each item as a zoomable PhotoView, loading from a path the subclass
 * extracts through getPath. Each page is created and added to the container, then Glide loads it
 * fit-centred with a placeholder.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public abstract class PhotoPagerAdapter<T> extends PagerAdapter {

    private ArrayList<T> items;

    public PhotoPagerAdapter(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is the key object. That is why isViewFromObject compares by
        // identity and destroyItem removes it directly.
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public View createPage(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(container.getContext());
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String path = getPath(items.get(position));
        Glide.with(container.getContext())
                .load(path)
                .dontAnimate()
                .placeholder(R.drawable.cover2)
                .fitCenter()
                .into(imageView);
        return imageView;
    }

    protected abstract String getPath(T item);
}
