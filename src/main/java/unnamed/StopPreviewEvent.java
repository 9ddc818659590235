package unnamed;

/**
 * The camera preview was asked to stop: whether the camera is still on, and the AV result code.
 */
public class StopPreviewEvent {
    public final boolean success;
    public final int resultCode;
    public final boolean previewing;

    public StopPreviewEvent(boolean success, int resultCode) {
        this.success = success;
        this.resultCode = resultCode;
        this.previewing = success;
    }
}
