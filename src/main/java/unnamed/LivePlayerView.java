package unnamed;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.TextureView;
import android.view.View;

import java.util.List;

/**
 * View contract for a live player screen. It covers playback, chat, gift and control panels,
 * network error state, and room counters. Only the size, view and activity getters return values.
 */
public interface LivePlayerView extends PageView {


    void finish();

    FragmentManager getSupportFragmentManager();

    View getContentView();

    void hideLoadingDialog();

    void hideBeautyPanel();

    void showChat();

    void hideChat();

    void hideControls();

    void showControls();

    void setWhiteboardShown();

    void clearWhiteboardShown();

    void showLoadingOverlay();

    int getWidth();

    int getHeight();

    void startTimer();

    void stopTimer();

    void resetPlayer();

    TextureView getTextureView();

    void  showFollowButton();

    void showCoinShop();



    void showDialog(RecordInfo recordInfo);

    void startPlayback();

    /**
     * The seven values are passed through unchanged. Their meaning is set by the implementation.
     */
    void setVideoTransform(float pixelSize, int alphaRatio, int betaRatio, int pixelSize2, int pixelValue, int alphaRatio2, int betaRatio2);

    /**
     * The first two arguments are named as measure specs, followed by ow and oh.
     */
    void setVideoBounds(int widthMeasureSpec, int heightMeasureSpec, int ow, int oh);

    void stopPlayback();

    Activity getHostActivity();

    void showPopup(ScrollingTextItem item);

    void setNoticed(boolean muted);

    void showSheet(PraiseBubble bubble);

    void showGift(ItemPositionEvent event);


    void setCourseInfo(LiveInfo liveInfo);

    void showRoomLists(List<ImMessage> imMessages, List<ChatMessage> chatMessages);

    void setViewerCount(int totalViewers);

    void setLikeCount(int count);

    void setFollowed(boolean isFollowing);

    void setRoomTitle(String servicer);

    void showProfile(MomentRecord momentRecord);

    void setCameraOn(boolean cameraOn);

    void setMicOn(boolean muted);

    void showPair(String accid, String sign);

    void showUsers(List<SuperstudentInfo> superstudentInfoList);


}
