package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import rx.Observable;

/**
 * 评论相关 API
 *
 * 功能：
 * 1. 发布评论（文字/语音回复）
 * 2. 点赞动态
 * 3. 上报评论统计事件
 */
public class CommentApi {

    /** 评论 API 路径 */
    String commentPath = "v2/dynamic/comment";

    /** 点赞 API 路径 */
    String praisePath = "v2/dynamic/praise";

    /**
     * 上报评论统计事件
     *
     * @param targetUid 被评论用户 ID
     * @param dynamicId 动态 ID
     */
    private void reportCommentEvent(long targetUid, String dynamicId) {
        // Records only the target user and dynamic, not the commenter or the content.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("target_id", targetUid);
        jsonObject.put("dynamic_id", dynamicId);
        // The event is recorded before the request is built or sent, so it is logged even if the
        // comment request later fails.
        EventCollector.recordAction("comment", jsonObject.toString());
    }

    /**
     * 发送文字评论
     *
     * @param fromUid 评论者用户 ID
     * @param toUid 被评论用户 ID
     * @param dynamicId 动态 ID
     * @param content 评论内容
     */
    public Observable<String> sendComment(long fromUid, long toUid, String dynamicId, String content) {
        // Passes "0" as parent_cid, the same value sendAudioComment uses for a comment that is not
        // a reply.
        return sendTextComment(fromUid, toUid, dynamicId, content, "0");
    }

    /**
     * 发送语音评论
     *
     * @param fromUid 评论者用户 ID
     * @param toUid 被评论用户 ID
     * @param dynamicId 动态 ID
     * @param name 评论内容
     * @param audioFile 音频文件
     * @param filename 文件名
     */
    public Observable<String> sendAudioComment(long fromUid, long toUid, String dynamicId, String name, File audioFile, String filename) {
        // name is sent as the content field of the audio comment.
        return sendAudioReply(fromUid, toUid, dynamicId, name, "0", audioFile, filename);
    }

    /**
     * 发送文字评论
     *
     * @param fromUid 评论者用户 ID
     * @param toUid 被评论用户 ID
     * @param dynamicId 动态 ID
     * @param content 评论内容
     * @param cid 父评论 ID
     *
     * 内容类型：1（文字）
     */
    public Observable<String> sendTextComment(long fromUid, long toUid, String dynamicId, String content, String cid) {
        // 上报评论统计事件
        reportCommentEvent(toUid, dynamicId);
        // Text and audio comments share one endpoint, and content_type tells them apart: 1 for
        // text here, 2 for audio.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + commentPath);
        request.addParam("content_type", String.valueOf(1));  // 内容类型：文字
        request.addParam("from_uid", String.valueOf(fromUid));  // 评论者用户
        request.addParam("to_uid", String.valueOf(toUid));   // 被评论用户
        request.addParam("dynamic_id", dynamicId);             // 动态 ID
        request.addParam("content", content);                 // 评论内容
        request.addParam("parent_cid", cid);                   // 父评论 ID
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 发送语音评论/回复
     *
     * @param fromUid 评论者用户 ID
     * @param toUid 被评论用户 ID
     * @param dynamicId 动态 ID
     * @param content 评论内容
     * @param cid 父评论 ID
     * @param file 音频文件
     * @param filename 文件名
     *
     * 内容类型：2（语音）
     */
    public Observable<String> sendAudioReply(long fromUid, long toUid, String dynamicId, String
            content, String cid, File file, String filename) {
        // 上报评论统计事件
        reportCommentEvent(toUid, dynamicId);
        // Same endpoint and same six base fields as sendTextComment, with content_type 2 plus the
        // file fields below.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + commentPath);
        request.addParam("content_type", String.valueOf(2));  // 内容类型：语音
        request.addParam("from_uid", String.valueOf(fromUid));  // 评论者用户
        request.addParam("to_uid", String.valueOf(toUid));   // 被评论用户
        request.addParam("dynamic_id", dynamicId);             // 动态 ID
        request.addParam("content", content);                 // 评论内容
        request.addParam("parent_cid", cid);                   // 父评论 ID
        // The file is always labelled audio/aac, whatever its real format, and filename is sent
        // twice: here with the file and below as filenames.
        request.addFile("files", file, "audio/aac", filename);  // 音频文件
        // types and filenames describe the single entry in files, so they must change together
        // with addFile.
        request.addParam("types", "audio");                     // 文件类型
        request.addParam("filenames", filename);                 // 文件名
        return ApiClient.requestObject(request, String.class);
    }

    /**
     * 点赞动态
     *
     * @param dynamicId 动态 ID
     * @return 点赞结果
     */
    public Observable<Void> praiseDynamic(String dynamicId) {
        // Unlike commenting and following, a praise records no EventCollector action.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + praisePath);
        request.addParam("dynamic_id", dynamicId);
        // Void.class means only the response status is of use to callers.
        return ApiClient.requestObject(request, Void.class);
    }
}
