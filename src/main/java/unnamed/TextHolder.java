/*
 * Immutable wrapper around a single text string set once in the constructor.
 */
package unnamed;

/**
 * 文本容器
 */
public class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
