package unnamed;

import java.util.List;

public interface PlaylistView extends PageView {
   void setSongs(List<AttentionFanItem> var1);

   void setPlaying(boolean var1);

   void showTitle(String var1);

   void finish();

   void hideLoadingDialog();

   void showEmpty();

   void hideLoading();

   void showError();

   void hideError();
}
