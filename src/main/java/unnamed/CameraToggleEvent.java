package unnamed;

/**
 * The VIP status changed: whether the camera features that come with it are on.
 */
public class CameraToggleEvent {
    public final boolean enabled;

    public CameraToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
