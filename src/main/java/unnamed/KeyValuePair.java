/*
 * String pair in which key can be reassigned but value is final.
 */
package unnamed;

/**
 * 键值对
 */
public class KeyValuePair {
    public String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
