package unnamed;

import java.util.List;

public interface FeedView extends PageView {
   void setFeed(List<LikeCommentMessage> var1);

   void appendFeed(List<LikeCommentMessage> var1);

   void prependFeed(List<LikeCommentMessage> var1);

   long getLastCreateTime();

   int getPageSize();
}
