package unnamed;

public interface ProfileView extends PageView {

    void setGradeConfig(GradeConfig config);

    /**
     * The create-low-group screen, filled in as the group's picture, name, notice and category are
     * chosen.
     */
    interface GroupView extends PageView {
        void showAvatar(String path);

        void finish();

        void showName(String name);

        void showNotice(String notice);

        void showCategory(String category);

        boolean isNeedVerify();
    }
}
