package unnamed;

/**
 * The camera preview was asked to start: whether the camera is on now, and the AV result code.
 */
public class StartPreviewEvent {
    public final boolean success;
    public final int resultCode;

    public StartPreviewEvent(boolean success, int resultCode) {
        this.success = success;
        this.resultCode = resultCode;
    }
}
