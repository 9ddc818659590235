/*
 * Pairs an int value with an enabled flag; the one-argument constructor sets the flag to true.
 */
package unnamed;

public class ValueWithFlag {
    public final int value;
    public final boolean enabled;

    public ValueWithFlag(int value) {
        this(value, true);
    }

    public ValueWithFlag(int value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
