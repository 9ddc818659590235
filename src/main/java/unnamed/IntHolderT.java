/*
 * Wraps one int value in a public field set by the constructor.
 */
package unnamed;

public class IntHolderT {

    public int value;

    public IntHolderT(int value) {
        super();
        this.value = value;
    }

}
