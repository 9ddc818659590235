package unnamed;

public interface UserCardView extends PageView {
    void setUserData(UserInfoEntity userInfo);

    void setCount(Integer count);

    long getUid();
}
