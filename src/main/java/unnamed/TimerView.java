package unnamed;

public interface TimerView extends PageView {
   String getLabel();

   long getDuration();

   String getTag();

   void onSubmitSuccess();

   void onSubmitFailed();
}
