/*
 * Callbacks a presenter uses to drive a player page that also shows a whiteboard and chat. They
 * cover player control and queries (startPlayer, pausePlayer, seekTo, getCurrentPosition,
 * getDuration, getBufferPercent) and board and chat rendering. They also cover layout changes for
 * orientation and window moves, and the loading, error, info and follow-button states.
 * Implementations also hand out their FragmentManager and content View.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.List;

public interface CellPlayerView extends PageView{

	void refreshBoard();

	void refreshChat();

	boolean isLandscape();

	int getPlayerState();

	void hideFollowButton();

	void hideTip();

	void updateVideoLayout(float scale, int left,
			int top, int width, int height, int right,
			int bottom);

	void setPlayerBounds(int newWidth, int newHeight, int leftMargin,
			int topMargin);

	void showAward(RecordInfo playInfo);

	void showDanmu(ScrollingTextItem message);

	void scrollBoard(ItemPositionEvent event);

	void setNote(MomentRecord note);

	void drawBoardMessage(WhiteBoardMessage message, String senderId);

	void showMessages(List<ImMessage> chatList, List<ChatMessage> boardList);

	void seekTo(int position);

	void setFollowed(boolean followed);

	void showPlayProgress(int position);

	void onWindowMoveStart(boolean small);

	void setTotalTime(String time);

	void onWindowMoveEnd(boolean small);

	void showError(String message);

	void finish();

	FragmentManager getSupportFragmentManager();

	View getContentView();

	void showLoadingMask();

	void enableShare();

	void showFollowButton();

	void showPlaying();

	void hideLoadingMask();

	int getCurrentPosition();

	void showPaused();

	void pausePlayer();

	void onSeekDone();

	void clearBoard();

	int getDuration();

	int getBufferPercent();

	void hideInfoView();

	void showInfoView();

	void startPlayer();

}
