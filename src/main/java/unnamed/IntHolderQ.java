/*
 * Wraps one int value in a public field set by the constructor.
 */
package unnamed;

public class IntHolderQ {

    public int value;

    public IntHolderQ(int value) {
        super();
        this.value = value;
    }

}
