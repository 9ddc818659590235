/*
 * Lets the user write feedback in an edit field, shows styled text built by the presenter in a
 * text view, and submits through the title bar's right button. FeedbackPresenter is attached after
 * the views are bound. It receives each text change and the submit tap, and reads the typed text
 * back through getContent.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.FeedbackPresenter;
import unnamed.FeedbackView;

public class FeedbackActivity extends CoreActivity implements FeedbackView, TitleBar.OnRightEventClickListener {
  @BindView(R.id.feedback_tb)
  TitleBar mTb;
  @BindView(R.id.feedback_et)
  EditText mEt;
  @BindView(R.id.feedback_tv)
  TextView mTv;
  private FeedbackPresenter presenter;

  private void initPresenter() {
    presenter = new FeedbackPresenter();
    presenter.attach(this);
  }

  private void loadData() {
    presenter.init();
  }

  private void setListeners() {
    mTb.setOnRightEventClickListener(this);
  }

  @Override
  public void onRightEventClick() {
    presenter.submitAdvice();
  }

  @Override
  public void setContent(SpannableStringBuilder builder) {
    mTv.setText(builder);
  }

  /**
   * Despite its name, this is called from the watcher's onTextChanged, so it runs on every edit
   * with the field's Editable.
   */
  @OnTextChanged(R.id.feedback_et)
  public void afterTextChanged(Editable editable) {
    presenter.onTextChanged(editable);
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity_feedback);
    ButterKnife.bind(this);
    // initPresenter comes before loadData and setListeners, which both use the presenter.
    initPresenter();
    loadData();
    setListeners();
  }

  @Override
  protected void onDestroy() {
    if (presenter != null) presenter.detach();
    super.onDestroy();
  }

  @Override
  public String getContent() {
    // Returns the text untrimmed, spaces included.
    return mEt.getText().toString();
  }
}
