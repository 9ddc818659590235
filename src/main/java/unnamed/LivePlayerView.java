package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.TextureView;
import android.view.View;

import java.util.List;

/**
 * View contract for a live player screen. It covers the video window, chat, board, awards, pay
 * dialogs and room counters. Only the position, view and activity getters return values.
 */
public interface LivePlayerView extends PageView {


    void finish();

    FragmentManager getSupportFragmentManager();

    View getContentView();

    void hideFollowButton();

    void refreshVipStudents();

    void refreshChat();

    void setupWhiteboard();

    void refreshBoard();

    void enableShare();

    void setWhiteboardShown();

    void clearWhiteboardShown();

    void layoutVipStudents();

    int getAvLeft();

    int getAvTop();

    void hideTip();

    void showLoadingMask();

    void hideLoadingMask();

    TextureView getTextureView();

    void  showFollowButton();

    void showCoinShop();



    void showAward(RecordInfo recordInfo);

    void closePayDialogs();

    /**
     * Places the video window at one step of the board animation; progress runs from 0 to 1.
     */
    void setVideoTransform(float progress, int left, int top, int width, int height, int right, int bottom);

    /**
     * Sizes the video window and centres it with equal margins on opposite sides.
     */
    void setVideoBounds(int width, int height, int leftMargin, int topMargin);

    void setArrearsExit();

    Activity getHostActivity();

    void showDanmu(ScrollingTextItem item);

    void setNoticed(boolean noticed);

    void showPraise(PraiseBubble bubble);

    void scrollBoard(ItemPositionEvent event);


    void setCourseInfo(LiveInfo liveInfo);

    void showRoomLists(List<ImMessage> imMessages, List<ChatMessage> chatMessages);

    void setViewerCount(int totalViewers);

    void showRechargeSuccess(int amount);

    void onBoardMoveStart(boolean boardOpen);

    void showTip(String tip);

    void setShareInfo(MomentRecord momentRecord);

    void onBoardMoveEnd(boolean boardOpen);

    void hideAddButton(boolean on);

    void showUnpaidDialog(String amount, String coverUrl);

    void showUsers(List<SuperstudentInfo> superstudentInfoList);


}
