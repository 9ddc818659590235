package unnamed;

import java.util.List;

public interface BadgeView extends PageView {
   void setBadges(List<BusNotifyItem> var1);

   void setBadgeCount(int var1);

   void appendBadges(List<BusNotifyItem> var1);

   long getLastCreateTime();

   int getPageSize();
}
