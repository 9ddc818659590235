/*
 * Wires a cache row holder to its twelve views and routes taps on the cover and courseware views
 * to the holder's onClick. Each clickable view is kept in a field so unbind can remove its
 * listener before dropping it. unbind nulls every holder field and the target. A second call
 * throws because the target is already null.
 */
package com.cyvaza.android.live.center.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyCacheAdapter$CacheItemViewHolder_ViewBinding<T extends MyCacheAdapter.CacheItemViewHolder>
        implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can detach the click listener; the holder's typed field points at the
     * same view.
     */
    private View coverView;
    private View coursewareView;

    @UiThread
    public MyCacheAdapter$CacheItemViewHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        target.mFlCaching = Utils.findRequiredViewAsType(source, R.id.fl_caching, "field 'mFlCaching'", FrameLayout.class);
        target.mFlPaused = Utils.findRequiredViewAsType(source, R.id.fl_Paused, "field 'mFlPaused'", FrameLayout.class);
        // The raw view is fetched first so it can take a listener, then castView checks it is a
        // FrameLayout for the typed field.
        coverView = Utils.findRequiredView(source, R.id.fl_cover, "field 'mFlCover' and method 'onClick'");
        target.mFlCover = Utils.castView(coverView, R.id.fl_cover, "field 'mFlCover'", FrameLayout.class);
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on
        // the next main-thread pass, so a quick double tap reaches onClick once. onClick then
        // tells the two views apart by id.
        coverView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
        target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", TextView.class);
        coursewareView = Utils.findRequiredView(source, R.id.tv_courseware, "field 'mTvCourseware' and method 'onClick'");
        target.mTvCourseware = Utils.castView(coursewareView, R.id.tv_courseware, "field 'mTvCourseware'", TextView.class);
        coursewareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mRlBody = Utils.findRequiredViewAsType(source, R.id.rl_body, "field 'mRlBody'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvCover = null;
        target.mFlCaching = null;
        target.mFlPaused = null;
        target.mFlCover = null;
        target.mTvDuration = null;
        target.mTvNickname = null;
        target.mTvTitle = null;
        target.mPb = null;
        target.mTvSize = null;
        target.mTvSpeed = null;
        target.mTvCourseware = null;
        target.mRlBody = null;

        // Clearing the listeners drops the anonymous classes that still hold the target, so the
        // views no longer reference the holder.
        coverView.setOnClickListener(null);
        coverView = null;
        coursewareView.setOnClickListener(null);
        coursewareView = null;

        this.target = null;
    }
}
