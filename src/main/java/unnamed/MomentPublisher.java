/*
 * Publishes a user's moment to the server and tracks its state locally. publish stores the item as
 * in progress and announces it over EventBus. It then builds a multipart request from the local
 * image or video paths in the item's JSON content. On success it records the server id, announces
 * the new state and deletes the local upload files. On failure it stores the failed state and
 * reports file sizes with the error. Each item is identified in events by its create_time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;
import rx.Observable;

public class MomentPublisher {
    private static MomentPublisher instance;

    private MomentPublisher() {

    }

    /**
     * Lazily creates the single shared instance under a class lock, checking again inside the lock
     * so two threads cannot both create one.
     */
    public static MomentPublisher getInstance() {
        if ( instance == null ) {
            synchronized (MomentPublisher.class) {
                if ( instance == null ) {
                    instance = new MomentPublisher();
                }
            }
        }
        return instance;
    }

    /**
     * Relative to ServerConfig.config.apiBaseUrl.
     */
    String publishPath = "v2/dynamic/publish";

    private Observable<PublishResult> buildPublishRequest(final DynamicItem item) {
        HttpRequest builder = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + publishPath);
        builder.addParam("type", String.valueOf(item.type));
        // item.content holds local file paths plus the text. A null parse result here would throw
        // before any request is built.
        ImageMessage imageMsg = JSON.parseObject(item.content, ImageMessage.class);
        if (!TextUtils.isEmpty(imageMsg.msg)) {
            builder.addParam("title", imageMsg.msg);
        }
        // The content sent to the server is rebuilt: local paths are replaced by the generated
        // upload filenames, keeping msg.
        JSONObject object = new JSONObject();
        object.put("msg", imageMsg.msg);
        builder.setMultipart(true);

        if (!TextUtils.isEmpty(imageMsg.image)) {
            // Index 0 names the original image and index 1 the compressed copy, both derived from
            // create_time.
            String[] filenames = MediaFileUtil.generateImagePaths(item.create_time);
            // 原始图片文件
            builder.addFile("files", new File(imageMsg.image));
            // Each file is followed by a matching "types" and "filenames" entry, so the three
            // lists stay aligned by position.
            builder.addParam("types", "image");
            builder.addParam("filenames", filenames[0]);
            object.put("image", filenames[0]);

            // 压缩的图片文件
            Bitmap bitmap = BitmapUtils.decodeScaledFile(imageMsg.image);
            // The compressed copy is added only if decoding, scaling and JPEG encoding all succeed
            // and give bytes; otherwise only the original is uploaded.
            if (bitmap != null) {
                Bitmap scaledBitmap = MediaFileUtil.scaleBitmap(bitmap);
                if (scaledBitmap != null) {
                    byte[] fileBytes = BitmapUtils.toJpegBytes(scaledBitmap);
                    if (fileBytes != null && fileBytes.length > 0) {
                        builder.addBodyParameter("files", fileBytes, "image/jpeg", filenames[1]);
                        builder.addParam("types", "image");
                        builder.addParam("filenames", filenames[1]);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(imageMsg.video)) {
            // 视频文件
            String filename = MediaFileUtil.generateMp4Name(item.create_time);
            // The video follows any images, so its types and filenames entries come last.
            builder.addFile("files", new File(imageMsg.video));
            builder.addParam("types", "video");
            builder.addParam("filenames", filename);
            object.put("video", filename);
        }

        // 动态内容
        builder.addParam("content", object.toString());
        // Nothing is sent yet: the request runs only when publish subscribes.
        return ApiClient.requestObject(builder, PublishResult.class);
    }

    public void publish(final DynamicItem item) {
        // The state is saved and announced before the request, so the UI shows the item
        // immediately.
        item.release_state = 1;// 发布中
        // insertOrReplace creates the row that the success path later updates, and also lets a
        // retry of the same item overwrite it.
        DaoManager.getInstance().getUserDynamicDao().insertOrReplace(item);
        EventBus.getDefault().post(new MomentEvent(item.create_time, item.release_state, null));

        Observable<PublishResult> observable = buildPublishRequest(item);
        // Not bound to any view lifecycle, so the upload finishes and the database is updated even
        // if the screen closes.
        observable.compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1<PublishResult>(){
                    // A plain method that call delegates to. A null result leaves the item in
                    // state 1.
                    public void onSuccess(PublishResult result) {
                        if ( result != null ) {
                            item.release_state = 2;// 发布成功
                            item.dynamic_id = result.dynamic_id;
                            // update works here because the row was inserted before the request.
                            DaoManager.getInstance().getUserDynamicDao().update(item);
                            EventBus.getDefault().post(new MomentEvent(item.create_time, item.release_state, item.dynamic_id));

                            ImageMessage imageMsg = JSON.parseObject(item.content, ImageMessage.class);

                            // 删除上传用的本地文件
                            if ( !TextUtils.isEmpty(imageMsg.video) && imageMsg.video.contains("CACHE_") ) {
                                // The video file is deleted only when its path contains "CACHE_",
                                // whereas the image file is deleted whenever a path is present.
                                File file = new File(imageMsg.video);
                                if ( file.exists() ) {
                                    file.delete();
                                }
                            }

                            if ( !TextUtils.isEmpty(imageMsg.image) ) {
                                File file = new File(imageMsg.image);
                                if ( file.exists() ) {
                                    file.delete();
                                }
                            }
                        }
                    }

                    @Override
                    public void call(PublishResult result) {
                        onSuccess(result);
                    }
                }, new Action1<Throwable>(){
                    public void onError(Throwable e) {
                        item.release_state = 3;// 发布失败
                        // insertOrReplace writes the failed state whether or not the row still
                        // exists.
                        DaoManager.getInstance().getUserDynamicDao().insertOrReplace(item);
                        EventBus.getDefault().post(new MomentEvent(item.create_time, item.release_state, null));

                        if ( e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Logger.error(" *** httpException.code = " + httpException.code
                                    + " *** httpException.getMessage = " + httpException.getMessage());
                        }
                        Logger.error("发布失败：" + e.toString());

                        // keys and values are filled in pairs, so index i of each describes the
                        // same file.
                        ImageMessage imageMsg = JSON.parseObject(item.content, ImageMessage.class);
                        List<String> keys = new ArrayList<>();
                        List<String> values = new ArrayList<>();
                        if ( !TextUtils.isEmpty(imageMsg.image) ) {
                            File file = new File(imageMsg.image);
                            keys.add("image_size");
                            if (file.exists()) {
                                // Size is reported in KB as a double: 2048 bytes gives "2.0kb".
                                values.add(file.length() / 1024.0 + "kb");
                            } else {
                                values.add("文件不存在");
                                // A missing file also raises a toast, once for each missing file.
                                ToastUtil.showResToast(R.string.live_file_not_found);
                            }
                        }
                        if ( !TextUtils.isEmpty(imageMsg.video) ) {
                            File file = new File(imageMsg.video);
                            keys.add("video_size");
                            if (file.exists()) {
                                values.add(file.length() / 1024.0 + "kb");
                            } else {
                                values.add("文件不存在");
                                ToastUtil.showResToast(R.string.live_file_not_found);
                            }
                        }
                        // Sends the error text with the paired size entries, and may send empty
                        // lists when there was no image or video.
                        AppHelper.reportErrorWithExtras("publish_moment_failed", e.toString(), keys, values);
                    }

                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }
                });
    }
}
