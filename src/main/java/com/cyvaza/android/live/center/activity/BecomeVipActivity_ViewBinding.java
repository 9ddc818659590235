/*
 * Connects BecomeVipActivity's @BindView fields and its onClick handler to the inflated layout
 * through ButterKnife's Unbinder contract. The constructor looks up each id in the source
 * hierarchy and assigns it to the matching target field. For the six clickable ids it also keeps a
 * private reference and installs a debouncing listener that forwards to target.onClick. unbind
 * undoes all of this, and clearing target marks the binding as spent.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BecomeVipActivity_ViewBinding<T extends BecomeVipActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * These six references let unbind remove click listeners even after it has nulled the target's
   * fields.
   */
  private View certificateTypeView;

  private View certificateNumberView;

  private View certificateNameView;

  private View institutionView;

  private View jobTitleView;

  private View uploadCertificationView;

  @UiThread
  public BecomeVipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing or the view is of another type.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    // The row is found once as a plain View for the listener, then checked and cast for the typed
    // field.
    view = Utils.findRequiredView(source, R.id.pdi_certificate_type, "field 'mPdiCertificateType' and method 'onClick'");
    target.mPdiCertificateType = Utils.findRequiredViewAsType(view, R.id.pdi_certificate_type, "field 'mPdiCertificateType'", PersonalDataItem.class);
    certificateTypeView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // accepted click's re-enable post has run, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdi_certificate_number, "field 'mPdiCertificateNumber' and method 'onClick'");
    target.mPdiCertificateNumber = Utils.findRequiredViewAsType(view, R.id.pdi_certificate_number, "field 'mPdiCertificateNumber'", PersonalDataItem.class);
    certificateNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdi_certificate_name, "field 'mPdiCertificateName' and method 'onClick'");
    target.mPdiCertificateName = Utils.findRequiredViewAsType(view, R.id.pdi_certificate_name, "field 'mPdiCertificateName'", PersonalDataItem.class);
    certificateNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdi_institution, "field 'mPdiInstitution' and method 'onClick'");
    target.mPdiInstitution = Utils.findRequiredViewAsType(view, R.id.pdi_institution, "field 'mPdiInstitution'", PersonalDataItem.class);
    institutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdi_job_title, "field 'mPdiJobTitle' and method 'onClick'");
    target.mPdiJobTitle = Utils.findRequiredViewAsType(view, R.id.pdi_job_title, "field 'mPdiJobTitle'", PersonalDataItem.class);
    jobTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mRv has no click handler, so no reference to it is kept for unbind.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_upload_certification, "field 'mRlUploadCertification' and method 'onClick'");
    target.mRlUploadCertification = Utils.findRequiredViewAsType(view, R.id.rl_upload_certification, "field 'mRlUploadCertification'", RelativeLayout.class);
    uploadCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of dereferencing the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's hold on its views.
    target.mTb = null;
    target.mPdiCertificateType = null;
    target.mPdiCertificateNumber = null;
    target.mPdiCertificateName = null;
    target.mPdiInstitution = null;
    target.mPdiJobTitle = null;
    target.mRv = null;
    target.mRlUploadCertification = null;

    // Listeners are removed so the views no longer hold this binding or its target through the
    // anonymous listener classes.
    certificateTypeView.setOnClickListener(null);
    certificateTypeView = null;
    certificateNumberView.setOnClickListener(null);
    certificateNumberView = null;
    certificateNameView.setOnClickListener(null);
    certificateNameView = null;
    institutionView.setOnClickListener(null);
    institutionView = null;
    jobTitleView.setOnClickListener(null);
    jobTitleView = null;
    uploadCertificationView.setOnClickListener(null);
    uploadCertificationView = null;

    // Cleared last, so that the guard above rejects any later call.
    this.target = null;
  }
}
