package unnamed;

/**
 * Page view of the moment publisher: shows the image or video passed in, gives the typed text
 * and releases the player.
 */
public interface LoginView extends PageView {
    void showMedia(String imagePath, String videoPath);

    void finish();

    String getContent();

    void releasePlayer();
}
