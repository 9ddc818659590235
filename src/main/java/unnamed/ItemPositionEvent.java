/*
 * Carries a row position; BoardMessageAdapter posts it once that row's translation arrives.
 */
package unnamed;

/**
 * 条目-位置 事件
 */
public class ItemPositionEvent {
    public int position;

    public ItemPositionEvent(int position) {
        this.position = position;
    }
}
