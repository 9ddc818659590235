package unnamed;

/**
 * Page view that sends a comment on a dynamic: the sender and receiver uids, dynamic id, content
 * and parent comment id, and the id the server gives back.
 */
public interface UserProfileView extends PageView {
    long getFromUid();

    long getToUid();

    void onCommentSent(String commentId);

    String getDynamicId();

    String getCommentContent();

    String getParentCommentId();
}
