package unnamed;

/**
 * Callback notified on a state change; it also supplies the dynamic id.
 */
public interface ViewStateCallback {
    void onStateChanged();
    String getDynamicId();
}
