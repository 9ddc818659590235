/*
 * Connects UserInfoActivity to its inflated layout. The constructor resolves eighteen views into
 * target fields and attaches a debouncing listener to five of them that forwards each click to
 * target.onClick. References to those five views are also kept in binder fields, because unbind
 * nulls all eighteen target fields first and then still needs the views to detach the listeners.
 * target itself stays set until the last step of unbind, which makes a second unbind throw.
 */
package com.cyvaza.android.live.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.StickyNavLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import butterknife.internal.Utils;

/**
 * Binder for UserInfoActivity. findRequiredView fails with the quoted field name when the id is
 * missing from the layout, and castView fails when the view has the wrong type. Every id listed
 * here must therefore exist in live_activity_user_info with a matching type.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {

    /**
     * Listeners call the target captured from the constructor parameter, not this field, so
     * nulling this field alone would not stop them; unbind removes them explicitly.
     */
    protected T target;

    /**
     * Each holds the same view as its target field; unbind needs these after the target fields are
     * nulled.
     */
    private View viewPrivateLetter;
    private View viewFollowBtn;
    private View viewCallTeacherBtn;
    private View viewFollowNumLayout;
    private View viewFansNumLayout;

    /**
     * The local view is reused for each clickable view: found untyped, cast into its target field,
     * saved in its binder field and given its listener, all before the next lookup overwrites it.
     */
    @UiThread
    public UserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The cast accepts a subclass of the named class, so the layout may use a more specific
        // view at each id.
        target.idStickynavlayoutTopview = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'idStickynavlayoutTopview'", RelativeLayout.class);
        target.idStickynavlayoutIndicator = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'idStickynavlayoutIndicator'", LinearLayout.class);
        target.idStickynavlayoutViewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'idStickynavlayoutViewpager'", ViewPager.class);
        target.topBgView = Utils.findRequiredViewAsType(source, R.id.top_bg_view, "field 'topBgView'", ImageView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        // The five views that carry a click listener all call the same onClick, which switches on the
        // view id. DebouncingOnClickListener ignores further clicks until the pending one has been
        // delivered, so a fast double tap on follow_btn toggles only once.
        view = Utils.findRequiredView(source, R.id.private_letter, "field 'privateLetter' and method 'onClick'");
        target.privateLetter = Utils.castView(view, R.id.private_letter, "field 'privateLetter'", ImageView.class);
        viewPrivateLetter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // onClick receives the tapped view itself; that argument is its only way to tell
                // which of the listened views fired.
                target.onClick(clickedView);
            }
        });
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.follow_btn, "field 'followBtn' and method 'onClick'");
        target.followBtn = Utils.castView(view, R.id.follow_btn, "field 'followBtn'", ImageView.class);
        viewFollowBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.followCount = Utils.findRequiredViewAsType(source, R.id.follow_count, "field 'followCount'", TextView.class);
        target.fansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fansCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.call_teacher_btn, "field 'callTeacherBtn' and method 'onClick'");
        // call_teacher_btn is cast to TextView, unlike the ImageView buttons before it, so a
        // different view class at this id fails here.
        target.callTeacherBtn = Utils.castView(view, R.id.call_teacher_btn, "field 'callTeacherBtn'", TextView.class);
        viewCallTeacherBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // StickyNavLayout here and SmartTabLayout below are checked as those classes or
        // subclasses; a plain ViewGroup at either id fails at bind time.
        target.stickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_nav_layout, "field 'stickyNavLayout'", StickyNavLayout.class);
        target.dynaimcHeadLayout = Utils.findRequiredViewAsType(source, R.id.dynaimc_head_layout, "field 'dynaimcHeadLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.follow_num_layout, "field 'followNumLayout' and method 'onClick'");
        target.followNumLayout = Utils.castView(view, R.id.follow_num_layout, "field 'followNumLayout'", LinearLayout.class);
        viewFollowNumLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fans_num_layout, "field 'fansNumLayout' and method 'onClick'");
        target.fansNumLayout = Utils.castView(view, R.id.fans_num_layout, "field 'fansNumLayout'", LinearLayout.class);
        viewFansNumLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.learningRecordStl = Utils.findRequiredViewAsType(source, R.id.learning_record_stl, "field 'learningRecordStl'", SmartTabLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read once into a local so the guard and the clears use one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target fields are cleared first; the listener removal that follows reads only the
        // binder's own fields, so it does not depend on these.
        target.idStickynavlayoutTopview = null;
        target.idStickynavlayoutIndicator = null;
        target.idStickynavlayoutViewpager = null;
        target.topBgView = null;
        target.ratingBar = null;
        target.privateLetter = null;
        target.userIcon = null;
        target.followBtn = null;
        target.nickName = null;
        target.address = null;
        target.followCount = null;
        target.fansCount = null;
        target.callTeacherBtn = null;
        target.stickyNavLayout = null;
        target.dynaimcHeadLayout = null;
        target.followNumLayout = null;
        target.fansNumLayout = null;
        target.learningRecordStl = null;

        // Detaching each listener drops the view's hold on the captured activity, which matters if
        // a view outlives it.
        viewPrivateLetter.setOnClickListener(null);
        viewPrivateLetter = null;
        viewFollowBtn.setOnClickListener(null);
        viewFollowBtn = null;
        viewCallTeacherBtn.setOnClickListener(null);
        viewCallTeacherBtn = null;
        viewFollowNumLayout.setOnClickListener(null);
        viewFollowNumLayout = null;
        viewFansNumLayout.setOnClickListener(null);
        viewFansNumLayout = null;

        // Set last; from here any further unbind throws at the guard.
        this.target = null;
    }
}

