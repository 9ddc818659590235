package unnamed;

public class CryptoUtils {

    /**
     * Course stream and playback URLs pass through here. Nothing in the app shows how the server
     * would encrypt them, so the value is handed on unchanged and the URLs must come plain.
     */
    public static String decryptString(String value) {
        return value;
    }
}
