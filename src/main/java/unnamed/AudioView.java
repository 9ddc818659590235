package unnamed;

public interface AudioView extends PageView {
   void setTrack(LessonRecord var1);

   void setTags(String[] var1);

   String getRecordId();
}
