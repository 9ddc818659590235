package unnamed;

public interface EvaluateView extends PageView {

    void setRating(float score);

    void setImages(String[] images);

    void setMaxCount(int maxCount);

    void setSelectedIndex(int position);

    void setColumns(int columns);

    void showToast5(String message);

    void showDialog(String message);

    void setTitle(String title);

    void finish();

    void setSubtitle(String text);

    void setHint(String text);
}
