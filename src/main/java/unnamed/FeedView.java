/*
 * Page contract for a like-and-comment feed that can be set, appended to or prepended to, and that
 * exposes its last create time and page size.
 */
package unnamed;

import java.util.List;

public interface FeedView extends PageView {
   void setFeed(List<LikeCommentMessage> messages);

   void appendFeed(List<LikeCommentMessage> messages);

   void prependFeed(List<LikeCommentMessage> messages);

   long getLastCreateTime();

   int getPageSize();
}
