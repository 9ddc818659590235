package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * View contract for a list and tab screen with empty state, refresh, dialogs, scrolling text and
 * praise bubbles.
 */
public interface ThirdPartyView extends LiveView {



    /**
     * Redeclared from the parent so callers can reach the fragment manager through this type.
     */
    @Override
    FragmentManager getSupportFragmentManager();

    void exitLive(String recordId);

    void showEmpty();

    void hideEmpty();

    void hideLoadingDialog();

    boolean isActive();


    void setRefreshing(boolean f);


    void showDialog(RecordInfo recordInfo);

    void setLayoutAnimated(boolean b);

    void showTabs(List<ImMessage> tabList);

    void showItems(List<ChatMessage> lstRoom);

    void showPopup(ScrollingTextItem item);

    void  showSheet(PraiseBubble bubble);

    void showCountdown(int watchNumber);
}
