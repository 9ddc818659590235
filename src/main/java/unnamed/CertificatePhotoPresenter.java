/*
 * Prepares certificate photos for a page and hands the chosen paths back to the caller.
 * compressPhoto has Glide read a picked image at a size that BitmapUtils derives from the screen
 * width, compresses it to a file in an AsyncTask and shows that file's path. submit returns the
 * photo list without its trailing entry. attachView must come first, and detachView cancels a
 * running compression and clears the view, so late callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 证书照片
 */
public class CertificatePhotoPresenter {

    private CertificatePhotoView view;
    private int minPicCount;
    /**
     * Kept so that detachView can cancel a compression still running when the page goes away.
     */
    private AsyncTask<Bitmap, Object, File> compressTask;

    public void detachView() {
        if (compressTask != null) {
            compressTask.cancel(true);
        }
        view = null;
    }

    public void setMinPicCount(int minPicCount) {
        this.minPicCount = minPicCount;
    }

    public void attachView(CertificatePhotoView view) {
        this.view = view;
    }

    public void compressPhoto(String path) {
        // The loading indicator stays up until compression finishes, Glide reports a failure or no
        // options come back.
        view.showLoading(AppHelper.getString(R.string.live_dealing), true);
        final BitmapFactory.Options options = BitmapUtils.getScaledOptions(path, DensityUtil.getScreenWidth());
        if (options != null) {
            Logger.log("width:" + options.outWidth + "height:" + options.outHeight);
            Glide.with(view.getContext()).load(path).asBitmap()// 加载原始的Options大小的图片
                    //限定读取的图片大小
                    .override(options.outWidth, options.outHeight)
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                compressTask = new AsyncTask<Bitmap, Object, File>() {

                                    private Bitmap bitmapHolder;

                                    @Override
                                    protected File doInBackground(Bitmap... params) {
                                        bitmapHolder = params[0];
                                        // Passes 400 to BitmapUtils as its compression argument. A
                                        // null result or a missing file means no photo is shown.
                                        return BitmapUtils.compressToFile(bitmapHolder, 400);
                                    }

                                    @Override
                                    protected void onPostExecute(File result) {
                                        // The view may have been detached while compression ran.
                                        // In that case the result is dropped.
                                        if (view == null) {
                                            return;
                                        }
                                        view.dismissLoading();
                                        if (result != null && result.exists()) {
                                            view.showPhoto(result.getAbsolutePath());
                                        }
                                    }
                                }.execute(new Bitmap[]{bitmap});
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (view != null) {
                                view.dismissLoading();
                            }
                        }
                    });
        } else {
            view.dismissLoading();
        }
    }

    public void submit() {
        // getPhotos must return an ArrayList or this cast throws. Its last entry is treated as a
        // non-photo slot.
        ArrayList<String> imagePathList = (ArrayList<String>) view.getPhotos();
        // Example: with minPicCount 2, three entries are needed, two photos plus the trailing
        // slot. Two entries show the toast instead.
        if (imagePathList.size() < (minPicCount + 1)) {
            view.showToast(AppHelper.getFormattedString(R.string.live_at_least_number_pics, new Object[]{minPicCount}));
        } else {
            // Drops the trailing slot, so only photo paths are sent back under the
            // certificatePhoto extra.
            imagePathList.remove(imagePathList.size() - 1);
            Intent intent = new Intent();
            intent.putStringArrayListExtra("certificatePhoto", imagePathList);
            view.setResult(Activity.RESULT_OK, intent);
            view.finish();
        }
    }
}
