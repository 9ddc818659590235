/*
 * Builds a new dynamic post from the attached view's text and the media paths received by intent,
 * then hands it to MomentPublisher and closes the screen. receiveIntent sets the paths and shows
 * the media, and publish reads those paths, so it belongs after receiveIntent. Both need an
 * attached view.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.live.R;

import java.io.File;

/**
 * 发布动态
 */
public class RecordPublishPresenter {
    private LoginView view;
    /**
     * 视频资源路径
     */
    private String videoPath;
    /**
     * 图片资源路径
     */
    private String imagePath;

    /**
     * 发布动态
     */
    public void publish() {
        Logger.debug("click发布");
        String msg = view.getContent();

        // 非单字节字符按两个长度计算
        if (msg.replaceAll("[^\\x00-\\xff]", "**").length() > 400) {
            view.showToast(R.string.live_over_max_length);
        } else {
            view.releasePlayer();

            // 创建内容JSON
            JSONObject contentJson = new JSONObject();
            contentJson.put("msg", msg);
            // A path is included only if it is set and its file exists at publish time, so media
            // removed in the meantime is left out without notice.
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                contentJson.put("image", imagePath);
            }
            if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
                contentJson.put("video", videoPath);
            }
            String content = contentJson.toString();

            // 创建 DynamicItem
            DynamicItem item = new DynamicItem();
            item.avatar = CurrentUser.getAvatar();
            item.create_time = System.currentTimeMillis();
            item.had_superstudent_qualify = (CurrentUser.hasSuperstudentQualify() ? 1 : 0);
            item.nickname = CurrentUser.getNickname();
            item.user_type = CurrentUser.getUserType();
            item.vip_status = CurrentUser.getVipStatus();
            item.owner_uid = CurrentUser.getLoginUid();
            // Type 3 marks the item, and content holds the JSON string with msg and the optional
            // image and video keys.
            item.type = 3;
            item.content = content;
            // 发布
            MomentPublisher.getInstance().publish(item);
            // finish activity.
            view.finish();
        }
    }

    /**
     * 读取传入的视频和图片路径
     */
    public void receiveIntent(Intent intent) {
        // A missing extra gives a null path, which publish treats the same as absent media.
        videoPath = intent.getStringExtra("data");
        imagePath = intent.getStringExtra("data2");
        Logger.debug("mVideoPath:" + videoPath);
        Logger.debug("mImagePath:" + imagePath);
        view.showMedia(imagePath, videoPath);
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    /**
     * P层和V层绑定的时候调用，持有View
     */
    public void attachView(LoginView view) {
        this.view = view;
    }

    /**
     * P层和V层解除绑定的时候调用，释放View
     */
    public void detachView() {
        view = null;
    }
}
