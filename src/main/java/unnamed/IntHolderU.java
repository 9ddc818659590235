/*
 * Wraps one int value in a public field set by the constructor.
 */
package unnamed;

public class IntHolderU {

    public int value;

    public IntHolderU(int value) {
        super();
        this.value = value;
    }

}
