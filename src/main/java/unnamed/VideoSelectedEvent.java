package unnamed;

/**
 * A recorded video chosen for use: its file, its cover image and its length.
 */
public class VideoSelectedEvent {
    public final String videoPath;
    public final String imagePath;
    public final int totalTime;

    public VideoSelectedEvent(String videoPath, String imagePath, int totalTime) {
        this.videoPath = videoPath;
        this.imagePath = imagePath;
        this.totalTime = totalTime;
    }
}
