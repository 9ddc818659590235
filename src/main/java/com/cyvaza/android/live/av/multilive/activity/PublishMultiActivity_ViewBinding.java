/*
 * Connects a PublishMultiActivity to the views of its layout and sends their events back to it.
 * The constructor looks up each required view under the source view, casts it and stores it in a
 * field of the target. For four of these views it also keeps a private reference so it can attach
 * a listener: a text watcher on the title field, and debounced click listeners on the picture,
 * start and close views. unbind reverses all of this by clearing the target's fields, removing
 * every listener added here and dropping its own references, so it can succeed only once per
 * construction.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.PreviewTextureView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps the target and the views that carry listeners. Holding the views lets unbind remove
 * exactly the listeners set here without another lookup.
 */
public class PublishMultiActivity_ViewBinding<T extends PublishMultiActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value is what marks the bindings as cleared.
   */
  protected T target;

  private View titleView;
  /**
   * The same watcher instance must be passed to removeTextChangedListener, so it is kept rather
   * than rebuilt.
   */
  private TextWatcher titleWatcher;
  private View picView;
  private View startView;
  private View closeView;

  @UiThread
  public PublishMultiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source. The description string, naming both
    // field and method, is only used in that error message.
    view = Utils.findRequiredView(source, R.id.edt_title, "field 'mEdtTitle' and method 'afterTextChanged'");
    target.mEdtTitle = Utils.castView(view, R.id.edt_title, "field 'mEdtTitle'", EditText.class);
    titleView = view;
    // Only onTextChanged forwards anything, and the other two callbacks are empty. So the
    // activity's afterTextChanged actually runs during each change, not after it.
    titleWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // castParam converts the CharSequence to Editable and fails with an error naming both
        // callbacks if it is not one.
        target.afterTextChanged(Utils.castParam(charSequence, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(titleWatcher);
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'mIvPic' and method 'onClick'");
    target.mIvPic = Utils.castView(view, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
    picView = view;
    // The debouncing base class ignores further clicks until it re-enables itself on a later
    // main-thread post. That gate is shared by all its instances, so a fast second tap on any
    // bound view is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views without listeners need no private field, because unbind only has to null them on the
    // target.
    target.mIvModify = Utils.findRequiredViewAsType(source, R.id.iv_modify, "field 'mIvModify'", ImageView.class);
    target.mRgLabel = Utils.findRequiredViewAsType(source, R.id.rg_label, "field 'mRgLabel'", RadioGroup.class);
    target.mSb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'mSb'", SeekBar.class);
    target.mTvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'mTvCoin'", TextView.class);
    target.mRlCoin = Utils.findRequiredViewAsType(source, R.id.rl_coin, "field 'mRlCoin'", RelativeLayout.class);
    target.mRgShare = Utils.findRequiredViewAsType(source, R.id.rg_share, "field 'mRgShare'", RadioGroup.class);
    target.mRbInner = Utils.findRequiredViewAsType(source, R.id.rb_inner, "field 'mRbInner'", RadioButton.class);
    target.mRbQq = Utils.findRequiredViewAsType(source, R.id.rb_qq, "field 'mRbQq'", RadioButton.class);
    target.mRbFriend = Utils.findRequiredViewAsType(source, R.id.rb_friend, "field 'mRbFriend'", RadioButton.class);
    target.mRbWechat = Utils.findRequiredViewAsType(source, R.id.rb_wechat, "field 'mRbWechat'", RadioButton.class);
    target.mRbWeibo = Utils.findRequiredViewAsType(source, R.id.rb_weibo, "field 'mRbWeibo'", RadioButton.class);
    target.mRbQzoom = Utils.findRequiredViewAsType(source, R.id.rb_qzoom, "field 'mRbQzoom'", RadioButton.class);
    // The picture, start and close views all call the same target.onClick. The clicked view is
    // passed in, so one handler can tell them apart.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mPtvBg = Utils.findRequiredViewAsType(source, R.id.ptv_bg, "field 'mPtvBg'", PreviewTextureView.class);
    target.mCb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mCb'", CheckBox.class);
    // The close view is never stored on the target. closeView is the only reference, and unbind
    // needs it to remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed clear, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields lets the activity outlive its views without holding them.
    target.mEdtTitle = null;
    target.mIvPic = null;
    target.mIvModify = null;
    target.mRgLabel = null;
    target.mSb = null;
    target.mTvCoin = null;
    target.mRlCoin = null;
    target.mRgShare = null;
    target.mRbInner = null;
    target.mRbQq = null;
    target.mRbFriend = null;
    target.mRbWechat = null;
    target.mRbWeibo = null;
    target.mRbQzoom = null;
    target.mBtnStart = null;
    target.mTvCount = null;
    target.mPtvBg = null;
    target.mCb = null;

    ((TextView) titleView).removeTextChangedListener(titleWatcher);
    // Cleared only after removal, since removal needed this exact instance.
    titleWatcher = null;
    titleView = null;
    // Removing each listener drops the anonymous class that captured target, so the views no
    // longer keep the activity reachable.
    picView.setOnClickListener(null);
    picView = null;
    startView.setOnClickListener(null);
    startView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // Done last, so the null check above only reports "already cleared" after every step has run.
    this.target = null;
  }
}
