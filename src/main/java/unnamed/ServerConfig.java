/*
 * Holds the server base addresses for one environment in a single static EnvConfig. The
 * no-argument constructor picks the apiUrl and resUrl pair, and the int constructor picks a pair
 * by type. Both derive the user image, video and audio folders by appending fixed paths to the
 * resource base. Static lists hold server IPs shared by every EnvConfig.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {
    /**
     * Built with the no-argument constructor, so it uses the apiUrl and resUrl pair unless
     * replaced.
     */
    public static EnvConfig config = new EnvConfig();


    public static class EnvConfig {

        private final String devResUrl = "http://192.168.1.28/live-res/";
        private final String devApiUrl = "http://192.168.1.151:8080/liveapi/";

        private final String testResUrl = "http://test.res.app.example:10000/live-res/";
        private final String testApiUrl = "http://test.api.app.example:10000/liveapi/";

        private final String resUrl = "http://res.cdn.example/live/resource/";
        private final String apiUrl = "http://api.app.example/live-api/";

        private int envType;

        public final String apiBaseUrl;
        public final String resBaseUrl;

        //用户图片url
        public String userImageUrl;
        //视频url
        public String userVideoUrl;
        //音频url
        public String userAudioUrl;
        /**
         * Filled once by the static block below. fallbackIps gets no entries there.
         */
        public static final List<String> ipAddresses = new ArrayList<>();
        public static final List<String> fallbackIps = new ArrayList<>();

        static {
            ipAddresses.add("203.0.113.1");
            ipAddresses.add("203.0.113.2");
            ipAddresses.add("203.0.113.3");
            ipAddresses.add("203.0.113.4");
            ipAddresses.add("203.0.113.5");

        }

        public EnvConfig() {
            envType = 2;
            apiBaseUrl = apiUrl;
            resBaseUrl = resUrl;
            userImageUrl = resBaseUrl + "user/image/";
            userVideoUrl = resBaseUrl + "user/video/";
            userAudioUrl = resBaseUrl + "user/audio/";
        }

        public EnvConfig(int type) {
            // Type 2 selects apiUrl and resUrl, and 1 selects the dev pair. Any other value,
            // including 0, selects the test pair and sets envType to 0. Example: EnvConfig(5)
            // reports getEnvType() as 0.
            switch (type) {
                case 2:
                    envType = 2;
                    apiBaseUrl = apiUrl;
                    resBaseUrl = resUrl;
                    break;
                case 1:
                    envType = 1;
                    apiBaseUrl = devApiUrl;
                    resBaseUrl = devResUrl;
                    break;
                default:
                    envType = 0;
                    apiBaseUrl = testApiUrl;
                    resBaseUrl = testResUrl;
                    break;
            }
            // Derived after the switch, so each folder follows the chosen resource base. These
            // three fields are not final and can be reassigned later.
            userImageUrl = resBaseUrl + "user/image/";
            userVideoUrl = resBaseUrl + "user/video/";
            userAudioUrl = resBaseUrl + "user/audio/";
        }

        public int getEnvType() {
            return envType;
        }
    }

}
