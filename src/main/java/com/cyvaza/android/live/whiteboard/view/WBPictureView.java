/*
 * Shows the whiteboard background picture and makes sure each picture is announced as uploaded. An
 * ImageRef event loads its URL into a bitmap. If the image is not resolvable, the bitmap is
 * uploaded once and the result is cached by source URL in a map shared by all instances. Then a
 * FileInfo event and a MomentRecord event are posted. Failed loads or uploads post an invalid
 * FileInfo, which this same view receives and answers by clearing the picture. currentImageUrl
 * tracks what is shown, so repeated URLs are skipped.
 */
package com.cyvaza.android.live.whiteboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cyvaza.android.lib.async.AsyncTask;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.AppHelper;
import unnamed.BitmapUtils;
import unnamed.CourseApi;
import unnamed.UploadedImage;
import unnamed.MomentRecord;
import unnamed.VideoPathUtil;
import unnamed.MediaFileUtil;
import unnamed.ShareImage;
import unnamed.ImageRef;
import unnamed.FileInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SimpleSubscriber;

public class WBPictureView extends ImageView {

    private String currentImageUrl;
    private Bitmap currentBitmap;
    /**
     * Upload results keyed by source image URL, shared by every instance and guarded by the class
     * lock. The map is created on the first image event and set to null when any instance
     * detaches, so cached uploads last only while views stay attached.
     */
    private static ArrayMap<String, UploadedImage> uploadedImages;
    /**
     * Created lazily on the first upload that misses the cache, then reused by all instances.
     */
    private static CourseApi uploader;
    /**
     * At most one upload task per view, because restartUpload cancels the previous one before
     * starting another.
     */
    private AsyncTask<ShareImage, Integer, Void> sendTask;
    /**
     * Built once, on the first non-empty image, so its size stays fixed from the view's dimensions
     * at that moment.
     */
    private SimpleTarget<Bitmap> sizedTarget;

    private String urlPrefix;
    /**
     * Set only by setUrlPrefix with a non-null prefix; once true it stays true.
     */
    private boolean useUrlPrefix = false;

    public WBPictureView(Context context) {
        super(context);
        registerBus();
    }

