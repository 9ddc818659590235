/*
 * A media picker screen whose layout is built in code: a bar with a folder button and a done
 * button, above a three-column grid with a folder list laid over it. loadMedia queries MediaStore
 * on the AsyncTask pool, sorts the items newest first and fills the grid and the folder list on
 * the main thread. A grid click either starts a capture, opens a video preview or the detail
 * viewer, or picks the item. Each child screen reports back through onActivityResult by request
 * code. pendingPath carries the file that a capture, crop or video preview is about, and it is
 * saved in the instance state for the time the child screen is open.
 */
package com.cyvaza.android.lib.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.lib.imageselector.bean.Image;
import com.cyvaza.android.live.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.CacheManager;
import unnamed.FolderAdapter;
import unnamed.ImageFolder;
import unnamed.ImageGridAdapter;
import unnamed.MediaFileUtil;

/**
 * 图片、视频选择界面。Extras: show_camera, max_select_count, default_list, select_count_mode (0
 * single, 1 multiple), select_type (0 images, 1 videos, 2 both) and corp (crop a single image).
 * The chosen paths come back as "select_result".
 */
public class MultiImageSelectorActivity extends AppCompatActivity {

    /**
     * These four codes let onActivityResult tell which child screen has returned.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_DETAIL = 101;
    private static final int REQUEST_VIDEO = 102;
    private static final int REQUEST_CROP = 103;

    private int maxCount;
    private boolean multiMode;
    private int selectType;
    private boolean crop;
    /**
     * The file the camera or cropper writes to, or the video being previewed. onActivityResult
     * returns this path when the child reports success.
     */
    private String pendingPath;

    private ImageGridAdapter gridAdapter;
    private FolderAdapter folderAdapter;
    private ListView folderList;
    private TextView folderButton;
    private Button doneButton;
    private List<Image> allImages = new ArrayList<>();
    /**
     * This list goes to the grid adapter through setSelectedImages. onItemChecked reads its size
     * right after gridAdapter.toggleSelection, and the done button and the results are built from
     * it.
     */
    private final List<Image> selected = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before the super call and before any view is created.
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras give these defaults: at most 9 items, multiple mode, images only and no
        // cropping.
        maxCount = intent.getIntExtra("max_select_count", 9);
        multiMode = intent.getIntExtra("select_count_mode", 1) == 1;
        selectType = intent.getIntExtra("select_type", 0);
        crop = intent.getBooleanExtra("corp", false);
        if (savedInstanceState != null) {
            // Restored so that a capture or crop result arriving after the activity was recreated
            // still knows which file to return.
            pendingPath = savedInstanceState.getString("pending_path");
        }

