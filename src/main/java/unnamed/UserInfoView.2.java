package unnamed;

public interface UserInfoView extends PageView {
    void showUserInfo(UserInfoEntity apkModel);
}
