/*
 * Wraps one int value in a public field set by the constructor.
 */
package unnamed;

public class IntHolderM {

    public int value;

    public IntHolderM(int value) {
        super();
        this.value = value;
    }

}
