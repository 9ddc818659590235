/*
 * Wires OneVsOneListAdapter's row holder to the six widgets of its row. The constructor fills
 * userIcon, followBtn, userRole, userNikeName, crownIcon and liveHot from the source view.
 * unbind() clears them and the holder, and it may be called only once.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class OneVsOneListAdapter$ViewHolder_ViewBinding<T extends OneVsOneListAdapter.ViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public OneVsOneListAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;

      // ButterKnife stops with an error naming the field if this id is absent from the row or is
      // not an ImageView.
      target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field \'userIcon\'", ImageView.class);
      target.followBtn = Utils.findRequiredViewAsType(source, R.id.follow_btn, "field \'followBtn\'", ImageView.class);
      target.userRole = Utils.findRequiredViewAsType(source, R.id.user_role, "field \'userRole\'", ImageView.class);
      target.userNikeName = Utils.findRequiredViewAsType(source, R.id.user_nike_name, "field \'userNikeName\'", TextView.class);
      target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field \'crownIcon\'", ImageView.class);
      target.liveHot = Utils.findRequiredViewAsType(source, R.id.live_hot, "field \'liveHot\'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A null target is how a second unbind is detected, because unbind nulls it at the end.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userIcon = null;
      target.followBtn = null;
      target.userRole = null;
      target.userNikeName = null;
      target.crownIcon = null;
      target.liveHot = null;

      this.target = null;
   }
}
