package unnamed;

/**
 * Page view exposing follow and fan counts as long values.
 */
public interface UserProfileView extends PageView {
    long getFollowCount();

    long getFanCount();

    void setSignature(String signature);

    String getDynamicId();

    String getNickName();

    String getLocation();
}
