/*
 * Shows a grid of photo paths where the final position is always drawn as an add tile, so the list
 * is expected to keep a non-photo entry at its end. addFirst puts new photos at the front, which
 * leaves that last entry in place. Each cell is an ImageView inside a SquareLayout, built once and
 * reused on later binds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.SquareLayout;

import java.util.List;

public class PhotoGridAdapter extends ItemListAdapter<String> {

    public PhotoGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void addFirst(String path) {
        items.add(0, path);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareLayout layout;
        ImageView imageView;
        if (convertView == null) {
            layout = new SquareLayout(context);
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            imageView = new ImageView(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            layout.addView(imageView);
        } else {
            // A recycled view is assumed to be the SquareLayout built above, with the ImageView as
            // child 0.
            layout = (SquareLayout) convertView;
            imageView = (ImageView) layout.getChildAt(0);
        }
        // The last item's own value is ignored: that cell always shows the add drawable, loaded
        // without animation.
        if (position == items.size() - 1) {
            Glide.with(context).load(Integer.valueOf(R.drawable.live_add4)).centerCrop()
                    .placeholder(R.drawable.live_add4)
                    .dontAnimate()
                    .into(imageView);
        } else {
            String url = items.get(position);
            Logger.log(url);
            ImageHelper.loadImage(context, imageView, url);
        }
        return layout;
    }
}
