package unnamed;

public interface ProfileView extends PageView {

    void setGradeConfig(GradeConfig config);
}
