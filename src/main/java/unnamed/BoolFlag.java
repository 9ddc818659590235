/*
 * Immutable wrapper carrying one boolean, fixed at construction.
 */
package unnamed;

public class BoolFlag {
    public final boolean flag;

    public BoolFlag(boolean flag) {
        this.flag = flag;
    }
}
