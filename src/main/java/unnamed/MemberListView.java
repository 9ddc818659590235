package unnamed;

import java.util.List;

public interface MemberListView extends PageView {
   void setMembers(List<LowGroupMember> var1);

   void setCount(int var1);

   void setEmpty(boolean var1);

   void setPage(int var1);

   void showMessage(String var1);

   void finish();

   void hideLoadingDialog();

   void clearList();

   List<LowGroupMember> getMembers();
}
