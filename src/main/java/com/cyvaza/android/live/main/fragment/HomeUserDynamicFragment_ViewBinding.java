/*
 * Assigns the fragment's seven bound view fields from the inflated layout by resource id and
 * clears them again on unbind. The target is kept between the two calls, so unbind can find the
 * fields it must null.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.pullToRefreshlibrary.PullToRefreshLayout;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import butterknife.internal.Utils;

public class HomeUserDynamicFragment_ViewBinding<T extends HomeUserDynamicFragment>
        implements Unbinder {

    protected T target;

    /**
     * Each lookup is done with ButterKnife's findRequiredViewAsType, which throws when the id is
     * missing or the view has another type. The quoted field name is used in that error message.
     */
    @UiThread
    public HomeUserDynamicFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'",
                AutoLoadListView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
        target.pullRefreshLayout = Utils
                .findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullToRefreshLayout.class);
        target.particleView = Utils.findRequiredViewAsType(source, R.id.particle_view, "field 'particleView'",
                ParticleView.class);
        target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'",
                PullToRefreshLayout.class);
        target.searchYouLoveBtn = Utils.findRequiredViewAsType(source, R.id.search_you_love_btn, "field 'searchYouLoveBtn'",
                TextView.class);
    }

    /**
     * Nulls every bound field and then the target. A second call finds no target and throws
     * IllegalStateException, so bindings can be cleared only once.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mListView = null;
        target.titleText = null;
        target.infoText = null;
        target.pullRefreshLayout = null;
        target.particleView = null;
        target.liveEmptyLayout = null;
        target.searchYouLoveBtn = null;

        this.target = null;
    }

}
