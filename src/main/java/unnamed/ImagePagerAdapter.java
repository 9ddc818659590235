/*
 * Pages through a list of picture addresses in a ViewPager, building one zoomable PhotoView page
 * per entry and removing it again when the pager discards it. Relative names get the user image
 * host in front unless autoPrefix is off. Plain clicks and taps on the photo both go to the
 * optional OnImageClickListener. Long presses open the save menu only when the context is a
 * ShowMultiplePicturesActivity. release drops the context, activity and list, and after that
 * getCount reports zero pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.ShowMultiplePicturesActivity;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private ShowMultiplePicturesActivity activity;
    private List<String> pictures;
    private boolean autoPrefix = true;
    private OnImageClickListener listener;

    public ImagePagerAdapter(Context context, List<String> pictures, boolean autoPrefix) {
        this.context = context;
        // The activity reference is kept only for the long-press save menu; with any other context
        // it stays null and long presses do nothing.
        if (context instanceof ShowMultiplePicturesActivity) {
            activity = (ShowMultiplePicturesActivity) context;
        }
        this.pictures = pictures;
        this.autoPrefix = autoPrefix;
    }

    /**
     * With the list cleared, getCount returns 0, so the pager stops asking for pages once the
     * adapter is released.
     */
    public void release() {
        activity = null;
        context = null;
        pictures = null;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictures != null? pictures.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent and added at index 0 below. The same view is
        // returned as the page key, which is why isViewFromObject can match by identity.
        View itemView = LayoutInflater.from(context).inflate(R.layout.live_adapter_image_view_pager_layout, null);
        PhotoView iv = (PhotoView) itemView.findViewById(R.id.content_img);
        String url = pictures.get(position);
        // A name without "http:" or "https:" gets the user image host and a slash in front, for example
        // "a.jpg" becomes "<host>/a.jpg". Empty values pass through unchanged, and so does
        // everything when autoPrefix is false.
        if (!TextUtils.isEmpty(url) && autoPrefix && url.indexOf("http:") == -1 && url.indexOf("https:") == -1) {
            url = ServerConfig.config.userImageUrl + "/" + url;
        }
        Glide.with(context).load(url).fitCenter().into(iv);

        // 响应图片单击事件
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != listener) {
                    listener.onClick();
                }
            }
        });

        // A long press opens the host activity's save menu. Returning true consumes the press.
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (activity != null) {
                    activity.showSaveMenu();
                }
                return true;
            }
        });

        // A tap that lands on the picture notifies the same listener as a plain click, and a tap
        // outside the picture does nothing.
        iv.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            public void onOutsidePhotoTap() {

            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if(null != listener) {
                    listener.onClick();
                }
            }
        });

        container.addView(itemView, 0);

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnImageClickListener{
        void onClick();
    }
}
