/*
 * Wheel adapter over a caller-owned ArrayList. The list is kept by reference, so later changes to
 * it show in the wheel.
 */
package unnamed;

import com.cyvaza.android.lib.pickerview.adapter.WheelAdapter;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private ArrayList<T> items;
    private int maxLength = 4;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this(items, 4);
    }

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        maxLength = length;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes, such as -1 or size(), yield an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }
}
