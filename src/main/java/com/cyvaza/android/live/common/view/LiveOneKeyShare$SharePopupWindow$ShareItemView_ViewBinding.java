/*
 * Binds one share grid cell: the constructor looks up the icon and label views inside the cell's
 * view and stores them on the target's mIv and mTv. unbind nulls both fields and drops the target.
 */
package com.cyvaza.android.live.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class LiveOneKeyShare$SharePopupWindow$ShareItemView_ViewBinding<T extends LiveOneKeyShare.SharePopupWindow.ShareItemView> implements Unbinder {
   protected T target;

   @UiThread
   public LiveOneKeyShare$SharePopupWindow$ShareItemView_ViewBinding(T target, View view) {
      this.target = target;
      
      target.mIv = Utils.findRequiredViewAsType(view, R.id.iv, "field 'mIv'", ImageView.class);
      target.mTv = Utils.findRequiredViewAsType(view, R.id.tv, "field 'mTv'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first one already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      
      target.mIv = null;
      target.mTv = null;

      this.target = null;
   }
}
