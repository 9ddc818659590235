package unnamed;

import android.text.TextUtils;

/**
 * 课程评论
 */

public class DynamicComment {

    /**
     * isPlaying plays no part in equality.
     */
    public boolean isPlaying;
    public long to_uid;
    public String dynamic_id;
    public String comment_id;

    public String parent_cid;
    public String content;
    public long from_uid;
    public long create_time;
    public int content_type;
    // 语音信息(是否有语音，语音时间)
    public AudioInfo commentsItemModel;
    public UserInfoEntity userData;
    public UserInfoEntity parentUserData;

    @Override
    public int hashCode() {
        // Hash and equality both key on comment_id. With it empty, hashCode uses the identity hash
        // and equals falls back to identity.
        if (!TextUtils.isEmpty(comment_id))
            return comment_id.hashCode();
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DynamicComment) {
            DynamicComment dynamic = (DynamicComment) o;
            if (!TextUtils.isEmpty(comment_id))
                return comment_id.equals(dynamic.comment_id);
        }
        return this == o;
    }
}
