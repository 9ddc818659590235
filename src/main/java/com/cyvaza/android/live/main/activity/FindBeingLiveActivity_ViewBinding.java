/*
 * Connects FindBeingLiveActivity's view fields to the views in its layout, and clears them again.
 * The constructor looks up each id in source, checks that the view exists and has the expected
 * type, and assigns it to the matching field on the target. unbind sets the same fields to null.
 * The target is held until unbind, which can succeed only once.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.lib.pullToRefreshlibrary.PullableListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.main.view.PullLinearLayout;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import butterknife.internal.Utils;

public class FindBeingLiveActivity_ViewBinding<T extends FindBeingLiveActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FindBeingLiveActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has another type; the
        // quoted field name is used in that error message.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullableListView.class);
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
        target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'", ParticleView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleBar.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
        target.liveEmptyContentLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_content_layout, "field 'liveEmptyContentLayout'", PullLinearLayout.class);
        target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", PullToRefreshLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetErrorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views.
        target.listView = null;
        target.pullRefreshLayout = null;
        target.particleView = null;
        target.titleLayout = null;
        target.titleText = null;
        target.infoText = null;
        target.liveEmptyContentLayout = null;
        target.liveEmptyLayout = null;
        target.errorView = null;

        this.target = null;
    }
}
