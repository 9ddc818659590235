package unnamed;

import java.util.List;

public interface LowGroupSearchView extends PageView {
   void setItems(List<LowGroupSearchItem> var1);

   void setPage(int var1);

   void showToast6(String var1);

   void refresh();

   int getCount();
}
