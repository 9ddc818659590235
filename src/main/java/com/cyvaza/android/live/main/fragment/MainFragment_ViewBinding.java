/*
 * Wires MainFragment's views and click handling with ButterKnife. The constructor looks up each
 * required view and stores the typed ones on the fragment. It routes clicks on the two tab
 * buttons, the background view and the live and photo layouts to the fragment's onClick through
 * debouncing listeners. The click views are also kept here, so unbind can remove their listeners
 * after nulling the fragment's fields.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.FloatMenuView;
import com.cyvaza.android.live.main.view.TopSnackBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach listeners; the photo and live layouts have no field on the
   * fragment at all.
   */
  private View allBtnView;
  private View myBtnView;
  private View bgClickView;
  private View photoBtnView;
  private View liveBtnView;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the
    // description string names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    View view;
    // Looked up once and used both as the fragment's field and as a click source; castView checks
    // that it is a TextView.
    view = Utils.findRequiredView(source, R.id.dynamic_all_btn, "field 'dynamicAllBtn' and method 'onClick'");
    target.dynamicAllBtn = Utils.castView(view, R.id.dynamic_all_btn, "field 'dynamicAllBtn'", TextView.class);
    allBtnView = view;
    // DebouncingOnClickListener ignores a click that follows another before its posted reset runs,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_my_btn, "field 'dynamicMyBtn' and method 'onClick'");
    target.dynamicMyBtn = Utils.castView(view, R.id.dynamic_my_btn, "field 'dynamicMyBtn'", TextView.class);
    myBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggle_button, "field 'toggleButton'", ToggleButton.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView' and method 'onClick'");
    // No cast is needed because the fragment's field is a plain View.
    target.bgView = view;
    bgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.floatBtnMenuView = Utils.findRequiredViewAsType(source, R.id.float_btn_menu_view, "field 'floatBtnMenuView'", FloatMenuView.class);
    target.topSnackBar = Utils.findRequiredViewAsType(source, R.id.top_snack_bar, "field 'topSnackBar'", TopSnackBar.class);
    // Only a click target: no fragment field holds this layout.
    view = Utils.findRequiredView(source, R.id.photo_btn_layout, "method 'onClick'");
    photoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_btn_layout, "method 'onClick'");
    liveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.dynamicAllBtn = null;
    target.dynamicMyBtn = null;
    target.toggleButton = null;
    target.titleBar = null;
    target.bgView = null;
    target.floatBtnMenuView = null;
    target.topSnackBar = null;

    // The listeners are removed after the fragment's fields are nulled, through the references
    // kept in this binding.
    allBtnView.setOnClickListener(null);
    allBtnView = null;
    myBtnView.setOnClickListener(null);
    myBtnView = null;
    bgClickView.setOnClickListener(null);
    bgClickView = null;
    photoBtnView.setOnClickListener(null);
    photoBtnView = null;
    liveBtnView.setOnClickListener(null);
    liveBtnView = null;

    // Clearing target marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
