/*
 * Immutable holder for one int index, fixed at construction time.
 */
package unnamed;

public class IndexHolder {
    public final int index;
    public IndexHolder(int index){
        this.index =index;
    }
}
