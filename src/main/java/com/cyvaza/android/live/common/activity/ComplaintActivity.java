/*
 * Lets the user attach photos to a complaint and submit it. A ReportPresenter is given this
 * activity as its view; the activity asks it to read the launching intent, compress picked images
 * and submit the report. The PhotoSelectView methods here fill the grid, add photos and drive an
 * upload progress dialog. Two bottom menus serve the grid: one picks an image from the album, and
 * the other deletes the tapped photo. onCreate must bind views, then create the presenter and
 * menus, then configure them, in that order.
 */
package com.cyvaza.android.live.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.UploadProgressDialog;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.BaseImageSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BottomPopupMenu;
import unnamed.ComplaintInfo;
import unnamed.PhotoGridAdapter;
import unnamed.PhotoSelectView;
import unnamed.ReportPresenter;

public class ComplaintActivity extends BaseImageSelectActivity implements PhotoSelectView {

    private UploadProgressDialog progressDialog;

    private PhotoGridAdapter adapter;

    private BottomPopupMenu imageSheet;

    private BottomPopupMenu deleteSheet;

    private ReportPresenter presenter;

    @BindView(R.id.tb)
    TitleBar mTb;

    @BindView(R.id.gv)
    GridView mGv;

    private int selectedPosition;

    /**
     * The complaint data travels under the "data" extra, which initSheets hands to the presenter
     * through getIntent.
     */
    public static void start(Context context, ComplaintInfo data) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * The last grid position opens the album menu, and every other position opens the delete menu.
     * For example, with a count of 4, tapping position 3 picks a new image, while tapping 0 to 2
     * stores that position and offers to delete it.
     */
    @OnItemClick(R.id.gv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == adapter.getCount() - 1) {
            showImageSheet(view);
        } else {
            // Stored because the delete menu's callback runs later and must know which photo was
            // tapped.
            this.selectedPosition = position;
            showDeleteSheet(view);
        }
    }

    private void showImageSheet(View view) {
        imageSheet.show(view);
    }

    private void showDeleteSheet(View view) {
        deleteSheet.show(view);
    }

    private void initPresenters() {
        presenter = new ReportPresenter();
        presenter.setView(this);
        imageSheet = new BottomPopupMenu(this);
        deleteSheet = new BottomPopupMenu(this);
    }

    private void initSheets() {
        presenter.readIntent(getIntent());

        List<String> paths = new ArrayList<String>();
        paths.add(getResources().getString(R.string.live_photo_album));
        imageSheet.setItems(paths);
        imageSheet.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                imageSheet.hideMenu();
                // The album menu has a single entry, so only position 0 is handled; it picks an
                // image without cropping.
                switch (position) {
                    case 0:
                        pickImageNoCrop();
                        break;
                }
            }
        });

        List<String> result = new ArrayList<String>();
        result.add(getResources().getString(R.string.live_delete));
        deleteSheet.setItems(result);
        deleteSheet.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                deleteSheet.hideMenu();
                switch (position) {
                    case 0:
                        // The file on disk is deleted only when the stored path is non-empty and
                        // exists, but the grid item is removed in every case.
                        String path = (String) adapter.getItem(selectedPosition);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        adapter.removeItem(selectedPosition);
                        break;
                }

            }
        });
    }

    private void initTitleBar() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // Tapping the title bar's right action is the only path here that calls
                // submitReport.
                presenter.submitReport();
            }
        });
    }

    @Override
    public void setProgressMax(long maxProgress) {
        // progressDialog is created only in showProgressDialog. This method, setProgress and
        // dismissProgressDialog need showProgressDialog to have run first.
        progressDialog.setMaxProgress(maxProgress);
    }

    @Override
    public void showPhotos(ArrayList<String> data) {
        // Each call replaces any earlier adapter. Grid clicks and showPhoto depend on the adapter,
        // so they work only after this has run.
        adapter = new PhotoGridAdapter(this, data);
        mGv.setAdapter(adapter);
    }

    @Override
    public void setProgress(long progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    protected void onImageReady(String path) {
        // Empty paths and paths with no file behind them are ignored; only an existing file is
        // passed to the presenter for compression.
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                presenter.compressPhoto(path);
            }
        }
    }

    @Override
    public void showPhoto(String filename) {
        adapter.addFirst(filename);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void showProgressDialog() {
        // Each call builds a fresh dialog and overwrites the field, so the progress setters and
        // dismiss act on the latest one.
        progressDialog = new UploadProgressDialog(this);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_complaint);
        ButterKnife.bind(this);
        initPresenters();
        initSheets();
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy. The null check covers an onCreate that
        // stopped before initPresenters ran.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

}
