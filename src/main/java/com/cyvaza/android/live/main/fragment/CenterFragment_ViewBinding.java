/*
 * Connects CenterFragment to its inflated layout. The constructor resolves eighteen views into
 * fields of target and attaches a debouncing forwarder to six of them, and unbind undoes both.
 * References to the clickable views are also kept in binder fields, because unbind nulls the
 * fragment's fields first and then still needs the views to remove the listeners. target is set
 * from construction until the end of unbind, which is how a repeated unbind is detected.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MScrollView;
import com.cyvaza.android.live.common.view.MScrollableLayout;

import butterknife.internal.Utils;

public class CenterFragment_ViewBinding<T extends CenterFragment> implements Unbinder {

    /**
     * The bound fragment. Listeners call the target captured from the constructor parameter, not
     * this field, so clearing this field does not by itself stop them.
     */
    protected T target;

    /**
     * Same views as the matching target fields, kept here because unbind nulls the target fields
     * before it removes the listeners.
     */
    private View viewSelfNavigationSetting;
    private View viewSelfNavigationEdit;
    private View viewCenterRlWallet;
    private View viewCenterRlLearningRecord;
    private View viewSelfCenterHeaderLlAttention;
    private View viewSelfCenterHeaderLlFans;

    /**
     * On the first missing or mistyped id this throws IllegalStateException, and fields already
     * assigned on target stay assigned, since nothing rolls them back.
     */
    @UiThread
    public CenterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Views without a listener use findRequiredViewAsType, which does the lookup and the type
        // check in one call; clickable views are looked up untyped first so the same object can be
        // kept and given a listener.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.self_center_header_iv_bg, "field 'mIvBg'", ImageView.class);
        target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.self_center_header_tv_attention, "field 'mTvAttention'", TextView.class);
        target.mTvFans = Utils.findRequiredViewAsType(source, R.id.self_center_header_tv_fans, "field 'mTvFans'", TextView.class);
        target.mTvNewFans = Utils.findRequiredViewAsType(source, R.id.self_center_header_tv_new_fans, "field 'mTvNewFans'", TextView.class);
        // The cast is to MScrollableLayout, so only that class or a subclass passes at center_sl.
        target.mSl = Utils.findRequiredViewAsType(source, R.id.center_sl, "field 'mSl'", MScrollableLayout.class);
        // The description names both the field and the method, so an error for a missing view reports
        // both.
        view = Utils.findRequiredView(source, R.id.self_navigation_setting, "field 'mSetting' and method 'onClick'");
        target.mSetting = Utils.castView(view, R.id.self_navigation_setting, "field 'mSetting'", ImageView.class);
        viewSelfNavigationSetting = view;
        // All six clickable views route into the one onClick, which switches on the view ID. This list
        // must match the IDs in the @OnClick annotation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // onClick gets the clicked view as its only clue to which of the listened views
                // fired.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.self_navigation_edit, "field 'mEdit' and method 'onClick'");
        target.mEdit = Utils.castView(view, R.id.self_navigation_edit, "field 'mEdit'", ImageView.class);
        viewSelfNavigationEdit = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
        // tap opens only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The top bar and the scroll view get no listener. They are only measured for the header
        // offset.
        target.mRlTop = Utils.findRequiredViewAsType(source, R.id.center_rl_top, "field 'mRlTop'", RelativeLayout.class);
        // MScrollView likewise must be that class or a subclass at center_sv.
        target.mSv = Utils.findRequiredViewAsType(source, R.id.center_sv, "field 'mSv'", MScrollView.class);
        // The RelativeLayout itself receives the listener, so taps on children that do not handle
        // clicks themselves reach it.
        view = Utils.findRequiredView(source, R.id.center_rl_wallet, "field 'mRlWallet' and method 'onClick'");
        target.mRlWallet = Utils.castView(view, R.id.center_rl_wallet, "field 'mRlWallet'", RelativeLayout.class);
        viewCenterRlWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.center_rl_learning_record, "field 'mRlLearningRecord' and method 'onClick'");
        target.mRlLearningRecord = Utils.castView(view, R.id.center_rl_learning_record, "field 'mRlLearningRecord'", RelativeLayout.class);
        viewCenterRlLearningRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.self_center_header_ll_attention, "field 'mLlAttention' and method 'onClick'");
        target.mLlAttention = Utils.castView(view, R.id.self_center_header_ll_attention, "field 'mLlAttention'", LinearLayout.class);
        viewSelfCenterHeaderLlAttention = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.self_center_header_ll_fans, "field 'mLlFans' and method 'onClick'");
        target.mLlFans = Utils.castView(view, R.id.self_center_header_ll_fans, "field 'mLlFans'", LinearLayout.class);
        viewSelfCenterHeaderLlFans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The remaining five views are display-only and get no listener, so unbind only nulls
        // them.
        target.mTvSelfIntroduction = Utils.findRequiredViewAsType(source, R.id.center_teacher_tv_self_introduction_content, "field 'mTvSelfIntroduction'", TextView.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.center_teacher_tv_label_content, "field 'mTvLabel'", TextView.class);
        target.mTvTeachingDirection = Utils.findRequiredViewAsType(source, R.id.center_teacher_tv_teaching_direction_content, "field 'mTvTeachingDirection'", TextView.class);
        target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.center_teacher_tv_grade_content, "field 'mTvGrade'", TextView.class);
        target.mLlTeacher = Utils.findRequiredViewAsType(source, R.id.center_ll_teacher, "field 'mLlTeacher'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the guard and the clears share one read; a repeated call throws here.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // All eighteen target fields are cleared before the listeners, which unbind reaches
        // through its own fields instead.
        target.mIvBg = null;
        target.mTvAttention = null;
        target.mTvFans = null;
        target.mTvNewFans = null;
        target.mSl = null;
        target.mSetting = null;
        target.mEdit = null;
        target.mRlTop = null;
        target.mSv = null;
        target.mRlWallet = null;
        target.mRlLearningRecord = null;
        target.mLlAttention = null;
        target.mLlFans = null;
        target.mTvSelfIntroduction = null;
        target.mTvLabel = null;
        target.mTvTeachingDirection = null;
        target.mTvGrade = null;
        target.mLlTeacher = null;

        // Removing each listener drops the view's reference to the fragment captured in it.
        viewSelfNavigationSetting.setOnClickListener(null);
        viewSelfNavigationSetting = null;
        viewSelfNavigationEdit.setOnClickListener(null);
        viewSelfNavigationEdit = null;
        viewCenterRlWallet.setOnClickListener(null);
        viewCenterRlWallet = null;
        viewCenterRlLearningRecord.setOnClickListener(null);
        viewCenterRlLearningRecord = null;
        viewSelfCenterHeaderLlAttention.setOnClickListener(null);
        viewSelfCenterHeaderLlAttention = null;
        viewSelfCenterHeaderLlFans.setOnClickListener(null);
        viewSelfCenterHeaderLlFans = null;

        // Set last, so the guard above fails for every later call.
        this.target = null;
    }
}

