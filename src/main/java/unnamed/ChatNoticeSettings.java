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
     * The like and comment counts are stored under fixed keys shared by all logins.
     */
    public static void setClickLikeNum(int num) {
        PrefUtils.putInt2(clickLikeNum, num);
    }

    public static void setStarCommentNum(int num) {
        PrefUtils.putInt2(starCommentNum, num);
    }

    /**
     * The show flags are stored per user: the key is the base name followed by the login uid, e.g.
     * "is_show_notice42" for uid 42.
     */
    public static void setShowNotice(boolean showNoticeTxt) {
        PrefUtils.putBoolean2(showNotice + UserSession.getLoginUid(), showNoticeTxt);
    }

    public static void setShowClickLikes(boolean showClickLikeTxt) {
        PrefUtils.putBoolean2(showClickLikes + UserSession.getLoginUid(), showClickLikeTxt);
    }

    public static void setShowStarComments(boolean showStarCommentsTxt) {
        PrefUtils.putBoolean2(showStarComments + UserSession.getLoginUid(), showStarCommentsTxt);
    }

    public static int getClickLikeNum() {
        return PrefUtils.getInt(clickLikeNum);
    }

    public static int getStarCommentNum() {
        return PrefUtils.getInt(starCommentNum);
    }

    public static boolean isShowNotice() {
        // Read under the same per-user key the setter writes, so switching login reads a different
        // flag.
        return PrefUtils.getBooleanDefaultTrue(showNotice + UserSession.getLoginUid());
    }

    /**
     * The notice view count is not per user.
     */
    public static void setNoticeShowNum(int num) {
        PrefUtils.putInt2(noticeShowNum, num);
    }

    public static int getNoticeShowNum() {
        return PrefUtils.getInt(noticeShowNum);
    }

    public static boolean isShowClickLikes() {
        return PrefUtils.getBooleanDefaultTrue(showClickLikes + UserSession.getLoginUid());
    }

    public static boolean isShowStarComments() {
        return PrefUtils.getBooleanDefaultTrue(showStarComments + UserSession.getLoginUid());
    }

    /**
     * 重置点赞数和评论数
     */
    public static void resetCounts() {
        ChatNoticeSettings.setClickLikeNum(0);// 点赞数
        ChatNoticeSettings.setStarCommentNum(0);// 评论数
    }
}
