/*
 * Outcome of an operation. The code-and-message constructor always marks failure. The boolean
 * constructor sets code 0 and message "success" whatever the flag, so check success rather than
 * message.
 */
package unnamed;

/**
 * 结果实体
 */
public class SimpleResult {
    public final int code;
    public final String message;
    public final boolean success;

    public SimpleResult(int code, String message) {
        this.code = code;
        this.message = message;
        this.success = false;
    }

    public SimpleResult(boolean success) {
        code = 0;
        message = "success";
        this.success = success;
    }

}
