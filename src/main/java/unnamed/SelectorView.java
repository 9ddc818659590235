package unnamed;

import android.content.Intent;

public interface SelectorView extends PageView {
   void setSelection(int var1);

   void setLabel(String var1);

   void finish();

   String getGroupName();

   void setResult(int var1, Intent var2);
}
