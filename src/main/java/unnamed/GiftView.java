/*
 * Page contract that receives a group and its members and supplies group id, record id and member
 * count.
 */
package unnamed;

import java.util.List;

public interface GiftView extends PageView {
   void setGroup(GroupBO group);

   void setMembers(List<SuperStudentEntity> members);

   String getGroupId();

   long getRecordId();

   int getMemberCount();
}
