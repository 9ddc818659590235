/*
 * Binds GradeActivity's return icon, progress bar, avatar and three text labels from the source
 * view. Clicks on the return icon go to the activity's onClick through a
 * DebouncingOnClickListener. The return view is kept in returnView so unbind can remove that
 * listener. unbind nulls every bound field and the target, and throws if it is called again.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GradeActivity_ViewBinding<T extends GradeActivity> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can clear the click listener set here; the activity's own mIvReturn is
     * nulled separately.
     */
    private View returnView;

    @UiThread
    public GradeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Looked up as a plain View so the same instance serves both the typed field and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_return, "field 'mIvReturn' and method 'onClick'");
        target.mIvReturn = Utils.castView(view, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
        returnView = view;
        // The debouncing listener ignores a tap that arrives before the previous one has been
        // handled, so a quick double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvNextGrade = Utils.findRequiredViewAsType(source, R.id.tv_next_grade, "field 'mTvNextGrade'", TextView.class);
        target.mTvCurrentGrade = Utils.findRequiredViewAsType(source, R.id.tv_current_grade, "field 'mTvCurrentGrade'", TextView.class);
        target.mTvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'mTvExperience'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvReturn = null;
        target.mPb = null;
        target.mIvAvatar = null;
        target.mTvNextGrade = null;
        target.mTvCurrentGrade = null;
        target.mTvExperience = null;

        // Removing the listener drops the anonymous class's hold on target, so the view no longer
        // keeps the activity reachable.
        returnView.setOnClickListener(null);
        returnView = null;

        this.target = null;
    }
}
