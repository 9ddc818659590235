/*
 * Edits a single topic text in one field with a character-limit hint. The presenter reads its
 * input from the launching intent, can set the text and cursor through setTopic and
 * setCursorPosition, and submits when the title bar's right button is tapped, reading the trimmed
 * text back through getTopic.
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

import unnamed.GoodTopicPresenter;
import unnamed.GoodTopicView;

public class GoodTopicActivity extends CoreActivity implements GoodTopicView {
    @BindView(R.id.att_add_editText)
    EditText mEt;
    @BindView(R.id.att_add_tb)
    TitleBar mTb;

    private GoodTopicPresenter presenter;

    protected void initViews() {
        presenter = new GoodTopicPresenter();
        presenter.attach(this);
        // getString fills the two numbers into the string resource's format placeholders.
        mEt.setHint(getString(R.string.live_max_chars_or_letters, 20, 40));
        mEt.requestFocus();
    }

    /**
     * Called after initViews, which creates the presenter this uses.
     */
    private void readIntent() {
        presenter.readIntent(getIntent());
    }

    private void setListeners() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.submit();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setTopic(String content) {
        mEt.setText(content);
    }

    @Override
    public void setCursorPosition(int length) {
        // EditText.setSelection throws IndexOutOfBoundsException if length exceeds the current
        // text length, so it belongs after setTopic.
        mEt.setSelection(length);
    }

    @Override
    public String getTopic() {
        // Leading and trailing spaces are dropped, so "  hi " yields "hi" and an all-space field
        // yields an empty string.
        return mEt.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_good_topic);
        ButterKnife.bind(this);
        initViews();
        readIntent();
        setListeners();
    }
}
