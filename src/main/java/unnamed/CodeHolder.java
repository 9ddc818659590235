/*
 * Wraps one integer code in an immutable holder object.
 */
package unnamed;

public class CodeHolder {
    public final int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
