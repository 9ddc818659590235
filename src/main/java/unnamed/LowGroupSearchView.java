/*
 * Screen contract that shows LowGroupSearchItem results, a footer controlled separately and an
 * item count.
 */
package unnamed;

import java.util.List;

public interface LowGroupSearchView extends PageView {
   void setItems(List<LowGroupSearchItem> items);

   void setFooterVisibility(int visibility);

   void setFooterText(String text);

   void clearItems();

   int getCount();
}
