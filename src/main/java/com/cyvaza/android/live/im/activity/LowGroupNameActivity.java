/*
 * Edits a group name in one text field, with GroupNamePresenter holding the logic. onCreate binds
 * views, creates the presenter and hands it the launch Intent, through which the presenter can
 * prefill the field via setGroupName and setSelection. It then hooks the title bar's right action
 * to save, which reads the text back through getGroupName.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import unnamed.GroupNamePresenter;
import unnamed.SelectorView;

/**
 * 群命名
 */
public class LowGroupNameActivity extends CoreActivity implements SelectorView {

    @BindView(R.id.tb) TitleBar mTb;
    @BindView(R.id.et) EditText mEt;

    private GroupNamePresenter presenter;

    private void initPresenter() {
        presenter = new GroupNamePresenter();
        presenter.attachView(this);
        // The two numbers fill the hint string's format placeholders; no input filter is set on
        // the field in this class.
        mEt.setHint(getString(R.string.live_max_chars_or_letters, 10, 20));
    }

    private void loadIntent() {
        presenter.init(getIntent());
    }

    private void bindListeners() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.save();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_group_name);
        ButterKnife.bind(this);
        initPresenter();
        loadIntent();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void setSelection(int length) {
        mEt.setSelection(length);
    }

    @Override
    public void setGroupName(String group) {
        mEt.setText(group);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getGroupName() {
        return mEt.getText().toString().trim();
    }
}
