package unnamed;

import java.util.List;

public interface GiftView extends PageView {
   void setGift(GroupBO var1);

   void setGifts(List<SuperStudentEntity> var1);

   String getGroupId();

   long getPrice();

   int getCount();
}
