package unnamed;

/**
 * Page view driven per GroupMembersInfo gift; exposes the name, count and price.
 */
public interface GiftPanelView extends PageView {
    void showGift(GroupMembersInfo gift);

    void hideGift(GroupMembersInfo gift);

    void updateGift(GroupMembersInfo gift);

    String getGiftName();

    int getGiftCount();

    long getGiftPrice();
}
