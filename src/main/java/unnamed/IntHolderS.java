/*
 * Wraps one int value in a public field set by the constructor.
 */
package unnamed;

public class IntHolderS {

    public int value;

    public IntHolderS(int value) {
        super();
        this.value = value;
    }

}
