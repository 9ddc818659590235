/*
 * Shows the current user's grade screen. onCreate inflates the layout, binds the views, attaches a
 * ProfilePresenter to this activity and asks it to load the profile. The ProfileView callback
 * setGradeConfig then fills the avatar, progress bar, level labels and experience text. onDestroy
 * detaches the presenter.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import unnamed.CurrentUser;
import unnamed.GradeConfig;
import unnamed.ImageHelper;
import unnamed.ProfilePresenter;
import unnamed.ProfileView;

public class GradeActivity extends CoreActivity implements ProfileView {

    @BindView(R.id.iv_return)
    ImageView mIvReturn;
    @BindView(R.id.pb)
    ProgressBar mPb;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_next_grade)
    TextView mTvNextGrade;
    @BindView(R.id.tv_current_grade)
    TextView mTvCurrentGrade;
    @BindView(R.id.tv_experience)
    TextView mTvExperience;
    private ProfilePresenter presenter;

    private void initPresenter() {
        presenter = new ProfilePresenter();
        presenter.attach(this);
    }

    private void loadData() {
        presenter.loadProfile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_grade);
        ButterKnife.bind(this);

        // The presenter is created and attached before loadData uses the field, and the views are
        // bound first so they exist when setGradeConfig writes to them.
        initPresenter();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initPresenter ran.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @OnClick(R.id.iv_return)
    public void onClick() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setGradeConfig(GradeConfig gradeConfig) {
        ImageHelper.loadLiveCover(this, mIvAvatar, CurrentUser.getAvatarThumbUrl());
        // Progress is teacher_point out of next_grade_required_point; for example, 300 of 500
        // fills the bar to 60%.
        mPb.setMax(gradeConfig.next_grade_required_point);
        mPb.setProgress(gradeConfig.teacher_point);
        mTvCurrentGrade.setText("LV." + gradeConfig.grade);
        // The next level shown is always the current grade plus one, so grade 3 shows LV.3 and
        // LV.4.
        mTvNextGrade.setText("LV." + (gradeConfig.grade + 1));
        mTvExperience.setText(getString(R.string.live_experience, gradeConfig.teacher_point));
    }
}
