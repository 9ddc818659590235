/*
 * Simple pair of a name and an int count, both set by the constructor and left public and mutable.
 */
package unnamed;

public class NamedCount {
    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String name;
    public int count;
}
