/*
 * Plain record of public fields with no logic: ids, type codes, sender and receiver uids and their
 * user entities, content, times, image and audio objects and a playing flag.
 */
package unnamed;

public class LikeCommentMessage {

    public int data_type;
    public int type;
    public String message_id;
    public String dynamic_id;
    public String record_id;
    public long from_uid;
    public long to_uid;
    public int content_type;
    public String content;
    public long create_time;
    public String dynamic_content;

    public UserInfoEntity fromUserInfoEntity;
    public UserInfoEntity toUserInfoEntity;

    public ImageMessage imageMsgBO;
    public AudioInfo messageLikesCommentsItemBO;

    public boolean isPlaying;
}
