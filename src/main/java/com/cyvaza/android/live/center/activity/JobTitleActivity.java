/*
 * Edits a job title through a JobTitlePresenter. onCreate binds the views, attaches the presenter,
 * lets it read the intent, and hooks the title bar's right button to submit. The presenter reaches
 * the field through setContent, setCursorPosition and getContent, and getContent returns trimmed
 * text. onDestroy detaches the presenter.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.JobTitlePresenter;
import unnamed.JobTitleView;

public class JobTitleActivity extends CoreActivity implements JobTitleView {

    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.et)
    EditText mEt;
    private JobTitlePresenter presenter;

    private void initPresenter() {
        presenter = new JobTitlePresenter();
        presenter.attachView(this);
        // The hint shows limits of 16 and 32, written as 8 times 2 and 8 times 4.
        mEt.setHint(getString(R.string.live_max_chars_or_letters, 8 * 2, 8 * 4));
        mEt.requestFocus();
    }

    protected void initData() {
        // Runs after initPresenter, so the presenter is attached when it reads the intent and may
        // call setContent.
        presenter.readIntent(getIntent());
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.submit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_job_title);
        ButterKnife.bind(this);
        initPresenter();
        initData();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Covers an activity destroyed before initPresenter assigned the presenter.
        if (null != presenter) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void setCursorPosition(int position) {
        mEt.setSelection(position);
    }

    @Override
    public void setContent(String content) {
        mEt.setText(content);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getContent() {
        return mEt.getText().toString().trim();
    }
}
