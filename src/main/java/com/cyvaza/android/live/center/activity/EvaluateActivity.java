/*
 * Shows a lesson's detail for a record: time, cost, teacher name and avatar, star rating, label
 * tags, two VIP badges and an unpay text. onCreate inflates the layout and binds the views with
 * ButterKnife. It then builds a LessonDetailPresenter, which reads a record id from the launching
 * intent and loads the detail. The presenter fills the screen through the EvaluateView setters
 * below and is detached in onDestroy.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.RatingBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import unnamed.CircleImageTarget;
import unnamed.EvaluateView;
import unnamed.LessonDetailPresenter;
import com.zhy.view.flowlayout.TagAdapter;

public class EvaluateActivity extends CoreActivity implements EvaluateView {

  @BindView(R.id.tb)
  TitleBar mTb;
  @BindView(R.id.tv_duration)
  TextView mTvDuration; //课程时间
  @BindView(R.id.iv_avatar)
  ImageView mIvAvatar; //老师头像
  @BindView(R.id.tv_cost)
  TextView mTvCost; //原石
  @BindView(R.id.tv_unpay)
  TextView mTvUnpay; //打赏的标题
  @BindView(R.id.tv_teacher)
  TextView mTvTeacher; //老师名字
  @BindView(R.id.rb)
  RatingBar mRb; //得分
  @BindView(R.id.tfl)
  TagFlowLayout mTfl; //评价的标签
  @BindView(R.id.iv_vip)
  ImageView mIvVip; //是不是vip
  @BindView(R.id.iv_vip_student_qualify)
  ImageView mIvVipStudentQualify; //是不是vip学生资格
  private LessonDetailPresenter presenter;
  /**
   * Created once in initViews and reused by every loadAvatar call as the Glide target for the
   * avatar image.
   */
  private CircleImageTarget avatarTarget;

  /**
   * Must run after ButterKnife.bind, since the target wraps mIvAvatar, and before loadData, which
   * needs the presenter and the record id read here.
   */
  protected void initViews() {
    avatarTarget = new CircleImageTarget(mIvAvatar);
    presenter = new LessonDetailPresenter();
    presenter.attach(this);
    presenter.loadRecordId(getIntent());
  }

  private void loadData() {
    presenter.loadDetail();
  }

  @Override
  public void setCost(String text) {
    mTvCost.setText(text);
  }

  @Override
  public void setDuration(String text) {
    mTvDuration.setText(text);
  }

  @Override
  public void setRating(float rating) {
    mRb.setStar(rating);
  }

  @Override
  public void setLabels(final String[] labels) {
    // Replaces the tag adapter on each call; each label string becomes one inflated TextView, so
    // an array of three labels yields three tags.
    mTfl.setAdapter(new TagAdapter<String>(labels) {
      @Override
      public View getView(FlowLayout parent, int position, String s) {
        // Inflated against mTfl so it gets that layout's params, but not attached, because the
        // flow layout adds the returned view itself.
        TextView tv = (TextView) LayoutInflater.from(EvaluateActivity.this).inflate(R.layout.live_tv_evaluation_label, mTfl, false);
        tv.setText(s);
        return tv;
      }
    });
  }

  @Override
  public void setUnpayVisibility(int visible) {
    mTvUnpay.setVisibility(visible);
  }

  @Override
  public void setVipVisibility(int visible) {
    mIvVip.setVisibility(visible);
  }

  @Override
  public void setVipStudentQualifyVisibility(int visible) {
    mIvVipStudentQualify.setVisibility(visible);
  }

  @Override
  public void setUnpayText(String title) {
    mTvUnpay.setText(title);
  }

  @Override
  public void loadAvatar(String url) {
    // Loads the url as a bitmap, center-cropped, shows the default drawable until it arrives and
    // then fades it in; Glide gets this activity through getContext.
    Glide.with(getContext())
        .load(url)
        .asBitmap()
        .centerCrop()
        .placeholder(R.drawable.live_default)
        .animate(R.anim.listview_fade_in)
        .into(avatarTarget)
    ;
  }

  @Override
  public void setTeacherName(String text) {
    mTvTeacher.setText(text);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setContentView and bind must come before initViews, which reads mIvAvatar.
    setContentView(R.layout.live_activity_evaluate);
    ButterKnife.bind(this);
    initViews();
    loadData();
  }

  @Override
  protected void onDestroy() {
    if (presenter != null) presenter.detach();
    super.onDestroy();
  }

  @Override
  public Context getContext() {
    return this;
  }
}
