/*
 * Immutable holder for one int, fixed at construction.
 */
package unnamed;

/**
 * 带整数Value 的事件
 */

public class IntValue {

    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

}
