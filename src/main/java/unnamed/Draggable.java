package unnamed;

/**
 * A view that DragableRelativeLayout can move with the finger.
 */
public interface Draggable {

    boolean isDragEnabled();

    boolean isTouchInside(float x, float y);

    void dragToX(float transX);

    void dragToY(float transY);

    float getTransX();

    float getTransY();

    float getRealWidth();

    float getRealHeight();
}
