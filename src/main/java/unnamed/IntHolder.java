/*
 * Wraps one integer index in an immutable holder object.
 */
package unnamed;

public class IntHolder {
    public final int index;

    public IntHolder(int index) {
        this.index = index;
    }
}
