package unnamed;

/**
 * A page of a tabbed screen was selected.
 */
public class PageSelectedEvent {
    public final int position;

    public PageSelectedEvent(int position) {
        this.position = position;
    }
}
