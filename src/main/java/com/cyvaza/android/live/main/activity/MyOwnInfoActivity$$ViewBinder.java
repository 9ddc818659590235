/*
 * Binds MyOwnInfoActivity's four view fields through ButterKnife: bind looks up each id in source
 * and casts it into the matching target field, and unbind clears the same four fields.
 */
package com.cyvaza.android.live.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

public class MyOwnInfoActivity$$ViewBinder<T extends MyOwnInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from source; the quoted field name is used
        // in that error message.
        view = finder.findRequiredView(source, R.id.live_view, "field 'liveView'");
        target.liveView = finder.castView(view, R.id.live_view, "field 'liveView'");
        view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.info_text, "field 'infoText'");
        target.infoText = finder.castView(view, R.id.info_text, "field 'infoText'");
        view = finder.findRequiredView(source, R.id.live_empty_layout, "field 'liveEmptyLayout'");
        target.liveEmptyLayout = finder.castView(view, R.id.live_empty_layout, "field 'liveEmptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the view references after unbind.
        target.liveView = null;
        target.titleText = null;
        target.infoText = null;
        target.liveEmptyLayout = null;
    }
}
