package unnamed;

public interface ProfileView extends PageView {
   void showName(String var1);

   void finish();

   void showAvatar(String var1);

   void showBio(String var1);

   void showLocation(String var1);

   boolean hideLoadingDialog();
}
