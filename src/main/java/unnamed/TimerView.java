/*
 * Page contract that supplies group id, owner uid and group name for a submission and receives its
 * outcome.
 */
package unnamed;

public interface TimerView extends PageView {
   String getGroupId();

   long getOwnerUid();

   String getGroupName();

   void onSubmitSuccess();

   void onSubmitFailed();
}
