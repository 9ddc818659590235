package com.cyvaza.android.core;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T. Subclasses write getView and read rows from list.
 */
public abstract class CoreListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;

    public CoreListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public CoreListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list with the given one (the same object is kept, not copied) and redraws.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Appends to the end of the list and redraws.
     */
    public void addList(List<T> items) {
        if (items != null) {
            list.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
