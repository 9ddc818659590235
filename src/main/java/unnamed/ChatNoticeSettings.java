/*
 * Keeps chat-page notice settings in preferences through PrefsUtil. The like and comment counts
 * and the notice view count sit under fixed, app-wide keys. Each show-flag key has the login uid
 * appended, so each account keeps its own flags. The flags read as true until a value has been
 * stored.
 */
package unnamed;

/**
 * 聊天页面相关配置
 */
public class ChatNoticeSettings {
    /**
     * 点赞数
     */
    public static String clickLikeNum = "click_like_num";

    /**
     * 多少人评论
     */
    public static String starCommentNum = "star_comment_num";

    /**
     * 是否显示未读点赞相关通知
     */
    public static String showClickLikes = "is_show_click_likes";

    /**
     * 是否显示评论的相关通知
     */
    public static String showStarComments = "is_show_star_comments";

    /**
     * 是否显示公告的相关通知
     */
    public static String showNotice = "is_show_notice";

    /**
     * 公告pv
     */
    public static String noticeShowNum = "notice_show_num";

    /**
     * 是否是第一次从im服务器拉取数据
     */
    public static String firstGetImData = "is_first_get_im_data";

    /**
     * The count keys carry no uid, so switching accounts keeps the previous account's counts until
     * resetCounts runs.
     */
    public static void setClickLikeNum(int num) {
        PrefsUtil.putInt2(clickLikeNum, num);
    }

    public static void setStarCommentNum(int num) {
        PrefsUtil.putInt2(starCommentNum, num);
    }

    public static void setShowNotice(boolean showNoticeTxt) {
        // The uid is appended directly to the key: uid 42 writes "is_show_notice42". Reads must
        // use the same login uid to find the value.
        PrefsUtil.putBoolean2(showNotice + CurrentUser.getLoginUid(), showNoticeTxt);
    }

    public static void setShowClickLikes(boolean showClickLikeTxt) {
        PrefsUtil.putBoolean2(showClickLikes + CurrentUser.getLoginUid(), showClickLikeTxt);
    }

    public static void setShowStarComments(boolean showStarCommentsTxt) {
        PrefsUtil.putBoolean2(showStarComments + CurrentUser.getLoginUid(), showStarCommentsTxt);
    }

    public static int getClickLikeNum() {
        return PrefsUtil.getInt(clickLikeNum);
    }

    public static int getStarCommentNum() {
        return PrefsUtil.getInt(starCommentNum);
    }

    public static boolean isShowNotice() {
        // Defaults to true, so notices stay visible until the flag is explicitly set to false for
        // this uid.
        return PrefsUtil.getBooleanDefaultTrue(showNotice + CurrentUser.getLoginUid());
    }

    /**
     * Stored under a shared key, like the counts, not per uid.
     */
    public static void setNoticeShowNum(int num) {
        PrefsUtil.putInt2(noticeShowNum, num);
    }

    public static int getNoticeShowNum() {
        return PrefsUtil.getInt(noticeShowNum);
    }

    public static boolean isShowClickLikes() {
        return PrefsUtil.getBooleanDefaultTrue(showClickLikes + CurrentUser.getLoginUid());
    }

    public static boolean isShowStarComments() {
        return PrefsUtil.getBooleanDefaultTrue(showStarComments + CurrentUser.getLoginUid());
    }

    /**
     * 重置点赞数和评论数
     */
    public static void resetCounts() {
        // Only the two counts are cleared. The per-uid show flags and the notice view count keep
        // their values.
        ChatNoticeSettings.setClickLikeNum(0);// 点赞数
        ChatNoticeSettings.setStarCommentNum(0);// 评论数
    }
}
