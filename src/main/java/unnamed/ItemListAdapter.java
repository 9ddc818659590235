/*
 * Base list adapter that keeps its rows in a List and calls notifyDataSetChanged after each
 * change; subclasses supply the row views. Row ids are just positions.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: ListViewAdapter
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

    // data
    public List<T> items;
    public Context context;

    public ItemListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so changes made through the adapter show up in that
     * list and the reverse. A null list reads as empty, and the bulk methods then do nothing.
     */
    public ItemListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 清空当前Adapter
     */
    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 向adapter中添加列表
     */
    public void addItems(List<T> items) {
        if (this.items != null && items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除元素
     */
    public void removeItem(int pos){
        // Expects a non-null list and an index from 0 to size minus 1.
        items.remove(pos);
        notifyDataSetChanged();
    }


    public void replaceItems(List<T> items) {
        if (this.items != null && items != null) {
            // Clears and refills the same list object instead of swapping references, so anyone
            // holding getItems() stays in step.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取当前的列表
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
