/*
 * Lets the user pick male or female by tapping one of two rows, each with a check mark image.
 * GenderPresenter is attached and asked to restoreGender when the screen opens. On each tap it is
 * told which row was chosen and then asked to save. It shows the result through the two visibility
 * setters.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import unnamed.GenderPresenter;
import unnamed.GenderView;

public class GenderActivity extends CoreActivity implements GenderView {
  @BindView(R.id.gender_iv_male_check)
  ImageView mIvMaleCheck;
  @BindView(R.id.gender_rl_male)
  RelativeLayout mRlMale;
  @BindView(R.id.gender_iv_female_check)
  ImageView mIvFemaleCheck;
  @BindView(R.id.gender_rl_female)
  RelativeLayout mRlFemale;
  private GenderPresenter presenter;

  private void initPresenter() {
    presenter = new GenderPresenter();
    presenter.attach(this);
    // Called only after attach, so the presenter can already reach this view's setters.
    presenter.restoreGender();
  }

  @Override
  public void setMaleSelectedVisibility(int visibility) {
    mIvMaleCheck.setVisibility(visibility);
  }

  @Override
  public void setFemaleSelectedVisibility(int visibility) {
    mIvFemaleCheck.setVisibility(visibility);
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity_gender);
    ButterKnife.bind(this);
    initPresenter();
  }

  @Override
  protected void onDestroy() {
    if(presenter != null)presenter.detach();
    super.onDestroy();
  }

  @OnClick({R.id.gender_rl_male, R.id.gender_rl_female})
  public void onSelect(View v) {
    switch (v.getId()){
      case R.id.gender_rl_male:
        presenter.selectMale();
        break;
      case R.id.gender_rl_female:
        presenter.selectFemale();
        break;
      default:
        break;
    }
    // saveGender runs after every tap on either row; for example, tapping the female row calls
    // selectFemale and then saveGender.
    presenter.saveGender();
  }
}
