/*
 * Page contract for a message session list that is set in full or appended to.
 */
package unnamed;

import java.util.List;

public interface SpanListView extends PageView {
   void setSessions(List<MessageSessionItem> items);

   void appendSessions(List<MessageSessionItem> items);
}
