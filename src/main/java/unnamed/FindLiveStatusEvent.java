package unnamed;

/**
 * A live course changed state (posted when it has ended, live status 2), so lists showing it
 * reload.
 */
public class FindLiveStatusEvent {
    public final String courseId;
    public final int status;
    public final int liveStatus;

    public FindLiveStatusEvent(String courseId, int status, int liveStatus) {
        this.courseId = courseId;
        this.status = status;
        this.liveStatus = liveStatus;
    }
}
