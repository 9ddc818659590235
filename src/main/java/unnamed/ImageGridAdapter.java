/*
 * Grid adapter for selectable image thumbnails, with an optional camera cell at position 0 that
 * shifts every image one place right. It keeps the image list and the selected list, reports
 * checkbox clicks to a listener and redraws through notifyDataSetChanged. A click does not change
 * the selection by itself; callers change it through toggleSelection, selectByPaths or
 * setSelectedImages.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvaza.android.lib.imageselector.bean.Image;
import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private OnItemCheckListener listener;

    private LayoutInflater inflater;
    private boolean cameraEnabled = true;
    private boolean checkable = true;

    private List<Image> images = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();

    public ImageGridAdapter(Context context, boolean cameraEnabled) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cameraEnabled = cameraEnabled;
    }

    /**
     * Matches ignoring case and returns the first hit, or null if none matches.
     */
    private Image findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    public Image getImageAt(int position) {
        // With the camera on, position 0 is the camera cell and yields null, and position 3 maps
        // to images.get(2).
        if (cameraEnabled) {
            if (position == 0) {
                return null;
            }
            return images.get(position - 1);
        }
        return images.get(position);
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public void toggleSelection(Image image) {
        // Membership and removal rely on Image.equals.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    public void selectByPaths(ArrayList<String> paths) {
        // Adds to the current selection without clearing it; paths with no matching image are
        // skipped.
        for (String path : paths) {
            Image image = findImageByPath(path);
            if (image != null) {
                selectedImages.add(image);
            }
        }
        if (selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void setSelectedImages(List<Image> images) {
        // Keeps the caller's list itself, so later changes by either side are shared.
        this.selectedImages = images;
        notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable) {
        // Takes effect on the next bind, because no redraw is triggered here.
        this.checkable = checkable;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        // Changing the image list always drops the selection.
        selectedImages.clear();
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            // Clearing in place empties whatever list was stored before, including one a caller
            // passed in.
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        if (this.cameraEnabled != cameraEnabled) {
            this.cameraEnabled = cameraEnabled;
            notifyDataSetChanged();
        }
    }

    public List<Image> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public int getCount() {
        return cameraEnabled ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImageAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and type 1 an image cell, so recycled views are reused only
        // within the same kind.
        return (cameraEnabled && position == 0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (isCameraEnabled() && position == 0) {
            // The camera cell is inflated afresh each time; convertView is not reused for it.
            view = inflater.inflate(R.layout.list_item_camera, parent, false);
        } else {
            ViewHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.list_item_image, parent, false);
                holder = new ViewHolder(view);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // A recycled view without a holder tag is returned unbound.
            if (holder != null) {
                holder.bind(getImageAt(position));
            }
        }
        return view;
    }

    public interface OnItemCheckListener {
        void onItemChecked(CheckBox checkBox, Image image);
    }

    class ViewHolder {
        ImageView thumbnail;
        CheckBox checkmark;
        View mask;
        ImageView videoIcon;

        ViewHolder(View cell) {
            thumbnail = (ImageView) cell.findViewById(com.cyvaza.android.live.R.id.image);
            checkmark = (CheckBox) cell.findViewById(R.id.checkmark);
            mask = cell.findViewById(R.id.mask);
            videoIcon = (ImageView) cell.findViewById(R.id.iv_video);
            cell.setTag(this);
        }

        void bind(final Image image) {
            // A null image leaves the cell showing its previous content.
            if (image == null) return;

            if (checkable) {
                checkmark.setVisibility(View.VISIBLE);
                checkmark.setClickable(true);
                if (selectedImages.contains(image)) {
                    checkmark.setChecked(true);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setChecked(false);
                    mask.setVisibility(View.GONE);
                }
                // Set on every bind because cells are recycled and must report the image they
                // currently show.
                checkmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemChecked(checkmark, image);
                        }
                    }
                });
            } else {
                checkmark.setOnClickListener(null);
                checkmark.setClickable(false);
                checkmark.setVisibility(View.GONE);
            }

            //载入图片
            Glide.with(context).load(image.path).placeholder(R.drawable.cover2).centerCrop().dontAnimate().into(thumbnail);

            // The icon's visibility is set both ways for the same recycling reason.
            if (image.type == 2) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        }
    }
}
