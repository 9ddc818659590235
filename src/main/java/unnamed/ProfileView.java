package unnamed;

public interface ProfileView extends PageView {

    void setGradeConfig(GradeConfig config);

    /**
     * The create-low-group screen, filled in as the group's picture, name, notice and category are
     * chosen.
     */
    interface GroupView extends PageView {
        void showName(String var1);

        void finish();

        void showAvatar(String var1);

        void showBio(String var1);

        void showLocation(String var1);

        boolean isNeedVerify();
    }
}
