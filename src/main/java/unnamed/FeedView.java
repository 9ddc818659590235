package unnamed;

import java.util.List;

public interface FeedView extends PageView {
   void setFeed(List<ChatMessage3> var1);

   void appendFeed(List<ChatMessage3> var1);

   void prependFeed(List<ChatMessage3> var1);

   long hideLoadingDialog();

   int getFeedCount();
}
