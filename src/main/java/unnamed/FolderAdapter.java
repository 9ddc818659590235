/*
 * Backs a folder list in which position 0 is a combined row for all media and positions 1 to n map
 * to folders[0..n-1], so getCount and getFolder both work one position off from the list. getView
 * fills the combined row from displayMode, the total count and the first folder's cover, binds the
 * other rows through FolderViewHolder, and shows the indicator only on selectedIndex. setFolders
 * and setSelectedIndex refresh the list view after they change state.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹适配器
 */
public class FolderAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ImageFolder> folders = new ArrayList<>();

    /**
     * An adapter position, so 0 selects the combined row.
     */
    int selectedIndex = 0;

    /**
     * 0, 1 or 2 chooses the combined row's label and video icon; other values leave both as the
     * recycled view had them.
     */
    private int displayMode;

    public FolderAdapter(Context context, int mode) {
        this.context = context;
        this.displayMode = mode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sums image counts over every folder with an image list for the combined first row.
     */
    private int countTotalPhotos() {
        // Null folders and null image lists add nothing; folders of 3 and 5 images plus one with
        // no list give 8.
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (ImageFolder imageFolder : folders) {
                if (imageFolder == null || imageFolder.images == null) continue;
                count += imageFolder.images.size();
            }
        }
        return count;
    }


    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ImageFolder getFolder(int positon) {
        // Position 0 is the combined row and has no folder; position 2 returns folders.get(1).
        if (positon == 0) {
            return null;
        }
        return folders.get(positon - 1);
    }

    public void setFolders(List<ImageFolder> folders) {
        // A non-empty list is held as given, not copied; a null or empty list clears the list held
        // now.
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }

        notifyDataSetChanged();
    }

    public void setSelectedIndex(int i) {
        // The same index means no redraw.
        if (selectedIndex == i) {
            return;
        }

        selectedIndex = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        // A new view gets a holder that sets itself as the view's tag; a recycled view gets its
        // holder back from that tag.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        // A view whose tag is not set is returned unbound.
        if (holder == null) {
            return view;
        }
        if (i == 0) {
            switch (displayMode) {
                case 0:
                    holder.name.setText(R.string.all_images);
                    holder.videoIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.name.setText(R.string.all_videos);
                    holder.videoIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.name.setText(R.string.images_videos);
                    holder.videoIcon.setVisibility(View.GONE);
                    break;
            }

            holder.path.setText("/sdcard");
            holder.size.setText(String.format("%d%s", countTotalPhotos(),
                    context.getResources().getString(R.string.photo_unit)));
            // The cover comes from the first folder: a null folder shows the error image, and a
            // folder with no cover leaves the image as it was.
            if (folders.size() > 0) {
                ImageFolder f = folders.get(0);
                if (f != null) {
                    if (f.cover != null) {
                        Glide.with(context)
                                .load(f.cover.path)
                                .placeholder(R.drawable.cover2)
                                .centerCrop().crossFade().into(holder.cover);
                    }
                } else {
                    holder.cover.setImageResource(R.drawable.default_error);
                }
            }
        } else {
            holder.bind(getFolder(i));
        }

        if (selectedIndex == i) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, still takes layout space.
            holder.indicator.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    class FolderViewHolder {
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;
        ImageView videoIcon;

        FolderViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            path = (TextView) view.findViewById(R.id.path);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            videoIcon = (ImageView) view.findViewById(R.id.iv_video);

            view.setTag(this);
        }

        /**
         * A null folder returns early, leaving the recycled row's old text and image.
         */
        void bind(ImageFolder folder) {
            if (folder == null) return;
            name.setText(folder.name);
            path.setText(folder.path);
            if (folder.images != null) {
                size.setText(String.format("%d%s", folder.images.size(),
                        context.getResources().getString(R.string.photo_unit)));
            } else {
                // A folder without an image list shows * in place of a count.
                size.setText("*" + context.getResources().getString(R.string.photo_unit));
            }

            if (folder.cover != null) {
                Glide.with(context)
                        .load(folder.cover.path)
                        .placeholder(R.drawable.cover2)
                        .centerCrop().crossFade().into(cover);
            } else {
                // Clearing cancels any Glide load still pending for this view, which could
                // otherwise replace the error image after it is set.
                Glide.clear(cover);
                cover.setImageResource(R.drawable.default_error);
            }
            // A count of 2 is the only value that shows the video icon.
            if (folder.count == 2) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
    }
}
