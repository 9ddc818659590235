package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * View contract for the teacher's live screen: chat and board lists, viewer count, board mode,
 * awards, scrolling text and praise bubbles.
 */
public interface ThirdPartyView extends LiveView {



    /**
     * Redeclared from the parent so callers can reach the fragment manager through this type.
     */
    @Override
    FragmentManager getSupportFragmentManager();

    void exitLive(String recordId);

    void resetViewerCount();

    void refreshChat();

    void refreshBoard();

    boolean isActive();


    void setBoardOpened(boolean opened);


    void showAward(RecordInfo recordInfo);

    void setLayoutAnimated(boolean b);

    void setChatMessages(List<ImMessage> messages);

    void setBoardMessages(List<ChatMessage> messages);

    void showDanmu(ScrollingTextItem item);

    void  showPraise(PraiseBubble bubble);

    void setViewerCount(int watchNumber);
}
