/*
 * Page contract for a fan list. Fans are added, cleared or refreshed, a refresh ends in success or
 * failure, and a footer text and an invite button can be shown.
 */
package unnamed;

import java.util.List;

public interface PlaylistView extends PageView {
   void addFans(List<AttentionFanItem> fanItems);

   void setInviteButtonVisible(boolean visible);

   void setFooterText(String text);

   void finish();

   void finishRefreshFailed();

   void clearFans();

   void finishRefresh();

   void showFooter();

   void refreshFans();
}
