/*
 * Feeds a grid of square photo tiles from a list of image URLs, where the last entry is never
 * loaded as a URL but is always drawn as the add-photo icon. New photos go in through
 * addItemAtTop, which keeps that trailing add slot last. getView reuses tiles and expects the
 * ImageView to be the tile's first child.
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

public class CertificationPhotoAdapter extends ItemListAdapter<String>{
    public CertificationPhotoAdapter(Context context, List<String> items) {
        super(context, items);
    }

    /**
     * Inserting at index 0 shifts every existing entry down by one, so the add slot stays at the
     * end, and the refresh makes the grid redraw.
     */
    public void addItemAtTop(String item){
        items.add(0, item);
        notifyDataSetChanged();

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        SquareLayout sl = null;
        ImageView iv = null;

        // A new tile is a SquareLayout holding one ImageView, and the reuse branch below depends
        // on that ImageView being child 0.
        if(convertView == null){
            sl = new SquareLayout(context);
            sl.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            iv = new ImageView(context);
            iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));//宽适应框架，高与宽相等。
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setAdjustViewBounds(true);
            sl.addView(iv);
        }else{
            sl = (SquareLayout)convertView;
            iv = (ImageView)sl.getChildAt(0);
        }
        //最后一项显示＋号（添加图片）
        if(position == (items.size()-1))
            Glide.with(context).load(Integer.valueOf(R.drawable.live_add4)).centerCrop().placeholder(R.drawable.live_add4).crossFade().into(iv);
        else{
            String url = items.get(position);

            Logger.debug(url);

            ImageHelper.loadImage(context, iv, url);

        }

        return sl;
    }
}
