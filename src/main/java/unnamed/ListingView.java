/*
 * Page contract for a chat record list that is set, appended or prepended, exposing its last
 * create time.
 */
package unnamed;

import java.util.List;

public interface ListingView extends PageView {
   void setListings(List<ChatRecord> records);

   void appendListings(List<ChatRecord> records);

   void prependListings(List<ChatRecord> records);

   long getLastCreateTime();
}
