/*
 * Binds the feedback screen's title bar, edit field and text view to a FeedbackActivity and passes
 * every text change of the edit field to the activity's afterTextChanged. The watcher is kept in a
 * field so that unbind can remove that same instance before clearing the references.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View viewFeedbackEt;
  private TextWatcher feedbackEtTextWatcher;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTb = Utils.findRequiredViewAsType(source, R.id.feedback_tb, "field 'mTb'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.feedback_et, "field 'mEt' and method 'afterTextChanged'");
    target.mEt = Utils.castView(view, R.id.feedback_et, "field 'mEt'", EditText.class);
    viewFeedbackEt = view;
    feedbackEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // An EditText passes its Editable as the CharSequence here, so castParam to Editable
        // succeeds; a failed cast would throw IllegalStateException naming both methods.
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      // Left empty: only the text-changed callback is bound.
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(feedbackEtTextWatcher);
    target.mTv = Utils.findRequiredViewAsType(source, R.id.feedback_tv, "field 'mTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mEt = null;
    target.mTv = null;

    ((TextView) viewFeedbackEt).removeTextChangedListener(feedbackEtTextWatcher);
    // removeTextChangedListener needs the exact watcher that was added, so it runs before this
    // field is nulled.
    feedbackEtTextWatcher = null;
    viewFeedbackEt = null;

    this.target = null;
  }
}
