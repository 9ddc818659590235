/*
 * Edits the user's nickname through a presenter. onCreate inflates the layout, binds the views,
 * creates and attaches the presenter, asks it to load the nickname, and then wires the title bar's
 * right action to save. The presenter pushes values in through setNickname and setCursorToEnd, and
 * reads the edited text back through getNickname. The presenter is detached in onDestroy, so every
 * callback it makes has to fall between attachView and detach.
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

import unnamed.NicknameView;
import unnamed.NicknamePresenter;

public class NicknameActivity extends CoreActivity implements NicknameView {
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.et)
    EditText mEt;
    private NicknamePresenter presenter;

    private void initPresenter() {
        presenter = new NicknamePresenter();
        presenter.attachView(this);
    }

    private void loadNickname() {
        presenter.loadNickname();
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.saveNickname();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_nickname);
        // Binding has to come before the other init steps, because mEt and mTb stay null until it
        // runs. initPresenter has to come before loadNickname and before the title bar listener
        // fires, because both use presenter.
        ButterKnife.bind(this);
        initPresenter();
        loadNickname();
        initTitleBar();
    }

    @Override
    public void setNickname(String nickname) {
        mEt.setText(nickname);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setCursorToEnd() {
        // Puts the cursor after the last character. For the text "abc" the selection index is 3.
        // Calling this before setNickname would place it at the end of the old text.
        mEt.setSelection(mEt.getText().length());
    }

    @Override
    public String getNickname() {
        // The text is trimmed, so " ab " comes back as "ab". A field that holds only spaces comes
        // back as an empty string, and any check for that is left to the presenter.
        return mEt.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        // presenter is null only when the activity is destroyed before initPresenter has run in
        // onCreate.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
