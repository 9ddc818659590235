/*
 * Wraps a single int value in a public, mutable field.
 */
package unnamed;

public class IntEvent {

    public int value;

    public IntEvent(int value) {
        super();
        this.value = value;
    }

}
