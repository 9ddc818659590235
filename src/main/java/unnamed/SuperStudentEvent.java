package unnamed;

/**
 * The superstudent state changed; type 0 = the current user became one.
 */
public class SuperStudentEvent {
    public final int type;

    public SuperStudentEvent(int type) {
        this.type = type;
    }
}
