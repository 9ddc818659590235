package unnamed;

import android.content.Intent;

public interface SelectorScreen extends PageView {
   void setChoice(int var1);

   void setTitle(String var1);

   void finish();

   String getNotice();

   void setResult(int var1, Intent var2);
}
