/*
 * Page contract that supplies an owner uid, group id and notice for a submission, then receives
 * its success or failure.
 */
package unnamed;

public interface CounterView extends PageView {
   void onSubmitSuccess();

   void onSubmitFailed();

   long getOwnerUid();

   String getGroupId();

   String getNotice();
}
