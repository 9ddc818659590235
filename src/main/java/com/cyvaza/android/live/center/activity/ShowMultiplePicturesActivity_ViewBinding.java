/*
 * Fills the title bar and pager fields of ShowMultiplePicturesActivity from the inflated view, and
 * clears them again in unbind. Unbinding twice throws, because the first call nulls target.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.lib.imageselector.view.HackyViewPager;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class ShowMultiplePicturesActivity_ViewBinding<T extends ShowMultiplePicturesActivity> implements Unbinder {

    protected T target;

    @UiThread
    public ShowMultiplePicturesActivity_ViewBinding(T target, View view) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is of another type. The
        // text is used in that failure message.
        target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'viewPager'", HackyViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.titleBar = null;
        target.viewPager = null;
        this.target = null;
    }

}
