/*
 * Immutable holder for one string, set once in the constructor.
 */
package unnamed;

public class StringValue {
    public final String name;

    public StringValue(String name) {
        this.name = name;
    }
}
