package unnamed;

import java.util.List;

/**
 * Page view over DynamicItem seat, waiting and online user lists, plus seat count and open state.
 */
public interface SeatListView extends PageView {
    long getUid();

    void setSeatUser(DynamicItem data);

    void setSeatUsers(List<DynamicItem> dataList);

    void setSeatCount(int count);

    void appendSeatUsers(List<DynamicItem> dataList);

    boolean isSeatOpen();

    void setWaitingUsers(List<DynamicItem> users);

    List<DynamicItem> getSeatUsers();

    void setOnlineUsers(List<DynamicItem> users);

    void clearSeats();
}
