/*
 * Wraps one int value in a public field set by the constructor.
 */
package unnamed;

public class IntHolderL {

    public int value;

    public IntHolderL(int value) {
        super();
        this.value = value;
    }

}
