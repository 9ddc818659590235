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

    void showTitle(String title);

    void showEmpty();

    void hideEmpty();

    void hideLoading();

    boolean isViewAlive();


    void updateRefreshStatus(boolean f);


    void showDialog(RecordInfo recordInfo);

    void setVisible(boolean b);

    void loadDataPager(List<ImMessage> tabList);

    void loadList(List<ChatMessage> lstRoom);

    void startPopup(ScrollingTextItem item);

    void  startPraise(PraiseBubble bubble);

    void selectTab(int currentItem);
}
