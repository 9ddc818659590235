package unnamed;

public interface GoodTopicView extends PageView {

    void setPosition(int position);

    void setTopic(String text);

    String getTopicTitle();

    void finish();

    void setResult(int resultCode, android.content.Intent data);
}
