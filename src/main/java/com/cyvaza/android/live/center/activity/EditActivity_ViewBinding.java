/*
 * Connects EditActivity to its layout. ButterKnife.bind in EditActivity.onCreate locates this
 * class by name and calls the constructor, which looks up each required view, stores it in the
 * activity's matching field, and gives 13 clickable rows a debouncing listener that forwards to
 * EditActivity.onClick. The clickable views are also kept in private fields so that unbind can
 * remove their listeners before it nulls every activity field and the target. unbind may run only
 * once.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.TeachingDirectionItem;
import com.cyvaza.android.live.common.view.PersonalDataItem;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 个人资料编辑界面
 */
public class EditActivity_ViewBinding<T extends EditActivity> implements Unbinder {
    /**
     * The bound activity; it is nulled by unbind, and that null value is what makes a second
     * unbind throw.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the click listeners; the two plain layouts have no entry
     * here.
     */
    private View avatarView;
    private View nicknameView;
    private View genderView;
    private View ageView;
    private View locationView;
    private View nationalityView;
    private View selfIntroductionView;
    private View priceView;
    private View videoView;
    private View teachingDirectionView;
    private View videoIntroductionView;
    private View jobTitleView;
    private View goodTopicView;

    /**
     * View lookups and listener setup must happen on the UI thread.
     */
    @UiThread
    public EditActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or has another
        // type, and the description string names the field in that error.
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.edit_ll_root, "field 'mLlRoot'", LinearLayout.class);
        View view;
        // Rows with a listener are looked up untyped first, so the same View can be cast into the
        // activity's field and also kept for removing the listener later.
        view = Utils.findRequiredView(source, R.id.pdi_avatar, "field 'mAvatar' and method 'onClick'");
        target.mAvatar = Utils.castView(view, R.id.pdi_avatar, "field 'mAvatar'", PersonalDataItem.class);
        avatarView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that follows another too
        // quickly; doClick passes the tapped view on, so onClick's switch on getId picks the row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures the target parameter and so holds the activity
                // until unbind removes it.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_nickname, "field 'mNickname' and method 'onClick'");
        target.mNickname = Utils.castView(view, R.id.pdi_nickname, "field 'mNickname'", PersonalDataItem.class);
        nicknameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_gender, "field 'mGender' and method 'onClick'");
        target.mGender = Utils.castView(view, R.id.pdi_gender, "field 'mGender'", PersonalDataItem.class);
        genderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_age, "field 'mAge' and method 'onClick'");
        target.mAge = Utils.castView(view, R.id.pdi_age, "field 'mAge'", PersonalDataItem.class);
        ageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_location, "field 'mLocation' and method 'onClick'");
        target.mLocation = Utils.castView(view, R.id.pdi_location, "field 'mLocation'", PersonalDataItem.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_nationality, "field 'mNationality' and method 'onClick'");
        target.mNationality = Utils.castView(view, R.id.pdi_nationality, "field 'mNationality'", PersonalDataItem.class);
        nationalityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_self_introduction, "field 'mSelfIntroduction' and method 'onClick'");
        target.mSelfIntroduction = Utils.castView(view, R.id.pdi_self_introduction, "field 'mSelfIntroduction'", PersonalDataItem.class);
        selfIntroductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_price, "field 'mPrice' and method 'onClick'");
        target.mPrice = Utils.castView(view, R.id.pdi_price, "field 'mPrice'", PersonalDataItem.class);
        priceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mLlTeacher, like mLlRoot, only gets its field set, with no listener and no saved view.
        target.mLlTeacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'mLlTeacher'", LinearLayout.class);
        // The image view goes to the same onClick, whose iv_video case plays the verification
        // video.
        view = Utils.findRequiredView(source, R.id.iv_video, "field 'mIvVideo' and method 'onClick'");
        target.mIvVideo = Utils.castView(view, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
        videoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tdi, "field 'mTdi' and method 'onClick'");
        // The layout must declare a TeachingDirectionItem under this id, or castView throws.
        target.mTdi = Utils.castView(view, R.id.tdi, "field 'mTdi'", TeachingDirectionItem.class);
        teachingDirectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_video_introduction, "field 'mRlVideoIntroduction' and method 'onClick'");
        // Declared in the layout as a RelativeLayout; its click sets the video-introduction flag
        // in onClick.
        target.mRlVideoIntroduction = Utils.castView(view, R.id.rl_video_introduction, "field 'mRlVideoIntroduction'", RelativeLayout.class);
        videoIntroductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pdi_job_title, "field 'mJobTitle' and method 'onClick'");
        target.mJobTitle = Utils.castView(view, R.id.pdi_job_title, "field 'mJobTitle'", PersonalDataItem.class);
        jobTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Last of the 13 clickable bindings; the set matches the @OnClick ids in EditActivity.
        view = Utils.findRequiredView(source, R.id.pdi_good_topic, "field 'mGoodTopic' and method 'onClick'");
        target.mGoodTopic = Utils.castView(view, R.id.pdi_good_topic, "field 'mGoodTopic'", PersonalDataItem.class);
        goodTopicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * A subclass that overrides unbind must call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        T t = target;

        // target is nulled at the end of the first call, so a second call always ends here.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, EditActivity's setters would throw NullPointerException on the cleared
        // fields.
        t.mLlRoot = null;
        t.mAvatar = null;
        t.mNickname = null;
        t.mGender = null;
        t.mAge = null;
        t.mLocation = null;
        t.mNationality = null;
        t.mSelfIntroduction = null;
        t.mPrice = null;
        t.mLlTeacher = null;
        t.mIvVideo = null;
        t.mTdi = null;
        t.mRlVideoIntroduction = null;
        t.mJobTitle = null;
        t.mGoodTopic = null;

        // Removing each listener drops its captured reference to the activity.
        avatarView.setOnClickListener(null);
        avatarView = null;
        nicknameView.setOnClickListener(null);
        nicknameView = null;
        genderView.setOnClickListener(null);
        genderView = null;
        ageView.setOnClickListener(null);
        ageView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        nationalityView.setOnClickListener(null);
        nationalityView = null;
        selfIntroductionView.setOnClickListener(null);
        selfIntroductionView = null;
        priceView.setOnClickListener(null);
        priceView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        teachingDirectionView.setOnClickListener(null);
        teachingDirectionView = null;
        videoIntroductionView.setOnClickListener(null);
        videoIntroductionView = null;
        jobTitleView.setOnClickListener(null);
        jobTitleView = null;
        goodTopicView.setOnClickListener(null);
        goodTopicView = null;

        // Nulled last; this marks the binding as cleared.
        target = null;
    }
}
