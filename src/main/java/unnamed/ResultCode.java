/*
 * Pairs an int result code with an optional message; the one-argument constructor leaves the
 * message null.
 */
package unnamed;

public class ResultCode {
    private int code;
    private String message;

    public ResultCode(int code){
        this(code,null);
    }
    public ResultCode(int code,String message){
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
