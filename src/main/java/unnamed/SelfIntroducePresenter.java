/*
 * Edits a self-introduction whose text embeds images as bracketed tags such as "[name.jpg]", shown
 * in the editor as ImageSpans. showIntroduce renders existing text. loadImage adds a picture
 * through IntroduceImageTarget and IntroduceImageTask, which append to images and insert a tag.
 * submit validates the text, then either uploads it with the tagged local files as a multipart
 * request or returns it to the caller. attachView must run before readIntent, because rendering
 * needs the view and maxWidth. detach cancels a pending image task and releases the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.x;

public class SelfIntroducePresenter {
    SelfIntroduceView view;
    /**
     * Path appended to ServerConfig.config.apiBaseUrl.
     */
    String modifyUrl = "v2/account/info/modify";
    private String handle;
    private String introduceV3;
    private String introduce;
    private String originalIntroduceV3;
    /**
     * Each entry pairs a local filePath with the uploadPath used inside its tag.
     */
    ArrayList<ImageInfo> images;
    AsyncTask<Bitmap, Object, File> imageTask;
    /**
     * Widest image, in pixels, that the editor shows; read from the view on attach.
     */
    private int maxWidth;

    private void returnResult() {
        // validate also fills introduce, the text with tags removed, which is returned beside the
        // tagged text.
        if (!validate()) return;

        Intent intent = new Intent();
        intent.putExtra("selfIntroductionV3", introduceV3);
        intent.putExtra("selfIntroduction", introduce);
        intent.putParcelableArrayListExtra("self_introduction_v3_images", images);
        view.setResult(Activity.RESULT_OK, intent);
        view.finish();
    }

    private void upload() {
        if (!validate()) return;

        view.showProgressDialog();

        // The request is built and sent from a background runnable. Every callback checks for a
        // detached view before touching it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpRequest req = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyUrl);
                req.setMultipart(true);
                // Uses a 60-second connect timeout with up to three retries.
                req.setConnectTimeout(60000);
                req.setMaxRetryCount(3);

                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        ImageInfo image = images.get(i);
                        // An image is attached only if its tag is still in the text and its local
                        // file exists. Each attached image adds one "types" value and one
                        // "filenames" value in step with its file.
                        if (introduceV3.contains(image.uploadPath) && image.filePath != null) {
                            File file = new File(image.filePath);
                            if (file.exists()) {
                                req.addFile("files", file, "image/jpeg", image.uploadPath);
                                req.addParam("types", "image");
                                req.addParam("filenames", image.uploadPath);
                            }
                        }
                    }
                }

                req.addParam("introduce", introduce);
                req.addParam("introduce_v3", introduceV3);

                // applyDnsGuard and signRequest run only after all params and files have been
                // added.
                ApiClient.applyDnsGuard(req);

                ApiClient.signRequest(req);

                x.http().post(req, new Callback.ProgressCallback<ApiResponse>() {
                    private boolean started;

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Progress is shown only for callbacks with isUploading false, and the
                        // first of these sets the maximum from total.
                        if (!isUploading && view != null) {
                            if (!started) {
                                view.setProgressMax(total);
                                started = true;
                            }
                            view.setProgress(current);
                        }
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onSuccess(ApiResponse resp) {
                        if (view == null) {
                            return;
                        }
                        view.dismissProgressDialog();
                        if (resp.code == 0) {
                            // On success, every local file listed in images is deleted, whether or
                            // not it was uploaded.
                            if (images != null && images.size() > 0) {
                                for (int i = 0; i < images.size(); i++) {
                                    ImageInfo image = images.get(i);
                                    if (image != null && image.filePath != null) {
                                        File file = new File(image.filePath);

                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }
                            }

                            view.showToast(view.getContext().getString(R.string.live_uploaded));

                            CurrentUser.setIntroduceV3(introduceV3);

                            Intent returnData = new Intent();
                            returnData.putExtra("selfIntroductionV3", introduce);
                            view.setResult(Activity.RESULT_OK, returnData);
                            view.finish();
                        } else if (resp.code == 208) {
                            ToastUtil.showResToast(R.string.live_tip_relogin);
                            CurrentUser.logout();
                        } else if (resp.code == -3) {
                            ToastUtil.showResToast(R.string.live_tip_bad_server);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (view == null) {
                            return;
                        }
                        view.dismissProgressDialog();
                        AppHelper.reportError("modify_introduce_failed", ex.toString());
                        if (ex instanceof IOException) {
                            AppLog.logThrowable(ex);
                        }
                        Logger.debug("上传个人介绍失败：" + ex.toString());

                        // Retry calls submit again, which rereads the editor text and validates it
                        // before uploading.
                        new CancelConfirmDialog()
                                .setMessage(R.string.live_submit_error_try_again)
                                .setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(CancelConfirmDialog dialog) {
                                        submit();
                                    }
                                })
                                .setNegativeButton(R.string.live_cancel)
                                .show(view.getSupportFragmentManager());
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (view == null) {
                            return;
                        }
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
    }

    private boolean validate() {
        // Builds introduce by removing every image tag from introduceV3, counting the tags along
        // the way.
        introduce = introduceV3;

        ArrayList<String> imagesTag = new ArrayList<>();
        // A tag is letters, digits, CJK characters, dots, slashes or hyphens inside brackets,
        // ending in ".jpg".
        Pattern pattern = Pattern.compile("\\[[\\.\\/\\-a-zA-Z0-9\\u4e00-\\u9fa5]+\\.jpg\\]");
        Matcher matcher = pattern.matcher(introduceV3);
        while (matcher.find()) {
            String group = matcher.group(0);
            imagesTag.add(group);

            introduce = introduce.replace(group, "");
        }

        boolean validate = false;

        // Example: "Hi[a.jpg]" leaves "Hi" and one tag, so it passes, while text made only of tags
        // fails as empty. The length limit counts each character outside 0x00–0xFF as two, so 1000
        // allows 500 Chinese characters.
        if (TextUtils.isEmpty(introduce.trim())) {
            view.showToast(R.string.live_introduce_not_null);
        } else if (imagesTag.size() > 10) {
            view.showToast(R.string.live_can_not_over_10);
        } else if (introduce.replaceAll("[^\\x00-\\xff]", "**").length() > 1000) {
            view.showToast(R.string.live_over_max_length);
        } else {
            validate = true;
        }

        return validate;
    }

    /*****************************public method*******************************/

    public void detach() {
        // Stops a pending compression so that its tag is not inserted after the view is gone.
        if (imageTask != null) {
            imageTask.cancel(true);
        }

        view = null;
    }

    public void readIntent(Intent intent) {
        handle = intent.getStringExtra("handle");
        // May be null; IntroduceImageTarget creates the list when the first image arrives.
        images = intent.getParcelableArrayListExtra("self_introduction_v3_images");
        originalIntroduceV3 = intent.getStringExtra("selfIntroductionV3");


        // submit later compares the editor text with this original to skip unchanged saves.
        if (!TextUtils.isEmpty(originalIntroduceV3)) {
            Logger.debug("introduceV3" + ":" + originalIntroduceV3);
            showIntroduce(originalIntroduceV3);
        }
    }

    public void attachView(SelfIntroduceView view) {
        this.view = view;

        maxWidth = this.view.getMaxImageWidth();
    }

    public void showIntroduce(String introduceV3) {
        Logger.debug("width:" + maxWidth);
        int imageDefaultSize = maxWidth;


        //让图片各占一行
        Pattern pattern = Pattern.compile("[^\r\n]\\[");
        Matcher matcher = pattern.matcher(introduceV3);
        while (matcher.find()) {
            String group = matcher.group(0);
            introduceV3 = introduceV3.replace(group, group.replace("[", "\n["));
        }

        if (!introduceV3.endsWith("\n")) introduceV3 += "\n";


        final ArrayList<String> imagesTag = new ArrayList<>();
        final List<String> sizes = new ArrayList<>();
        pattern = Pattern.compile("\\[[\\.\\/\\-a-zA-Z0-9\\u4e00-\\u9fa5]+\\.jpg\\]");
        matcher = pattern.matcher(introduceV3);
        while (matcher.find()) {
            String group = matcher.group(0);
            imagesTag.add(group);

            // Reads the size between "jpg." and ".jpg", so "[a.jpg.300x200.jpg]" gives "300x200".
            // A tag without a size falls back to maxWidth by maxWidth. One entry is added per tag,
            // which keeps sizes aligned with imagesTag.
            Pattern pattern1 = Pattern.compile("jpg\\.([\\s\\S]*?)\\.jpg");
            Matcher matcher1 = pattern1.matcher(group);
            if (matcher1.find()) {
                String size = matcher1.group(1);
                sizes.add(size);
                Logger.debug("px:" + size);
            } else {
                sizes.add(imageDefaultSize + "x" + imageDefaultSize);
            }

            Logger.debug("imageUrl:" + group);
        }

        final SpannableStringBuilder builder = new SpannableStringBuilder(introduceV3);
        int searchFrom = 0;
        for (int i = 0; i < imagesTag.size(); i++) {
            final String group = imagesTag.get(i);

            String widthX = imageDefaultSize + "x" + imageDefaultSize;
            if (i < sizes.size()) widthX = sizes.get(i);
            String[] split = widthX.split("x");

            // Tag sizes are in dp, as IntroduceImageTask writes them, and are converted to pixels
            // here.
            float dpWidth = Float.valueOf(split[0]);
            float dpHeight = Float.valueOf(split[1]);
            float px2w = DensityUtil.dpToPx(view.getContext(), dpWidth);
            float px2h = DensityUtil.dpToPx(view.getContext(), dpHeight);
            Logger.debug("dpWidth:" + dpWidth + "dpHeight:" + dpHeight + "pxWidth:" + px2w + "pxHeight:" + px2h);

            float scale = px2h / px2w;//高宽比

            // Searching from the end of the previous match maps repeated identical tags to
            // successive occurrences. builder holds the same text, so the indices line up.
            final int start = introduceV3.indexOf(group, searchFrom);
            searchFrom = start + group.length();
            SpannableString spanString = new SpannableString(group);
            // A plain marker span is attached only so the tag's range can be read back.
            builder.setSpan(spanString, start, start + group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            final int beforePlaceStart = builder.getSpanStart(spanString);
            final int beforePlaceEnd = builder.getSpanEnd(spanString);

            Drawable errorDrawable = AppHelper.getResources().getDrawable(R.drawable.cover2);

            int finalWidth;
            int finalHeight;
            // Wider images are scaled down to maxWidth, keeping the aspect ratio: with maxWidth
            // 600, 800x400 px becomes 600x300. Narrower images keep their size.
            if (px2w <= maxWidth) {
                finalWidth = (int) px2w;
                finalHeight = (int) px2h;
            } else {
                finalWidth = maxWidth;
                finalHeight = (int) (scale * maxWidth);
            }
            errorDrawable.setBounds(0, 0, finalWidth, finalHeight);
            // The cover drawable is shown at the final size until Glide delivers the real image.
            final ImageSpan beforeSpan = new ImageSpan(errorDrawable, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(beforeSpan, beforePlaceStart, beforePlaceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The default source is derived from the tag without its brackets. A matching
            // ImageInfo replaces it with that image's local file.
            String imagePathTmp = VideoPathUtil.getLocalPath(group.substring(1, group.length() - 1));

            if (images != null && images.size() > 0) {
                for (int j = 0; j < images.size(); j++) {
                    ImageInfo image = images.get(j);
                    if (group.contains(image.uploadPath)) {
                        imagePathTmp = image.filePath;
                        break;
                    }
                }
            }
            final String imagePath = imagePathTmp;

            final int finalWidth1 = finalWidth;
            final int finalHeight1 = finalHeight;
            Glide.with(view.getContext())
                    .load(imagePath)
                    .dontAnimate()
                    .into(new SimpleTarget<GlideDrawable>(finalWidth1, finalHeight1) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            {
                                resource.setBounds(0, 0, finalWidth1, finalHeight1);
                                ImageSpan imageSpan = new ImageSpan(resource, ImageSpan.ALIGN_BASELINE);
                                // Reads the placeholder span's current range so the loaded image
                                // covers the same tag. The whole builder is then set again and the
                                // cursor moved to the end.
                                int start = builder.getSpanStart(beforeSpan);
                                int end = builder.getSpanEnd(beforeSpan);
                                builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                view.setIntroduce(builder);

                                view.setSelection(builder.length());
                            }
                        }
                    });
        }

        // Shows the text with placeholders at once; each finished load repeats this call.
        view.setIntroduce(builder);

        view.setSelection(builder.length());
    }

    public void submit() {
        introduceV3 = view.getIntroduce();
        if (!TextUtils.isEmpty(introduceV3)) {
            // A missing handle throws, as an unknown handle does below.
            if (TextUtils.isEmpty(handle)) {
                throw new RuntimeException("必须指定处理方式handle");
            }
            // Unchanged text closes the screen without setting a result.
            if (introduceV3.equals(originalIntroduceV3)) {//如果修改前和修改后的内容相同，直接返回
                view.finish();
            } else {
                if (handle.equals("modify")) {
                    upload();
                } else if (handle.equals("identify")) {
                    returnResult();
                } else {
                    throw new RuntimeException("没有这种处理方式，handle异常！");
                }
            }
        } else {
            view.showToast(R.string.live_introduce_not_null);
        }
    }

    public void loadImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options options = BitmapUtils.getScaledOptions(path, maxWidth);
            // Null options make the call do nothing, with no loading indicator shown.
            if (options != null) {
                view.showLoading(AppHelper.getString(R.string.live_dealing), true);
                Logger.debug("width:" + options.outWidth + "height:" + options.outHeight);

                // Decodes the image at the size given in options, center-cropped. The target then
                // compresses it and inserts its tag.
                Glide.with(view.getContext())
                        .load(path)
                        .asBitmap()
                        .override(options.outWidth, options.outHeight)
                        .centerCrop()
                        .into(new IntroduceImageTarget(this, options));
            }
        }
    }
}
