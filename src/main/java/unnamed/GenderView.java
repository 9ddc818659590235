package unnamed;

public interface GenderView extends PageView {

    void setGender(int value);

    void setSelected(int id);

    void finish();

    void setResult(int resultCode, android.content.Intent data);
}
