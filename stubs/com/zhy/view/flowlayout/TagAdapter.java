// Stand-in for Hongyang's FlowLayout library, which no registry serves (see FlowLayout). The items
// a TagFlowLayout shows, and the view made for each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(T[] data) {
        this(Arrays.asList(data));
    }

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    View getTagView(FlowLayout parent, int position) {
        return getView(parent, position, getItem(position));
    }
}
