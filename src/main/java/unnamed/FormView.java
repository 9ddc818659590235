/*
 * Page contract for a group detail screen. It shows the owner, name, id, notice, category, member
 * count and member grid, and sets do-not-disturb and verification switches. It switches between
 * action sets for non-members, members, owners and searched views, and shows dismissed,
 * join-pending and confirm-dismiss or confirm-quit states.
 */
package unnamed;

import java.util.List;

public interface FormView extends PageView {
   void showOwner(String nickname, String avatar);

   void setRows(List<LowGroupMember> members);

   void initMemberGrid(List<LowGroupMember> members, int groupId, String groupName, String groupAvatar);

   void setErrorViewVisibility(int visibility);

   void showGroupName(String name, int memberCount);

   void setActionButtonEnabled(boolean enabled);

   void showGroupId(int groupId);

   void setDisturbChecked(boolean checked);

   void showMemberCount(int memberCount);

   void showNotice(String notice);

   void setVerifyChecked(boolean checked);

   void showCategory(String categoryName);

   void finish();

   void showNonMemberActions();

   void showMemberActions();

   void showOwnerActions();

   void showSearchedOwnerActions();

   void showSearchedMemberActions();

   void showGroupDismissed();

   void showJoinRequestPending();

   void confirmDismissGroup();

   void confirmQuitGroup();
}
