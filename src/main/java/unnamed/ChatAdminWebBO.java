/*
 * Plain holder for a link with an image, a title and the image's height and width.
 */
package unnamed;

public class ChatAdminWebBO {
    public String link;
    public String image;
    public String title;
    public int height;
    public int width;
}
