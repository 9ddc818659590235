/*
 * Image helpers: copy a bundled drawable into the picture cache, open a full-screen image viewer
 * from a tapped view, load images into an ImageView through Glide in a few fixed styles, and write
 * a bitmap to the gallery. Each public load method only picks a Glide RequestManager from the
 * caller (Context, Fragment or FragmentActivity). It then passes that manager to a private style
 * method, which sets the placeholder, crop, fade and target. The style an overload uses depends on
 * both the caller type and whether the image is a resource id or a URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.activity.ScaleImageActivity;

import java.io.File;
import java.io.FileOutputStream;

public class ImageHelper {

    public static void saveResourceToFile(int resId, String filename) {
        // An existing cache file is kept as is; only a missing one is written from the decoded
        // resource.
        Bitmap bitmap = BitmapFactory.decodeResource(AppHelper.getResources(), resId);
        File cacheFile = new File(CacheManager.getPictureCacheDir() + "/" + filename);
        if (!cacheFile.exists()) {
            BitmapUtils.saveJpeg(bitmap, cacheFile);
        }
    }

    public static void openScaleImage(Context context, View view, String imageUrl) {
        Intent intent = new Intent(context, ScaleImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        // getLocationOnScreen fills [x, y] with the view's top-left corner in screen pixels, which
        // is sent to the viewer as extras together with the view's width and height.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        // The context must be an Activity because it is cast here; overridePendingTransition(0, 0)
        // turns off the window transition for this launch.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    // =================== load image ======================
    public static void loadImage(Context context, ImageView imageView, int imageRes) {
        loadSmallImage(Glide.with(context), imageView, imageRes);
    }

    /**
     * Overloads resolve on the declared type: a FragmentActivity held in a Context variable
     * reaches this fade-in style, one typed as FragmentActivity gets loadDefaultImage, and a
     * Fragment gets the live video cover style.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        loadFadeImage(Glide.with(context), imageView, url);
    }

    public static void loadImage(Fragment fragment, ImageView imageView, String url) {
        // Glide.with(fragment) ties the request to that fragment's lifecycle, so the load is
        // paused or cleared along with it.
        loadLiveVideoCover(Glide.with(fragment), imageView, url);
    }

    public static void loadImage(FragmentActivity fragmentActivity, ImageView imageView, int imageRes) {
        loadSmallImage(Glide.with(fragmentActivity), imageView, imageRes);
    }

    public static void loadImage(FragmentActivity fragmentActivity, ImageView imageView, String url) {
        loadDefaultImage(Glide.with(fragmentActivity), imageView, url);
    }

    public static void loadDefaultImage(Context context, ImageView imageView, String url) {
        loadDefaultImage(Glide.with(context), imageView, url);
    }

    public static void loadLiveCover(Context context, ImageView imageView, String url) {
        loadLiveCover(Glide.with(context), imageView, url);
    }

    public static void loadImageNoPlaceholder(FragmentActivity fragmentActivity, ImageView imageView, String url) {
        loadNoPlaceholder(Glide.with(fragmentActivity), imageView, url);
    }

    public static void loadLiveCover(FragmentActivity fragmentActivity, ImageView imageView, String url) {
        loadLiveCover(Glide.with(fragmentActivity), imageView, url);
    }

    public static void loadLiveCoverNoAnim(Context context, ImageView imageView, String url) {
        loadLiveCoverNoAnim(Glide.with(context), imageView, url);
    }

    public static void loadLiveCoverNoAnim(FragmentActivity fragmentActivity, ImageView imageView, String url) {
        loadLiveCoverNoAnim(Glide.with(fragmentActivity), imageView, url);
    }

    public static void loadLiveVideoCover(FragmentActivity fragmentActivity, ImageView imageView, String url) {
        loadLiveVideoCover(Glide.with(fragmentActivity), imageView, url);
    }

    private static void loadSmallImage(RequestManager loader, ImageView imageView, int imageRes) {
        // The same resource serves as both image and placeholder, so nothing else shows while it
        // loads.
        loader.load(imageRes)
                .placeholder(imageRes)
                .centerCrop()
                .into(imageView);
    }

    private static void loadFadeImage(RequestManager loader, ImageView imageView, String url) {
        loader.load(url)
                .fitCenter()
                .placeholder(R.drawable.cover2)
                .animate(R.anim.listview_fade_in)
                .into(imageView);
    }

    private static void loadDefaultImage(RequestManager loader, ImageView imageView, String url) {
        loader.load(url)
                .fitCenter()
                .placeholder(R.drawable.cover2)
                .centerCrop()
                .into(imageView);
    }

    private static void loadNoPlaceholder(RequestManager loader, ImageView imageView, String url) {
        loader.load(url)
                .fitCenter()
                .centerCrop()
                .into(imageView);
    }

    private static void loadLiveCover(RequestManager loader, ImageView imageView, String url) {
        // asBitmap() makes Glide decode to a Bitmap and deliver it to CircleImageTarget instead of
        // setting the ImageView directly, so the target decides how the bitmap is shown.
        CircleImageTarget target = new CircleImageTarget(imageView);
        loader.load(url)
                .asBitmap()
                .fitCenter()
                .placeholder(R.drawable.live_default)
                .animate(R.anim.listview_fade_in)
                .into(target);
    }

    private static void loadLiveCoverNoAnim(RequestManager loader, ImageView imageView, String url) {
        // Same as loadLiveCover, but without the fade-in animation.
        CircleImageTarget target = new CircleImageTarget(imageView);
        loader.load(url)
                .asBitmap()
                .fitCenter()
                .placeholder(R.drawable.live_default)
                .into(target);
    }

    private static void loadLiveVideoCover(RequestManager loader, ImageView imageView, String url) {
        loader.load(url)
                .fitCenter()
                .centerCrop()
                .placeholder(R.drawable.live_videobg)
                .into(imageView);
    }

    public static void saveBitmapToGallery(final Bitmap bitmap) {
        // The save work goes as a Runnable to the library AsyncTask.execute; the bitmap is read
        // only when it runs, so it must still be usable then.
        AsyncTask.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        String savePictureName = CacheManager.createSaveImageName();
                        File saveFile = new File(CacheManager.getSavePictureDir(), savePictureName);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(saveFile);
                            // Quality 100 is the highest JPEG setting and gives the largest file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            // A null fos marks a completed write: if only the broadcast below then
                            // throws, the catch sees null and keeps the file.
                            fos = null;
                            // The scan broadcast asks the media scanner to index the new file so
                            // that gallery apps list it.
                            AppHelper.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                        } catch (Throwable e) {
                            // A non-null stream means compress, flush or close failed, so the
                            // partial file is closed and deleted; if the stream constructor itself
                            // threw, fos is still null and nothing is deleted.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Throwable ignored) {
                                }
                                saveFile.delete();
                            }
                        }
                    }
                });
    }
}