        gridAdapter = new ImageGridAdapter(this, intent.getBooleanExtra("show_camera", true));
        gridAdapter.setCheckable(multiMode);
        gridAdapter.setSelectedImages(selected);
        // Refuses a new selection once maxCount is reached, and unchecks the box itself. For
        // example, with maxCount 9 and nine items chosen, a tenth box is unchecked and a toast is
        // shown. An item already in the list still reaches toggleSelection, so it can be
        // unchecked.
        gridAdapter.setOnItemCheckListener(new ImageGridAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(CheckBox checkBox, Image image) {
                if (!selected.contains(image) && selected.size() >= maxCount) {
                    checkBox.setChecked(false);
                    Toast.makeText(MultiImageSelectorActivity.this,
                            getString(R.string.live_max_select, maxCount), Toast.LENGTH_SHORT).show();
                    return;
                }
                gridAdapter.toggleSelection(image);
                updateDoneButton();
            }
        });
        folderAdapter = new FolderAdapter(this, selectType);
        // The views must exist before updateDoneButton, which writes to doneButton.
        setContentView(buildContentView());
        updateDoneButton();
        // Loading runs in the background, so default_list is applied only in onPostExecute, once
        // the media list has arrived.
        loadMedia(intent.getStringArrayListExtra("default_list"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pending_path", pendingPath);
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        folderButton = new TextView(this);
        folderButton.setText(selectType == 1 ? R.string.all_videos : selectType == 2 ? R.string.images_videos : R.string.all_images);
        // A 12 dp padding turned into pixels. For example, at density 2 it is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        folderButton.setPadding(padding, padding, padding, padding);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder list is added to the FrameLayout after the grid, so it draws over the
                // grid. This button shows or hides it.
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        bar.addView(folderButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        // Only multiple mode needs a done button, because single mode finishes when the first item
        // is picked.
        doneButton.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing, matching the button being disabled at zero.
                if (!selected.isEmpty()) {
                    finishWithPaths(paths(selected));
                }
            }
        });
        bar.addView(doneButton);
        root.addView(bar);

        FrameLayout body = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(gridAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridItemClick(position);
            }
        });
        body.addView(grid);
        folderList = new ListView(this);
        folderList.setBackgroundColor(0xFFFFFFFF);
        folderList.setVisibility(View.GONE);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null folder shows all loaded items and leaves the button text as it was.
                ImageFolder folder = folderAdapter.getFolder(position);
                folderAdapter.setSelectedIndex(position);
                if (folder != null) {
                    folderButton.setText(folder.name);
                }
                showImages(folder == null ? allImages : folder.images);
                folderList.setVisibility(View.GONE);
            }
        });
        body.addView(folderList);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * setImages clears the adapter's selection, so the kept one is handed back.
     */
    private void showImages(List<Image> images) {
        // Passes a copy, so the adapter's list is separate from allImages and from the folder's
        // own list.
        gridAdapter.setImages(new ArrayList<>(images));
        gridAdapter.setSelectedImages(selected);
    }

    private void updateDoneButton() {
        // For example, "完成(3/9)" with three of nine chosen. The button is disabled while nothing
        // is chosen.
        doneButton.setText(String.format("完成(%d/%d)", selected.size(), maxCount));
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void onGridItemClick(int position) {
        // A position without an image is handled as the capture cell.
        Image image = gridAdapter.getImageAt(position);
        if (image == null) {
            // Capturing a photo in multiple mode adds one more item, so it is refused at the
            // limit. A video capture finishes with that video alone, so it is not limited here.
            if (multiMode && selectType != 1 && selected.size() >= maxCount) {
                Toast.makeText(this, getString(R.string.live_max_select, maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            pendingPath = CacheManager.createPictureCachePath();
            if (selectType == 1) {
                // For a video capture, the last extension of the picture path is replaced. A path
                // ending in ".jpg" becomes the same path ending in ".mp4".
                pendingPath = pendingPath.replaceAll("\\.\\w+$", "") + ".mp4";
            }
            Intent intent = new Intent(selectType == 1 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingPath)));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (image.type == 2) {
            pendingPath = image.path;
            startActivityForResult(new Intent(this, VideoPreviewActivity.class).putExtra("path", image.path), REQUEST_VIDEO);
        } else if (multiMode) {
            // A snapshot of the items currently shown, so that PHOTO_BEGIN is the clicked item's
            // index within exactly this list.
            ArrayList<Image> shown = new ArrayList<>(gridAdapter.getImages());
            Intent intent = new Intent(this, MultiImageDetailActivity.class);
            intent.putExtra("ALL_DATA", shown);
            intent.putExtra("PICK_DATA", paths(selected));
            intent.putExtra("PICK_IMAGE", new ArrayList<>(selected));
            intent.putExtra("PHOTO_BEGIN", shown.indexOf(image));
            intent.putExtra("EXTRA_MAX", maxCount);
            intent.putExtra("FOLDER_NAME", folderButton.getText().toString());
            startActivityForResult(intent, REQUEST_DETAIL);
        } else {
            // Single mode picks an image directly.
            pick(image.path);
        }
    }

    /**
     * A single picked image is cropped first when asked to.
     */
    private void pick(String path) {
        // Cropping only applies in single mode. The cropper writes to a new file named by the
        // current time in milliseconds, and that file is returned on REQUEST_CROP.
        if (crop && !multiMode) {
            pendingPath = new File(CacheManager.getPictureCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            startActivityForResult(MediaFileUtil.buildCropIntent(Uri.fromFile(new File(path)),
                    Uri.fromFile(new File(pendingPath))), REQUEST_CROP);
        } else {
            // The picked path goes to the front, and any earlier copy is removed first. For
            // example, with [a, b] chosen, picking b returns [b, a].
            ArrayList<String> paths = paths(selected);
            paths.remove(path);
            paths.add(0, path);
            finishWithPaths(paths);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child leaves the selection and the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A captured photo goes through pick, so it may be cropped or placed first among
                // the selection. A captured video is returned alone.
                if (selectType == 1) {
                    finishWithPaths(paths(pendingPath));
                } else {
                    pick(pendingPath);
                }
                break;
            case REQUEST_VIDEO:
            case REQUEST_CROP:
                finishWithPaths(paths(pendingPath));
                break;
            case REQUEST_DETAIL:
                // The detail screen returns its selection, which replaces this one. If it also
                // sets "send", the picker finishes with that selection at once.
                if (data != null) {
                    selected.clear();
                    selected.addAll((List<Image>) data.getSerializableExtra("PICK_IMAGE"));
                    gridAdapter.notifyDataSetChanged();
                    updateDoneButton();
                    if (data.getBooleanExtra("send", false)) {
                        finishWithPaths(paths(selected));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the order of the list, so the first chosen item comes first.
     */
    private static ArrayList<String> paths(List<Image> images) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.path);
        }
        return paths;
    }

    /**
     * A one-element list, for the flows that return a single file.
     */
    private static ArrayList<String> paths(String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        return paths;
    }

    /**
     * The caller reads the chosen paths from "select_result" in the OK result.
     */
    private void finishWithPaths(ArrayList<String> paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The query and sort run on the AsyncTask pool. onPostExecute applies the result on the main
     * thread.
     */
    private void loadMedia(final ArrayList<String> defaultList) {
        new AsyncTask<Object, Object, List<Image>>() {
            @Override
            protected List<Image> doInBackground(Object... params) {
                List<Image> images = new ArrayList<>();
                // Type 0 queries images only, 1 videos only and 2 both. Both kinds go into one
                // list before sorting.
                if (selectType != 1) {
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, images);
                }
                if (selectType != 0) {
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, images);
                }
                Collections.sort(images, new Comparator<Image>() {
                    @Override
                    public int compare(Image a, Image b) {
                        // Arguments are reversed for newest first. For times 300 and 100, the item
                        // at 300 comes first.
                        return Long.compare(b.time, a.time);
                    }
                });
                return images;
            }

            @Override
            protected void onPostExecute(List<Image> images) {
                // Stops if the activity closed during loading. A null list arrives when
                // doInBackground threw, since AsyncTask then passes null.
                if (isFinishing() || images == null) {
                    return;
                }
                allImages = images;
                showImages(images);
                // A preselection only makes sense in multiple mode. The done button count is
                // refreshed afterwards.
                if (multiMode && defaultList != null) {
                    gridAdapter.selectByPaths(defaultList);
                    updateDoneButton();
                }
                folderAdapter.setFolders(groupByFolder(images));
            }
        }.execute();
    }

    private void query(Uri uri, int type, List<Image> out) {
        // Column indexes used below: 0 is the file path, 1 the display name and 2 the date added.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists on disk are skipped.
                if (path != null && new File(path).exists()) {
                    out.add(new Image(path, cursor.getString(1), cursor.getLong(2), type));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * One folder per parent directory, newest first; a folder's count is the type of its cover.
     */
    private static List<ImageFolder> groupByFolder(List<Image> images) {
        // A LinkedHashMap keeps the order in which folders were first seen. Since the input is
        // newest first, each folder's cover is its newest item, and folders are ordered by their
        // newest item.
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        for (Image image : images) {
            File dir = new File(image.path).getParentFile();
            // A path without a parent directory is grouped under "/".
            String key = dir == null ? "/" : dir.getAbsolutePath();
            ImageFolder folder = folders.get(key);
            if (folder == null) {
                folder = new ImageFolder();
                folder.path = key;
                folder.name = dir == null ? key : dir.getName();
                folder.cover = image;
                folder.count = image.type;
                folder.images = new ArrayList<>();
                folders.put(key, folder);
            }
            folder.images.add(image);
        }
        return new ArrayList<>(folders.values());
    }
}
