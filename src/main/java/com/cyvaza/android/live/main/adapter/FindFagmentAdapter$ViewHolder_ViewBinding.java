/*
 * Binds the four views of one FindFagmentAdapter row holder to their layout ids and later releases
 * them. The constructor looks up each id in the source view and assigns the view to the matching
 * holder field. unbind nulls those fields and the stored target, so it can succeed only once per
 * binding.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class FindFagmentAdapter$ViewHolder_ViewBinding<T extends FindFagmentAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public FindFagmentAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.findType = Utils.findRequiredViewAsType(source, R.id.find_type, "field 'findType'", TextView.class);
        target.findTypeAll = Utils.findRequiredViewAsType(source, R.id.find_type_all, "field 'findTypeAll'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.dividerView = Utils.findRequiredViewAsType(source, R.id.divider_view, "field 'dividerView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call ends here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.findType = null;
        target.findTypeAll = null;
        target.recyclerView = null;
        target.dividerView = null;

        this.target = null;
    }
}
