/*
 * Binds PraiseUserAdapter's holder to the avatar, authority and crown ImageViews of its row. The
 * constructor stores each one in a holder field, and unbind() nulls them and the holder. Only one
 * unbind is allowed.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class PraiseUserAdapter$ViewHolder_ViewBinding<T extends PraiseUserAdapter.ViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public PraiseUserAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;

      // The lookup fails with an error naming userIcon if the row has no such ImageView.
      target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field \'userIcon\'", ImageView.class);
      target.ivAuthority = Utils.findRequiredViewAsType(source, R.id.iv_authority, "field \'ivAuthority\'", ImageView.class);
      target.liveCrown = Utils.findRequiredViewAsType(source, R.id.live_crown, "field \'liveCrown\'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // The target is nulled when unbind finishes, so a null here marks a repeated call.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userIcon = null;
      target.ivAuthority = null;
      target.liveCrown = null;

      this.target = null;
   }
}
