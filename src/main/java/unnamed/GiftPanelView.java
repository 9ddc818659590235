package unnamed;

/**
 * Page view driven per GroupMembersInfo search result; exposes the keyword, result count and last
 * time.
 */
public interface GiftPanelView extends PageView {
    void showRefreshResult(GroupMembersInfo result);

    void showResult(GroupMembersInfo result);

    void appendResult(GroupMembersInfo result);

    String getKeyword();

    int getResultCount();

    long getLastTime();
}
