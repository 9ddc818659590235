package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.List;

public interface CellPlayerView extends PageView{

	void showEmptyView();

	void hideEmptyView();

	boolean isLandscape();

	int getPlayerState();

	void onPlayStart();

	void onPlayStop();

	void updateVideoLayout(float videoWidth, int widthMeasureSpec,
			int heightMeasureSpec, int width, int height, int leftMargin,
			int topMargin);

	void setPlayerBounds(int newWidth, int newHeight, int leftMargin,
			int topMargin);

	void showRecommend(RecordInfo playInfo);

	void showCoursePopup(ScrollingTextItem message);

	void showShareDialog(ItemPositionEvent event);

	void setChatAdapter(MomentRecord chatMessageAdapter2);

	void showUserCard(WhiteBoardMessage message, String replyFilter);

	void showMessages(List<ImMessage> chatList, List<ChatMessage> loveChatList);

	void setVolume(int percentage);

	void setMuted(boolean mute);

	void showPlayProgress(int percentage);

	void setInteractive(boolean enableInteraction);

	void showTip(String string);

	void setFullScreen(boolean isFullScreen);

	void showError(String message);

	void finish();

	FragmentManager getSupportFragmentManager();

	View getContentView();

	void hideLoadingDialog();

	void showLoadingView();

	void hideLoadingView();

	void resetPlayer();

	void startPlayback();

	int getCurrentPosition();

	void pausePlayback();

	void stopPlayback();

	void refreshChat();

	void toggleDanmaku();

	int getDuration();

	int getBufferPercent();

	void showControls();

	void hideControls();

	void exitPlayer();

}
