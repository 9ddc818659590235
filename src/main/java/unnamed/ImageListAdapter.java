/*
 * Feeds a RecyclerView with avatar images of SuperstudentInfo entries in reverse list order,
 * optionally preceded by an add button. extraCount is 1 while the button is shown and 0 otherwise;
 * it shifts every item position and is added in getItemCount. Tapping the button posts a
 * WantBeVipEvent. Tapping an avatar posts a NameCardEvent carrying that entry's uid, nickname and
 * avatar on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SuperstudentInfo> items;
    /**
     * Either 0 or 1, and changed only through setAddButtonShown.
     */
    private int extraCount = 0;

    public ImageListAdapter(Context context, List<SuperstudentInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.live_image_view, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        if (position == 0 && extraCount == 1) {
            Glide.with(context).load(R.drawable.live_add5).centerCrop()
                    .animate(R.anim.listview_fade_in).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // want to be vip
                    EventBus.getDefault().post(new WantBeVipEvent());
                }
            });

        } else {
            // Maps positions to items in reverse. With 3 items and the button shown, position 1
            // gives index 3 - 0 - 1 = 2, and position 3 gives index 0.
            final SuperstudentInfo superstudentInfo = items.get(items.size() - (position - extraCount) - 1);
            final String uid = superstudentInfo.uid;
            final String nickname = superstudentInfo.nickname;
            final String avatar = superstudentInfo.avatar;
            // show name card
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new NameCardEvent(uid, nickname, avatar));
                }
            });
            // load image
            ImageHelper.loadLiveCover(context, holder.imageView, VideoPathUtil.getSmallPicPath(superstudentInfo.avatar));
        }

    }

    /**
     * Refreshes the whole list because toggling the button moves every item position by one.
     */
    public void setAddButtonShown(boolean addButtonShown) {
        extraCount = addButtonShown ? 1 : 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size()) + extraCount;
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image_view);
        }
    }
}
