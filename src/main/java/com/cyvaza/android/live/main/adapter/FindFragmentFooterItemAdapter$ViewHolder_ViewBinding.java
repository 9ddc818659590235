/*
 * Binds the five views of one FindFragmentFooterItemAdapter course holder to their layout ids: the
 * clickable item layout, cover image, free marker, nickname and message text. unbind clears every
 * field and then the target, so a second call throws.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class FindFragmentFooterItemAdapter$ViewHolder_ViewBinding<T extends FindFragmentFooterItemAdapter.ViewHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public FindFragmentFooterItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not the requested
        // type. The quoted text names the field in that error, so a layout mismatch fails at
        // construction rather than later at bind time.
        target.liveFindItemLayout = Utils.findRequiredViewAsType(source, R.id.live_find_item_layout, "field 'liveFindItemLayout'", RelativeLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.freeTxtView = Utils.findRequiredViewAsType(source, R.id.free_txt_view, "field 'freeTxtView'", TextView.class);
        target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nickname_view, "field 'nicknameView'", TextView.class);
        target.msgTxtView = Utils.findRequiredViewAsType(source, R.id.msg_txt_view, "field 'msgTxtView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.liveFindItemLayout = null;
        target.imageView = null;
        target.freeTxtView = null;
        target.nicknameView = null;
        target.msgTxtView = null;

        this.target = null;
    }
}
