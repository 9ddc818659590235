/*
 * Holds a context, an ordered list of TabItem entries and a selected index. Items are appended in
 * call order. The index is stored as given and never checked against the list size.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
    private Context context;

    private List<TabItem> items;
    private int selectedIndex;

    public ItemGroup(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void addItem(TabItem item) {
        items.add(item);
    }

    /**
     * Returns the live list, so changes made by callers alter the group.
     */
    public List<TabItem> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
