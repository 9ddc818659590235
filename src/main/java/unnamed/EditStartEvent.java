package unnamed;

/**
 * Editing of the learning record list on the given page began.
 */
public class EditStartEvent {
    public final int position;

    public EditStartEvent(int position) {
        this.position = position;
    }
}
