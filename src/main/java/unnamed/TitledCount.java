/*
 * A title with a count fixed at construction (0 by default) and a mutable position starting at 0.
 */
package unnamed;

public class TitledCount {
    public final String title;
    public final int count;

    public int position = 0;

    public TitledCount(String title) {
        this.title = title;
        this.count = 0;
    }

    public TitledCount(String title, int count) {
        this.count = count;
        this.title = title;
    }
}
