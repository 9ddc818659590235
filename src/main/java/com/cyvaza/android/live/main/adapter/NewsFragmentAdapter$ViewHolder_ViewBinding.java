/*
 * Binds a news-list row's view holder to its widgets. The constructor looks up nine child views of
 * the row by id and stores each in the matching holder field. unbind() sets those fields and the
 * stored holder back to null. It may run once per binding; a second call throws.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * The holder type is a type parameter, so one binding class serves NewsFragmentAdapter.ViewHolder
 * and any subclass of it, and unbind can still reach its fields.
 */
public class NewsFragmentAdapter$ViewHolder_ViewBinding<T extends NewsFragmentAdapter.ViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public NewsFragmentAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;

      // Each lookup is required: if an id is missing from the row layout, or the view has another
      // type, ButterKnife fails at once with the quoted field name in the message.
      target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field \'ivAvatar\'", ImageView.class);
      target.ivAuthority = Utils.findRequiredViewAsType(source, R.id.iv_authority, "field \'ivAuthority\'", ImageView.class);
      target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field \'crownIcon\'", ImageView.class);
      target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field \'tvSender\'", TextView.class);
      target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field \'tvContent\'", TextView.class);
      target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field \'tvTime\'", TextView.class);
      target.viewDot = Utils.findRequiredViewAsType(source, R.id.view_dot, "field \'viewDot\'", ImageView.class);
      target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field \'tvUnread\'", TextView.class);
      target.llTimeWrapper = Utils.findRequiredViewAsType(source, R.id.ll_time_wrapper, "field \'llTimeWrapper\'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call is reported instead of passing
      // silently.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.ivAuthority = null;
      target.crownIcon = null;
      target.tvSender = null;
      target.tvContent = null;
      target.tvTime = null;
      target.viewDot = null;
      target.tvUnread = null;
      target.llTimeWrapper = null;

      // Dropping the holder reference last lets the check above catch the next call.
      this.target = null;
   }
}
