/*
 * Connects SetNicknameActivity's return icon, nickname field and next button to its layout and
 * routes text changes in the field to afterCodeTextChanged. It keeps the field and the watcher it
 * attached so unbind can remove that exact watcher instance later.
 */
package com.cyvaza.android.live.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class SetNicknameActivity_ViewBinding<T extends SetNicknameActivity> implements Unbinder {
  protected T target;

  private View nicknameView;

  private TextWatcher nicknameWatcher;

  @UiThread
  public SetNicknameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname' and method 'afterCodeTextChanged'");
    target.mEtNickname = Utils.castView(view, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
    nicknameView = view;
    // Only onTextChanged forwards to the activity. castParam passes the CharSequence to the
    // activity as an Editable.
    nicknameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.afterCodeTextChanged(Utils.castParam(text, "onTextChanged", 0, "afterCodeTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    };
    ((TextView) view).addTextChangedListener(nicknameWatcher);
    target.mBtNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mBtNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvReturn = null;
    target.mEtNickname = null;
    target.mBtNext = null;

    ((TextView) nicknameView).removeTextChangedListener(nicknameWatcher);
    nicknameWatcher = null;
    nicknameView = null;

    this.target = null;
  }
}
