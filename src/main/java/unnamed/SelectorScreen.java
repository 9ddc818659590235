/*
 * Page contract for editing a notice: it reads and sets the text, receives a selection length,
 * sets an Intent result and finishes.
 */
package unnamed;

import android.content.Intent;

public interface SelectorScreen extends PageView {
   void setSelection(int length);

   void setNotice(String notice);

   void finish();

   String getNotice();

   void setResult(int resultCode, Intent data);
}
