/*
 * Holds a title, a type, a value and an image, settable through either of its two constructors.
 */
package unnamed;

public class ChatCourseBO {
    public String title;
    public String type;
    public String value;
    public String image;

    public ChatCourseBO() {}

    /**
     * The parameter order is type, title, value, image, which differs from the field order, so
     * callers must pass type first.
     */
    public ChatCourseBO(String type, String title, String value, String image) {
        this.type = type;
        this.title = title;
        this.value = value;
        this.image = image;
    }
}
