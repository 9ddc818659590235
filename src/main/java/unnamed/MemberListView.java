/*
 * Page contract for a member list screen. Members can be set, cleared, refreshed and read back. It
 * also controls error, footer and confirm-button visibility, shows messages and finishes.
 */
package unnamed;

import java.util.List;

public interface MemberListView extends PageView {
   void setMembers(List<LowGroupMember> members);

   void setErrorViewVisibility(int visibility);

   void setConfirmButtonVisible(boolean visible);

   void setFooterVisibility(int visibility);

   void showMessage(String message);

   void finish();

   void clearMembers();

   void refreshMembers();

   List<LowGroupMember> getMembers();
}
