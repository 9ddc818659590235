/*
 * Fills MainPageAdapterItem's six public view fields from a source object through ButterKnife's
 * ViewBinder contract. bind looks up each id and casts the view to the field's type. unbind clears
 * the same fields afterwards.
 */
package com.cyvaza.android.live.main.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

public class MainPageAdapterItem$$ViewBinder<T extends MainPageAdapterItem> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if the id is absent, and the quoted field name is used in that error.
   * castView then casts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_num, "field 'userNum'");
    target.userNum = finder.castView(view, R.id.user_num, "field 'userNum'");
    view = finder.findRequiredView(source, R.id.user_test, "field 'userTest'");
    target.userTest = finder.castView(view, R.id.user_test, "field 'userTest'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.nick_name, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.user_status, "field 'userStatus'");
    target.userStatus = finder.castView(view, R.id.user_status, "field 'userStatus'");
    view = finder.findRequiredView(source, R.id.user_trends, "field 'userTrends'");
    target.userTrends = finder.castView(view, R.id.user_trends, "field 'userTrends'");
    view = finder.findRequiredView(source, R.id.user_icon, "field 'userIcon'");
    target.userIcon = finder.castView(view, R.id.user_icon, "field 'userIcon'");
  }

  /**
   * Nulls every field that bind set, so the item stops holding references to those views.
   */
  @Override public void unbind(T target) {
    target.userNum = null;
    target.userTest = null;
    target.nickName = null;
    target.userStatus = null;
    target.userTrends = null;
    target.userIcon = null;
  }
}
