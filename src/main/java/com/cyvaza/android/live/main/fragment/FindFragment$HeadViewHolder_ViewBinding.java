/*
 * Connects fourteen views of the find-page header to the fields of a HeadViewHolder and detaches
 * them on unbind. The constructor looks up every view by id under the source view and checks its
 * type against the field. Unbind nulls each field and then the stored target, so a repeated unbind
 * throws instead of passing silently. Each field set here needs a matching null assignment in
 * unbind, or the holder keeps a reference to the old view tree.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.AdViewPager;
import com.cyvaza.android.live.main.view.CircleIndicator;
import com.cyvaza.android.live.main.view.FindSearchUserLiveLayout;

import butterknife.internal.Utils;

public class FindFragment$HeadViewHolder_ViewBinding<T extends FindFragment.HeadViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindFragment$HeadViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Any missing id or type mismatch fails binding at once, with the quoted field name in the
    // error, so the layout and the holder must stay in step.
    target.adViewPager = Utils.findRequiredViewAsType(source, R.id.ad_view_pager, "field 'adViewPager'", AdViewPager.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'userStatus'", TextView.class);
    target.rightSkip = Utils.findRequiredViewAsType(source, R.id.right_skip, "field 'rightSkip'", ImageView.class);
    // The two FindSearchUserLiveLayout fields share one type but have different ids: FindFragment
    // fills this one with living courses and the "one" variant with online one-to-one teachers.
    target.findSearchUserLiveLayout = Utils.findRequiredViewAsType(source, R.id.find_search_user_live_layout, "field 'findSearchUserLiveLayout'", FindSearchUserLiveLayout.class);
    target.livingLayout = Utils.findRequiredViewAsType(source, R.id.living_layout, "field 'livingLayout'", RelativeLayout.class);
    target.userStatusOne = Utils.findRequiredViewAsType(source, R.id.user_status_one, "field 'userStatusOne'", TextView.class);
    target.rightSkipOne = Utils.findRequiredViewAsType(source, R.id.right_skip_one, "field 'rightSkipOne'", ImageView.class);
    target.findSearchUserLiveOneLayout = Utils.findRequiredViewAsType(source, R.id.find_search_user_live_one_layout, "field 'findSearchUserLiveOneLayout'", FindSearchUserLiveLayout.class);
    target.oneVsOneLayout = Utils.findRequiredViewAsType(source, R.id.one_vs_one_layout, "field 'oneVsOneLayout'", RelativeLayout.class);
    target.itemLayout1 = Utils.findRequiredViewAsType(source, R.id.item_layout1, "field 'itemLayout1'", RelativeLayout.class);
    target.adIndicatorView = Utils.findRequiredViewAsType(source, R.id.ad_indicator_view, "field 'adIndicatorView'", CircleIndicator.class);
    target.foreshowLayout = Utils.findRequiredViewAsType(source, R.id.foreshow_layout, "field 'foreshowLayout'", LinearLayout.class);
    target.boutiqueLayout = Utils.findRequiredViewAsType(source, R.id.boutique_layout, "field 'boutiqueLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This is reached only after unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.adViewPager = null;
    target.adLayout = null;
    target.userStatus = null;
    target.rightSkip = null;
    target.findSearchUserLiveLayout = null;
    target.livingLayout = null;
    target.userStatusOne = null;
    target.rightSkipOne = null;
    target.findSearchUserLiveOneLayout = null;
    target.oneVsOneLayout = null;
    target.itemLayout1 = null;
    target.adIndicatorView = null;
    target.foreshowLayout = null;
    target.boutiqueLayout = null;

    // The target is dropped last, so any later call hits the check above.
    this.target = null;
  }
}
