package unnamed;

import java.util.List;

public interface RoomListView extends PageView {
   void setRows(List<LowGroupMember> var1);

   void setStatus(int var1);

   void setLoadingVisibility(int var1);

   void showMessage(String var1);

   void finish();

   void hideLoadingDialog();
}
