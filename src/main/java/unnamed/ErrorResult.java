/*
 * Immutable pair of an error code and its message.
 */
package unnamed;

/**
 * 错误结果
 */
public class ErrorResult {

    public final int code;
    public final String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

}
