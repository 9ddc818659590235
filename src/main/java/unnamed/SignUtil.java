package unnamed;

public class SignUtil {

    /**
     * The request signature: the MD5 of the joined parameters, as 32 lowercase hex characters.
     */
    public static String sign(String content) {
        return Md5Util.md5(content);
    }
}
