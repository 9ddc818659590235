/*
 * Links ScreenLabelAdapter's holder to a label's image, its name text and its selected mark. The
 * constructor fills the three fields by id. unbind() nulls them and the holder and must not be
 * called twice.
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

public class ScreenLabelAdapter$ViewHolder_ViewBinding<T extends ScreenLabelAdapter.ViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public ScreenLabelAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;

      // The field name in the string is what a missing or wrongly typed view will be reported as.
      target.lableImageView = Utils.findRequiredViewAsType(source, R.id.lable_image_view, "field \'lableImageView\'", ImageView.class);
      target.lableNameView = Utils.findRequiredViewAsType(source, R.id.lable_name_view, "field \'lableNameView\'", TextView.class);
      target.selectedLableView = Utils.findRequiredViewAsType(source, R.id.selected_lable_view, "field \'selectedLableView\'", ImageView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // The target is null only after an earlier unbind, so this guards against clearing twice.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lableImageView = null;
      target.lableNameView = null;
      target.selectedLableView = null;

      this.target = null;
   }
}
