package unnamed;

public class WifiUtils {

    /**
     * ScanResult and WifiInfo give an SSID inside double quotes when it is text; the quotes are
     * removed, e.g. "\"Home\"" gives "Home". Other values come back as they are.
     */
    public static String cleanSsid(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
