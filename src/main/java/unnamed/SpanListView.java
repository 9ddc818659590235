package unnamed;

import java.util.List;

public interface SpanListView extends PageView {
   void setSpans(List<MessageSessionItem> var1);

   void appendSpans(List<MessageSessionItem> var1);
}
