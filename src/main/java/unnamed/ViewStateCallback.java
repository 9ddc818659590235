package unnamed;

/**
 * Callback notified on a state change; it also supplies a title string.
 */
public interface ViewStateCallback {
    void onStateChanged();
    String getDynamicId();
}
