/*
 * Holds one string in a mutable public field.
 */
package unnamed;

public class TextWrapper {
    public String text;

    public TextWrapper(String text) {
        this.text = text;
    }
}
