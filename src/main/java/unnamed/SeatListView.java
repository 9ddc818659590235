package unnamed;

import java.util.List;

/**
 * Page view over a DynamicItem feed, either the attention feed or one user's dynamics.
 */
public interface SeatListView extends PageView {
    long getUid();

    void addDynamic(DynamicItem dynamic);

    void showRefreshedDynamics(List<DynamicItem> dynamics);

    void onLoadFailed(int type);

    void showDynamics(List<DynamicItem> dynamics);

    boolean isAttentionFeed();

    void appendDynamics(List<DynamicItem> dynamics);

    List<DynamicItem> getDynamics();

    void addLocalDynamics(List<DynamicItem> dynamics);

    void notifyDynamicsChanged();
}
