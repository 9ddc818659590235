/*
 * Callback carrying three int-based events: an index, a named event with an int, and a count.
 */
package unnamed;

public interface ItemCallback {
   void onIndex(int var1);

   void onEvent(String var1, int var2);

   void onCount(int var1);
}
