/*
 * Lets the user enter a nickname and hands submission to a SetNicknamePresenter, with this
 * activity serving as its SetNicknameView. onCreate sets the layout, binds views, then runs
 * initData, handleIntent and initClickListeners in that order. Each step relies on the one before:
 * initData needs the bound fields, and handleIntent needs the presenter that initData creates. The
 * presenter reads the typed text through getNickname and fills it in through setNickname. Jump
 * events from EventBus are passed to the presenter, and leaving by back logs the current user out.
 */
package com.cyvaza.android.live.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import unnamed.AppLog;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.H5JumpInfo;
import unnamed.Logger;
import com.jakewharton.rxbinding.view.RxView;
import unnamed.SetNicknamePresenter;
import unnamed.SetNicknameView;

public class SetNicknameActivity extends CoreActivity implements SetNicknameView {
    private SetNicknamePresenter presenter;

    /**
     * Must run after ButterKnife.bind, because requestFocus uses the bound mEtNickname field.
     */
    protected void initData() {
        // The EventBus registration here is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new SetNicknamePresenter();
        presenter.attachView(this);
        mEtNickname.requestFocus();
    }

    private void handleIntent() {
        presenter.readThirdPartyInfo(getIntent());
    }

    private void initClickListeners() {
        // throttleFirst lets through only the first click in each 2-second window. For example,
        // taps at 0 s, 1 s and 2.5 s give back presses at 0 s and 2.5 s only.
        RxView.clicks(mIvReturn)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1() {
                    public void handleClick(Void aVoid) {
                        onBackPressed();
                    }

                    @Override
                    public void call(Object o) {
                        handleClick((Void) o);
                    }
                }, new Action1() {
                    public void handleError(Throwable e) {
                    }

                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }
                });
        RxView.clicks(mBtNext)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1() {
                    public void handleClick(Void aVoid) {
                        Logger.log("click下一步");
                        // getCurrentFocus can return null when no view has focus, so the keyboard
                        // is only hidden when there is a focused window token.
                        View focused = getCurrentFocus();
                        if (focused != null) {
                            InputMethodManager imm = (InputMethodManager) SetNicknameActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0); //强制隐藏键盘
                        }
                        presenter.submitNickname();
                    }

                    @Override
                    public void call(Object o) {
                        handleClick((Void) o);
                    }
                }, new Action1() {
                    public void handleError(Throwable e) {
                    }

                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }
                });
    }

    @OnTextChanged(R.id.et_nickname)
    public void afterCodeTextChanged(Editable editable) {
        // The button is enabled only while the field holds at least one character. A field with
        // only spaces counts as non-empty here, even though getNickname trims it to "".
        if (editable.length() > 0) {
            mBtNext.setEnabled(true);
        } else {
            mBtNext.setEnabled(false);
        }
    }

    @Override
    public void setNickname(String message) {
        mEtNickname.setText(message);
        // Moves the cursor to the end of the text that was just set, so that further typing
        // appends to it.
        mEtNickname.setSelection(mEtNickname.getText().length());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getNickname() {
        // Leading and trailing whitespace is removed before the presenter sees the value.
        return mEtNickname.getText().toString().trim();
    }

    @BindView(R.id.iv_return)
    ImageView mIvReturn;
    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.bt_next)
    Button mBtNext;

    @Override
    public void onBackPressed() {
        // Both the return icon and the system back key come through here, so either one logs the
        // user out before the activity closes.
        CurrentUser.logout();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_set_nickname);
        ButterKnife.bind(this);
        initData();
        handleIntent();
        initClickListeners();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The null check covers a destroy that happens before initData has created the presenter.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN)
    public void onJumpIntent(H5JumpInfo jumpInfo) {
        AppLog.logInfo("收到跳转的调起");
        presenter.setJumpInfo(jumpInfo);
    }

}
