/*
 * Page contract for picking course labels: it shows and refreshes the items, sets an Intent result
 * and finishes.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

public interface PickerView extends PageView {
   void setItems(List<CourseLabel> labels);

   void finish();

   void refreshItems();

   void setResult(int resultCode, Intent data);
}
