package unnamed;

import java.util.List;

public interface FormView extends PageView {
   void showPair(String var1, String var2);

   void setRows(List<LowGroupMember> var1);

   void showResult(List<LowGroupMember> var1, int var2, String var3, String var4);

   void setIndex(int var1);

   void showTag(String var1, int var2);

   void setEnabled(boolean var1);

   void setColor(int var1);

   void setDisturbChecked(boolean var1);

   void setSize(int var1);

   void showHint(String var1);

   void setVerifyChecked(boolean var1);

   void showTitle(String var1);

   void finish();

   void hideLoadingDialog();

   void hideLoading();

   void showEmpty();

   void hideEmpty();

   void showRetry();

   void hideRetry();

   void enableSubmit();

   void disableSubmit();

   void clearForm();
}
