/*
 * Fills the single image field of a certificate photo holder from the row view, and clears it on
 * unbind. The constructor throws if the id is missing or the view is not an ImageView. A second
 * unbind throws because the target is already null.
 */
package com.cyvaza.android.live.center.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class CertificatePhotosAdapter$MViewHolder_ViewBinding<T extends CertificatePhotosAdapter.MViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CertificatePhotosAdapter$MViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIv = null;

    this.target = null;
  }
}
