/*
 * Holds a single key string; toString prints it under the AdvertParamBO label.
 */
package unnamed;

public class AdvertParam {

    public String key;

    @Override
    public String toString() {
        return "AdvertParamBO{" +
                "key='" + key + '\'' +
                '}';
    }
}
