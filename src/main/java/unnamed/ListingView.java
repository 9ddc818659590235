package unnamed;

import java.util.List;

public interface ListingView extends PageView {
   void setListings(List<ChatRecord> var1);

   void appendListings(List<ChatRecord> var1);

   void prependListings(List<ChatRecord> var1);

   long getLastCreateTime();
}
