package unnamed;

public interface CounterView extends PageView {
   void startCounter();

   void stopCounter();

   long getCounterDuration();

   String getCaption();

   String getKey();
}
