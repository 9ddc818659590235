/*
 * Binds the avatar, the two badge icons, the check mark and the nickname of a member row into a
 * DeleteLowGroupMembersAdapter.ViewHolder, and clears them on unbind. The constructor fills each
 * field from the row by ID and fails if one is absent. unbind may run only once, since it leaves
 * target null and a repeat call throws.
 */
package com.cyvaza.android.live.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class DeleteLowGroupMembersAdapter$ViewHolder_ViewBinding<T extends DeleteLowGroupMembersAdapter.ViewHolder>
      implements Unbinder {
   protected T target;

   @UiThread
   public DeleteLowGroupMembersAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field \'mIvAvatar\'", ImageView.class);
      target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field \'mIvVip\'", ImageView.class);
      target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field \'mIvVipStudentQualify\'", ImageView.class);
      target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field \'mIvCheck\'", ImageView.class);
      target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field \'mTvNickname\'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.mIvAvatar = null;
         target.mIvVip = null;
         target.mIvVipStudentQualify = null;
         target.mIvCheck = null;
         target.mTvNickname = null;
         // Nulling the local and storing it back has the same effect as clearing this.target,
         // which makes the already-cleared check throw on later calls.
         target = null;
         this.target = target;
      }
   }
}
