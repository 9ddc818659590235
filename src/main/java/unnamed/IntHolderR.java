/*
 * Wraps one int value in a public field set by the constructor.
 */
package unnamed;

public class IntHolderR {

    public int value;

    public IntHolderR(int value) {
        super();
        this.value = value;
    }

}
