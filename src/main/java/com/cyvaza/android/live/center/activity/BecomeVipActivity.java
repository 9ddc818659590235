/*
 * Shows a certification form and keeps its rows in step with a VipCertificatePresenter, which this
 * activity serves as CertificateView. The rows are certificate type, number, name, institution,
 * job title and photos. Row clicks reach onClick and are mostly passed to the presenter. Results
 * that come back through onActivityResult go to the presenter too, and it pushes values back
 * through the show methods. The certificate type is picked from a three-item bottom menu and
 * stored in the presenter as a 1-based number. Setup order in onCreate matters: views are bound
 * first, then the presenter and picker are built, then the type list is filled before the
 * presenter reads the intent.
 */
package com.cyvaza.android.live.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.CertificatePhotosAdapter;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomPopupMenu;
import unnamed.CertificateView;
import unnamed.VipCertificatePresenter;

/**
 * 认证
 */

public class BecomeVipActivity extends CoreActivity implements CertificateView {

    /**
     * The right-hand action of this title bar submits the form, as wired in initTitleBar.
     */
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.pdi_certificate_type)
    PersonalDataItem mPdiCertificateType;
    @BindView(R.id.pdi_certificate_number)
    PersonalDataItem mPdiCertificateNumber;
    @BindView(R.id.pdi_certificate_name)
    PersonalDataItem mPdiCertificateName;
    @BindView(R.id.pdi_institution)
    PersonalDataItem mPdiInstitution;
    @BindView(R.id.pdi_job_title)
    PersonalDataItem mPdiJobTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.rl_upload_certification)
    RelativeLayout mRlUploadCertification;

    /**
     * Stays null until the first showPhotos call creates it; later calls reuse it.
     */
    private CertificatePhotosAdapter photosAdapter;
    private VipCertificatePresenter presenter;
    /**
     * Holds exactly three labels, in the order built by initCertificateTypes; a certificate type
     * number t is shown as element t - 1.
     */
    private List<String> certificateTypes;
    private BottomPopupMenu certificateTypePicker;
    /**
     * Replaced by a new dialog on every showProgressDialog call, and null before the first one.
     */
    private UploadProgressDialog uploadDialog;

    /**
     * Must run after ButterKnife.bind, because it configures mRv; it also creates the presenter
     * and picker that initCertificateTypes relies on.
     */
    private void initPresenterAndList() {
        presenter = new VipCertificatePresenter();
        presenter.attachView(this);
        certificateTypePicker = new BottomPopupMenu(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The photo list scrolls horizontally, as a single strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRv.setLayoutManager(layoutManager);
    }

    private void initCertificateTypes() {
        certificateTypes = new ArrayList<>();
        certificateTypes.add(getResources().getString(R.string.live_id_card));
        certificateTypes.add(getResources().getString(R.string.live_passport));
        certificateTypes.add(getResources().getString(R.string.live_passport_taiwan));
        certificateTypePicker.setItems(certificateTypes);
        certificateTypePicker.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                certificateTypePicker.hideMenu();
                // Converts the menu position to the presenter's 1-based type. For example, the
                // second item (position 1) is stored as type 2 and later shown again as
                // certificateTypes.get(1).
                BecomeVipActivity.this.presenter.setCertificateType(position + 1);
                mPdiCertificateType.setContent(certificateTypes.get(position));
            }
        });
        // Runs last, so any showCertificateType callback made while the presenter reads the intent
        // finds certificateTypes already filled and passes the size check.
        presenter.initFromIntent(getIntent());
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.submit();
            }
        });
    }

    /**
     * The ids listed here attach this handler to all six clickable rows.
     */
    @OnClick({R.id.rl_upload_certification, R.id.pdi_job_title, R.id.pdi_certificate_type,
            R.id.pdi_certificate_number, R.id.pdi_certificate_name, R.id.pdi_institution})
    public void onClick(View view) {
        // The type row opens the local picker anchored on the tapped row, and every other row is
        // handed to the presenter.
        switch (view.getId()) {
            case R.id.rl_upload_certification:
                presenter.openUploadCertificate();
                break;
            case R.id.pdi_job_title:
                presenter.openJobTitle();
                break;
            case R.id.pdi_certificate_type:
                certificateTypePicker.show(view);
                break;
            case R.id.pdi_certificate_number:
                presenter.openCertificateNumber();
                break;
            case R.id.pdi_certificate_name:
                presenter.openCertificateName();
                break;
            case R.id.pdi_institution:
                presenter.openInstitution();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored. Each literal request code selects one
        // presenter handler, and any code not listed falls through to default and is dropped.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 23:
                    presenter.onJobTitleResult(data);
                    break;
                case 13:
                    presenter.onCertificateNumberResult(data);
                    break;
                case 14:
                    presenter.onCertificateNameResult(data);
                    break;
                case 22:
                    presenter.onInstitutionResult(data);
                    break;
                case 16:
                    presenter.onPhotosResult(data);
                    break;
                default:
                    break;
            }
        }
        // Runs for every result, whether or not it was forwarded.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_become_vip);
        // Binding must come before the init methods, since they dereference mRv, mTb and
        // mPdiCertificateType.
        ButterKnife.bind(this);
        initPresenterAndList();
        initCertificateTypes();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Detaching keeps the presenter from calling back into a destroyed activity.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void showPhotos(List<String> photos) {
        // The first call creates and attaches the adapter, and later calls only hand it the new
        // list.
        if (photosAdapter == null) {
            photosAdapter = new CertificatePhotosAdapter(this, photos);
            mRv.setAdapter(photosAdapter);
        } else {
            photosAdapter.updatePhotos(photos);
        }
        // A null or empty list hides the strip, and any other list shows it.
        if (photos != null && photos.size() != 0) {
            mRv.setVisibility(View.VISIBLE);
        } else {
            mRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCertificateType(int type) {
        // Only a fully built three-item list is used. Types 1 to 3 map to indices 0 to 2, so type
        // 3 shows the third label; any other value makes get throw IndexOutOfBoundsException.
        if (certificateTypes != null && certificateTypes.size() == 3) {
            mPdiCertificateType.setContent(certificateTypes.get(type - 1));
        }
    }

    @Override
    public void showCertificateNumber(String content) {
        mPdiCertificateNumber.setContent(content);
    }

    @Override
    public void showCertificateName(String content) {
        mPdiCertificateName.setContent(content);
    }

    @Override
    public void showInstitution(String content) {
        mPdiInstitution.setContent(content);
    }

    @Override
    public void showJobTitle(String content) {
        mPdiJobTitle.setContent(content);
    }

    @Override
    public Context getContext() {
        // The presenter gets the activity itself as its Context.
        return this;
    }

    /**
     * Precondition: showProgressDialog must have run first, because uploadDialog stays null until
     * then.
     */
    @Override
    public void setUploadTotal(long max) {
        uploadDialog.setMaxProgress(max);
    }

    @Override
    public void setUploadProgress(long progress) {
        uploadDialog.setProgress(progress);
    }

    @Override
    public void dismissProgressDialog() {
        uploadDialog.dismiss();
    }

    @Override
    public void showProgressDialog() {
        // Each call creates a fresh dialog, and the reference to any earlier dialog is dropped
        // without dismissing it.
        uploadDialog = new UploadProgressDialog(this);
        uploadDialog.show();
    }

}
