/*
 * Page contract for editing a group name: it reads and sets the name, receives a selection length,
 * sets an Intent result and finishes.
 */
package unnamed;

import android.content.Intent;

public interface SelectorView extends PageView {
   void setSelection(int length);

   void setGroupName(String groupName);

   void finish();

   String getGroupName();

   void setResult(int resultCode, Intent data);
}
