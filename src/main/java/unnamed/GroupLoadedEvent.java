package unnamed;

/**
 * A low group's details were loaded; an open chat of that group takes its member count.
 */
public class GroupLoadedEvent {
    public final int groupId;
    public final String timGroupId;
    public final int memberCount;

    public GroupLoadedEvent(int groupId, String timGroupId, int memberCount) {
        this.groupId = groupId;
        this.timGroupId = timGroupId;
        this.memberCount = memberCount;
    }
}
