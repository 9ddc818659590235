/*
 * Binds the seven views of a notification row into a BusiNotifyAdapter.ViewHolder and clears them
 * again. The constructor looks up each view by ID in the given row and stores it on the holder.
 * unbind then nulls those fields and drops the holder, so it can run only once after construction,
 * and a second call throws.
 */
package com.cyvaza.android.live.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class BusiNotifyAdapter$ViewHolder_ViewBinding<T extends BusiNotifyAdapter.ViewHolder>
      implements Unbinder {
   protected T target;

   @UiThread
   public BusiNotifyAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // findRequiredViewAsType throws if the row layout lacks the ID and uses the quoted field
      // name in its message, so every field set here is non-null once the constructor returns.
      target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", ImageView.class);
      target.addVIcon = Utils.findRequiredViewAsType(source, R.id.add_v_icon, "field 'addVIcon'", ImageView.class);
      target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
      target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
      target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
      target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
      target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target.imageIcon = null;
         this.target.addVIcon = null;
         this.target.userCrown = null;
         this.target.userIcon = null;
         this.target.content = null;
         this.target.time = null;
         this.target.relative = null;
         this.target = null;
      }
   }
}
