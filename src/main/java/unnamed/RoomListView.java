/*
 * Page contract for a member rows screen with error and loading visibility, messages, clearing and
 * finish.
 */
package unnamed;

import java.util.List;

public interface RoomListView extends PageView {
   void setRows(List<LowGroupMember> items);

   void setErrorViewVisibility(int visibility);

   void setLoadingVisibility(int visibility);

   void showMessage(String msg);

   void finish();

   void clearMembers();
}
