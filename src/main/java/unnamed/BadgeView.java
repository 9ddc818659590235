/*
 * Page contract for a paged notification list: it sets or appends notification items, reports a
 * load failure by code, and exposes the last create time and page size.
 */
package unnamed;

import java.util.List;

public interface BadgeView extends PageView {
   void setNotifications(List<BusNotifyItem> notifications);

   void showLoadFailure(int code);

   void appendNotifications(List<BusNotifyItem> notifications);

   long getLastCreateTime();

   int getPageSize();
}
