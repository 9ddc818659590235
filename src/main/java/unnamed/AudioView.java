/*
 * Page contract that shows one lesson record with its tags and supplies the record id.
 */
package unnamed;

public interface AudioView extends PageView {
   void showRecord(LessonRecord record);

   void setTags(String[] tags);

   String getRecordId();
}
