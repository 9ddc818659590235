package unnamed;

/**
 * A change in a moment's publishing state. The moment is known by its create time; dynamicId is
 * null until the server has accepted it.
 */
public class MomentEvent {
    public final long createTime;
    public final int releaseState;
    public final String dynamicId;

    public MomentEvent(long createTime, int releaseState, String dynamicId) {
        this.createTime = createTime;
        this.releaseState = releaseState;
        this.dynamicId = dynamicId;
    }
}
