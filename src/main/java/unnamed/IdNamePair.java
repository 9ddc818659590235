/*
 * Immutable pairing of an integer id with a name.
 */
package unnamed;

/**
 * 描述: id name的键值对
 */
public class IdNamePair {
    public final int id;
    public final String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
