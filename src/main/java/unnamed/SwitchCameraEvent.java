package unnamed;

/**
 * The camera switch finished: the camera now in use (0 = front) and the AV result code.
 */
public class SwitchCameraEvent {
    public final int cameraIndex;
    public final int resultCode;

    public SwitchCameraEvent(int cameraIndex, int resultCode) {
        this.cameraIndex = cameraIndex;
        this.resultCode = resultCode;
    }
}
