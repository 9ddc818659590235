/*
 * Wheel adapter over the inclusive integer range minValue..maxValue. For example, 5..10 gives 6
 * items, getItem(2) is 7 and indexOf(7) is 2.
 */
package unnamed;

import com.cyvaza.android.lib.pickerview.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter() {
        this(0, 9);
    }

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        // The argument must be an Integer; anything else throws on the cast.
        return (int) o - minValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // Out-of-range indexes return 0.
        return 0;
    }
}
