package unnamed;

/**
 * Page view exposing follow and fan counts as long values.
 */
public interface UserProfileView extends PageView {
    long getFollowCount();

    long getFanCount();

    void setSignature(String signature);

    String getTitle();

    String getNickName();

    String getLocation();
}
