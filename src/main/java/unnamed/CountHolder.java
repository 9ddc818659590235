/*
 * Mutable int holder whose value is read and replaced through its getter and setter.
 */
package unnamed;

public class CountHolder {
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private int value;
}
