package unnamed;

/**
 * Editing of the learning record list on the given page ended.
 */
public class EditFinishEvent {
    public final int position;

    public EditFinishEvent(int position) {
        this.position = position;
    }
}
