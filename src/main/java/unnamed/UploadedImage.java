package unnamed;

/**
 * A picture already uploaded to the board: its file name on the server and its size in pixels.
 */
public class UploadedImage {
    public String fileName;
    public int imgWidth;
    public int imgHeight;

    public UploadedImage(String fileName, int imgWidth, int imgHeight) {
        this.fileName = fileName;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
    }
}
