/*
 * Screen for choosing and submitting certificate photos, shown in a grid whose last cell adds a
 * photo and whose other cells offer deletion. A presenter owns compression and submission, and it
 * calls back into this view through showPhoto, getPhotos and getContext. Photos come from the
 * camera or album through the base class's onImageReady, go to the presenter, and come back
 * through showPhoto into the adapter. onCreate must bind the views before initData, and initData
 * must create the popups and presenter before initPopups and initTitleBar use them.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BottomPopupMenu;
import unnamed.CertificatePhotoPresenter;
import unnamed.CertificatePhotoView;
import unnamed.CertificationPhotoAdapter;

public class UploadCertificationActivity extends BaseImageSelectActivity implements
        CertificatePhotoView {

    @BindView(R.id.upload_certification_ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.upload_certification_tb)
    TitleBar mTb;
    @BindView(R.id.upload_certification_gv)
    GridView mGv;

    /**
     * Attached in initData and detached in onDestroy, so any callback it makes goes to this
     * activity only while it is alive.
     */
    private CertificatePhotoPresenter uploadPresenter;

    private CertificationPhotoAdapter photoAdapter;

    private BottomPopupMenu addPopup;

    private BottomPopupMenu deletePopup;

    /**
     * Grid position of the photo whose delete menu is open; onItemClick writes it just before
     * showing the menu, and the delete listener reads it.
     */
    private int selectedPosition;

    private void showAddPopup(View v) {
        addPopup.show(v);
    }

    private void showDeletePopup(View v) {
        deletePopup.show(v);
    }

    protected void initData() {
        uploadPresenter = new CertificatePhotoPresenter();
        uploadPresenter.attachView(this);
        // The minimum photo count comes from the "data" extra and falls back to 3 when the extra
        // is absent.
        int minPicCount = getIntent().getIntExtra("data", 3);
        uploadPresenter.setMinPicCount(minPicCount);
        ArrayList<String> photoList = getIntent().getStringArrayListExtra("certificatePhoto");
        // A missing "certificatePhoto" extra starts an empty list, so the grid still gets its
        // placeholder cell.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        // trailing placeholder item that opens the add menu
        photoList.add("default");
        photoAdapter = new CertificationPhotoAdapter(this, photoList);
        mGv.setAdapter(photoAdapter);
        addPopup = new BottomPopupMenu(this);
        deletePopup = new BottomPopupMenu(this);
    }

    private void initPopups() {
        List<String> popItems = new ArrayList<>();
        popItems.add(getResources().getString(R.string.live_camera));
        popItems.add(getResources().getString(R.string.live_photo_album));
        addPopup.setItems(popItems);
        addPopup.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                addPopup.hideMenu();
                switch (position) {
                    case 0:
                        takePhotoWithoutCrop();
                        break;
                    case 1:
                        pickImageNoCrop();
                        break;
                }
            }
        });

        List<String> deleteItems = new ArrayList<>();
        deleteItems.add(getResources().getString(R.string.live_delete));
        deletePopup.setItems(deleteItems);
        deletePopup.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                deletePopup.hideMenu();
                // The delete menu holds one item, so only position 0 removes the photo at
                // selectedPosition.
                switch (position) {
                    case 0:
                        photoAdapter.removeItem(selectedPosition);
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // Tapping the title bar's right action hands submission to the presenter, which
                // can read the current photos back through getPhotos.
                uploadPresenter.submit();
            }
        });
    }

    @Override
    protected void onImageReady(String path) {
        // Empty paths and paths to files that no longer exist are dropped without notice; only an
        // existing file goes on to compression.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                uploadPresenter.compressPhoto(path);
            }
        }
    }

    @Override
    public void showPhoto(String path) {
        // Callback through which a finished photo path reaches the grid, by way of the adapter's
        // addItemAtTop.
        photoAdapter.addItemAtTop(path);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public List<String> getPhotos() {
        // Returns the adapter's own items, so the "default" placeholder is whatever the adapter
        // leaves in that list.
        return photoAdapter.getItems();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_upload_certification);
        ButterKnife.bind(this);
        initData();
        initPopups();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops the presenter from calling back into a destroyed
        // activity.
        uploadPresenter.detachView();
        super.onDestroy();
    }

    @OnItemClick(R.id.upload_certification_gv)
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // If the adapter's count follows the list built in initData, the last cell is the
        // placeholder, and so two photos give [a, b, "default"]. A tap on position 2 then opens
        // the add menu, while positions 0 and 1 open the delete menu.
        if (position == photoAdapter.getCount() - 1) {
            showAddPopup(view);
        } else {
            selectedPosition = position;
            showDeletePopup(view);
        }
    }
}