    public WBPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerBus();
    }

    public WBPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerBus();
    }

    /**
     * The guard is needed because the constructors and onAttachedToWindow both call this, and
     * EventBus rejects registering the same subscriber twice.
     */
    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The argument order puts height before width. The same MomentRecord shape is posted for cache
     * hits, fresh uploads, directly usable URLs, and empty images (zero sizes and a null URL).
     */
    private static void postUploadedEvent(int height, int width, String imageurl, String oUid) {
        MomentRecord ev = new MomentRecord();
        ev.height = height;
        ev.width = width;
        ev.imageurl = imageurl;
        ev.oUid = oUid;
        EventBus.getDefault().post(ev);
    }

    private void restartUpload(Bitmap bitmap, String sender, String imgUrl) {
        //如果原来有正在执行的任务，应该终止掉，然后创建一个新的再次执行
        cancelUpload();
        sendTask = new UploadTask();
        // The bitmap, sender and URL travel together in one ShareImage, which UploadTask unpacks.
        sendTask.execute(new ShareImage(bitmap, sender, imgUrl));
    }

    private void cancelUpload() {
        if(sendTask != null) {
            sendTask.cancel(true);
            sendTask = null;
        }

    }

    /**
     * A cache hit skips encoding and uploading and replays the stored file name and size as if the
     * upload had just succeeded. On a miss, the bitmap is encoded through toJpegBytesLimited with
     * a limit of 400 and sent under a newly generated file name. The result is stored under the
     * source URL before the same two events are posted.
     */
    private static void uploadBitmap(Bitmap bitmap, String sender, String imgUrl) {
        UploadedImage cached;
        // Read under the class lock, since onDetachedFromWindow on any instance can set the map to
        // null.
        synchronized (WBPictureView.class) {
            cached = uploadedImages != null ? uploadedImages.get(imgUrl) : null;
        }
        if(cached != null) {
            UploadedImage fileInfo = cached;
            String downloandUrl = VideoPathUtil.getLocalPath(fileInfo.fileName);
            AppLog.logInfo("文件上传成功,download_url = %s", downloandUrl);
            EventBus.getDefault().post(new FileInfo(downloandUrl, fileInfo.fileName, fileInfo.imgWidth, fileInfo.imgHeight));
            postUploadedEvent(fileInfo.imgHeight, fileInfo.imgWidth, fileInfo.fileName, sender);
        }else {
            // The size is taken from the bitmap before encoding, so the cached and posted
            // dimensions are those of the loaded bitmap.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            byte[] bytes = BitmapUtils.toJpegBytesLimited(bitmap, 400);

            if (uploader == null) {
                uploader = new CourseApi();
            }

            final String fileName = MediaFileUtil.generateFileName();
            uploader.uploadImage(bytes, fileName).subscribe(new SimpleSubscriber<Void>(){

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(Void v) {
                    String downloandUrl = VideoPathUtil.getLocalPath(fileName);
                    AppLog.logInfo("文件上传成功,download_url = %s", downloandUrl);
                    // A detach may have nulled the cache while the upload ran; the result is then
                    // still posted but not cached.
                    synchronized (WBPictureView.class) {
                        if (uploadedImages != null) {
                            uploadedImages.put(imgUrl, new UploadedImage(fileName, width, height));
                        }
                    }
                    EventBus.getDefault().post(new FileInfo(downloandUrl, fileName, width, height));
                    postUploadedEvent(height, width, fileName, sender);
                }

                @Override
                public void onError(Throwable throwable) {
                    AppHelper.reportEvent("start_multi_live_failed", "老师选择图片上传时，上传失败" + throwable.toString());
                    AppLog.logThrowableWithMessage(throwable, "文件上传失败");
                    EventBus.getDefault().post(new FileInfo(false));
                }
            });
        }
    }

    /**
     * A null prefix is ignored and leaves any earlier prefix in place.
     */
    public void setUrlPrefix(String urlPrefix) {
        if (urlPrefix != null) {
            this.urlPrefix = urlPrefix;
            this.useUrlPrefix = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        registerBus();
        super.onAttachedToWindow();
    }

    /**
     * Clears the picture on any failed upload or load. The exception is the "same_pic" signal
     * posted by onImgEvent for a URL that is already shown, so a repeated URL keeps its image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBGUploaded(FileInfo event) {
        //上传图片失败
        if(!event.valid
                && !(!TextUtils.isEmpty(event.extra) && event.extra.equals("same_pic"))) {
            setImageDrawable(null);
            currentImageUrl = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The upload is cancelled first. Clearing the shared map affects every instance, not only
        // this one.
        cancelUpload();
        EventBus.getDefault().unregister(this);
        synchronized (WBPictureView.class) {
            if (uploadedImages != null) {
                uploadedImages.clear();
                uploadedImages = null;
            }
        }
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImgEvent(final ImageRef imageRef) {
        if (useUrlPrefix && !TextUtils.isEmpty(imageRef.url) && (imageRef.url.contains("http://") || imageRef.url.contains("https://"))) {
            String filename = imageRef.url.substring(imageRef.url.lastIndexOf('/'));
            imageRef.url = urlPrefix + filename;
        }

        // A URL equal to the shown one, including both being null, loads nothing and only posts an
        // invalid FileInfo tagged "same_pic".
        if(TextUtils.equals(imageRef.url, currentImageUrl)) {
            FileInfo fileInfo = new FileInfo(false);
            fileInfo.extra = "same_pic";
            EventBus.getDefault().post(fileInfo);
            return;
        }else {
            // Clearing the drawable also nulls currentImageUrl through the setImageDrawable
            // override.
            if(TextUtils.isEmpty(imageRef.url)) {
                setImageDrawable(null);
            }
            AppLog.logInfo("开始显示画板图片 : %s", imageRef.url);
            synchronized (WBPictureView.class) {
                if(uploadedImages == null) {
                    uploadedImages = new ArrayMap<>();
                }
            }

            if (!TextUtils.isEmpty(imageRef.url)){
                if(sizedTarget == null) {
                    int width = getWidth();
                    int height = getHeight();
                    // A zero size means the view is not laid out yet. Zero and oversized values
                    // both fall back to the cap, so a 1080x0 view gives a 720x1280 target.
                    if(width == 0 || width > 720) {
                        width = 720;
                    }

                    if(height == 0 || height > 1280) {
                        height = 1280;
                    }
                    sizedTarget = new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {

                        }
                    };
                }

                Glide.with(getContext()).load(imageRef.url)
                        .asBitmap()
                        .listener(new RequestListener<String, Bitmap>() {
                            // Returning true marks the failure handled, and the invalid FileInfo
                            // then clears the picture via onBGUploaded. A non-resolvable image is
                            // reported as an upload-side failure; a resolvable one is sent to
                            // MobclickAgent as a display failure.
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                if(!imageRef.resolvable) {
                                    AppHelper.reportEvent("start_multi_live_failed", "老师选择图片上传时，加载失败" + ((e == null) ? "" : e.toString()));
                                } else {
                                    MobclickAgent.onEvent(AppHelper.getContext(), "watch_live_error", "学生端展示课件图片时，加载失败" + ((e == null) ? "" : e.toString()));
                                }
                                EventBus.getDefault().post(new FileInfo(false));
                                return true;
                            }

                            // Returning true tells Glide the result is handled, so sizedTarget's
                            // empty callback never gets the bitmap and display happens here
                            // instead.
                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                currentImageUrl = imageRef.url;
                                currentBitmap = resource;
                                setImageBitmap(currentBitmap);

                                // A non-resolvable URL is uploaded first, and its events are
                                // posted when the upload ends. A resolvable URL is announced at
                                // once with the loaded bitmap's size.
                                if(!imageRef.resolvable) {
                                    restartUpload(resource, imageRef.label, imageRef.url);
                                }else {
                                    postUploadedEvent(resource.getHeight(), resource.getWidth(), imageRef.url, imageRef.label);
                                }

                                return true;
                            }
                        })
                        .into(sizedTarget);
            }
            else {
                //发一个上传完成的通知
                if(!imageRef.resolvable) {
                    // A FileInfo with null names and zero size marks completion for an empty
                    // image. The MomentRecord below always follows, with zero size and a null URL.
                    EventBus.getDefault().post(new FileInfo(null, null, 0, 0));
                }
                postUploadedEvent(0, 0, null, imageRef.label);
            }
        }
    }

    /**
     * Nulling currentImageUrl whenever the picture is cleared lets the same URL load again later
     * instead of being treated as "same_pic".
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if(drawable == null) {
            currentImageUrl = null;
        }
    }

    /**
     * Static, so it holds no reference to the view; it passes its single ShareImage to
     * uploadBitmap.
     */
    static class UploadTask extends AsyncTask<ShareImage, Integer, Void> {

        @Override
        protected Void doInBackground(ShareImage... params) {
            //执行真正的上传操作
            uploadBitmap(params[0].bitmap, params[0].sender, params[0].imgUrl);
            return null;
        }
    }
}
