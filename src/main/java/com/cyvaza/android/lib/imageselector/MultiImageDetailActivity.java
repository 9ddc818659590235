/*
 * Full-screen pager over a folder's images that lets the user tick images on or off, up to a
 * maximum, and returns the picks. The caller passes all images, the already chosen paths and Image
 * objects, the start page, the limit and the folder name as extras. The checkbox changes the
 * chosen-paths list and the chosen-Image list together. The page-change listener keeps the
 * checkbox and the position title in step with the shown image. Back returns the picks with
 * send=false; the complete button returns them with send=true, first picking the current image if
 * nothing is chosen.
 */
package com.cyvaza.android.lib.imageselector;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.cyvaza.android.lib.imageselector.bean.Image;
import com.cyvaza.android.lib.imageselector.view.HackyViewPager;
import com.cyvaza.android.live.R;

import java.util.ArrayList;

import unnamed.EmptyPageChangeListener;
import unnamed.PhotoPagerAdapter;

/**
 * 图片浏览界面
 */
public class MultiImageDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private ViewPager viewPager;

    /**
     * Every image the pager shows, in page order; a page index maps straight into this list.
     */
    private ArrayList<Image> allImages;

    /**
     * Chosen Image objects, kept in parallel with pickedPaths and sent back under PICK_IMAGE.
     */
    private ArrayList<Image> pickedImages;

    /**
     * Chosen file paths; its size is what the maxCount limit is checked against.
     */
    private ArrayList<String> pickedPaths;

    /**
     * Upper bound on chosen images; defaults to 1 when the caller gives none.
     */
    private int maxCount;

    private String folderName;

    private CheckBox checkBox;

    private Button completeButton;

    private ImagePagerAdapter adapter;


    private void updateCompleteButton() {
        // Shows the count against the limit once anything is chosen, for example 3 of 9 gives
        // 完成(3/9), and the bare label otherwise.
        if (pickedPaths.size() > 0) {
            String format = String.format("完成(%d/%d)", pickedPaths.size(), maxCount);
            completeButton.setText(format);
        } else {
            completeButton.setText("完成");
        }
    }


    private void updatePage(int position) {
        String path = getPathAt(position);
        // The checkbox is set from the path list, so it reflects choices made on earlier visits to
        // this page.
        checkBox.setChecked(isPathSelected(path));
        // Page numbers are shown from 1: index 2 of 10 images gives a title of 3/10 after the
        // leading spaces.
        setTitle("   " + (position + 1) + "/" + allImages.size() );

    }

    /**
     * Flips membership rather than setting it, so it must only be called right after the matching
     * path was added or removed, or the two lists fall out of step.
     */
    private void toggleImageSelection(Image image) {
        if (pickedImages.contains(image)) {
            pickedImages.remove(image);
        } else {
            pickedImages.add(image);
        }
    }

    private void selectPath(String path) {
        // Skips a path that is already listed, so the count checked against maxCount never
        // includes duplicates.
        if (!isPathSelected(path)) {
            pickedPaths.add(path);
        }
    }

    private void finishWithResult(boolean isFinish) {
        Intent intent = new Intent();
        // Both lists go back together, and send tells the caller whether the user confirmed with
        // the complete button.
        intent.putExtra("PICK_DATA", pickedPaths);
        intent.putExtra("PICK_IMAGE", pickedImages);
        intent.putExtra("send", isFinish);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String getPathAt(int position) {
        return allImages.get(position).path;
    }

    private void deselectPath(String path) {
        pickedPaths.remove(path);
    }

    private boolean isPathSelected(String path) {
        return pickedPaths.contains(path);
    }

    /**
     * 点击返回时，将已选的结果返回
     */
    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        completeButton = (Button) findViewById(R.id.complete);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        // The lists come straight from the intent extras, are changed in place, and are sent back
        // in the result.
        pickedPaths = (ArrayList<String>) intent.getSerializableExtra("PICK_DATA");
        allImages = (ArrayList<Image>) intent.getSerializableExtra("ALL_DATA");
        pickedImages = (ArrayList) intent.getSerializableExtra("PICK_IMAGE");
        int imagePosition = intent.getIntExtra("PHOTO_BEGIN", 0);
        maxCount = intent.getIntExtra("EXTRA_MAX", 1);
        folderName = intent.getStringExtra("FOLDER_NAME");
        setTitle(folderName);
        checkBox = (CheckBox) findViewById(com.cyvaza.android.live.R.id.checkbox);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        // Keeps three pages on each side of the current one built, so nearby images stay loaded
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        adapter = new ImagePagerAdapter(allImages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new EmptyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int position = viewPager.getCurrentItem();
                                            String path = getPathAt(position);
                                            if (((CheckBox) v).isChecked()) {
                                                // At the limit a new tick is undone and a toast
                                                // shows, leaving both lists unchanged; unticking is
                                                // always allowed.
                                                if (pickedPaths.size() >= maxCount) {
                                                    ((CheckBox) v).setChecked(false);
                                                    String tips = String.format("最多只能选择%d张", maxCount);
                                                    Toast.makeText(MultiImageDetailActivity.this, tips, Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                selectPath(path);
                                            } else {
                                                deselectPath(path);
                                            }
                                            // Reached only after the path was really added or
                                            // removed, so flipping the Image keeps both lists
                                            // matched.
                                            toggleImageSelection(allImages.get(position));
                                            updateCompleteButton();
                                        }
                                    }
        );
        updateCompleteButton();
        // Called directly because the pager reports no page change when the start page equals its
        // current page, as at index 0.
        updatePage(imagePosition);
        viewPager.setCurrentItem(imagePosition);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, confirming takes the image on screen as the single pick
                // instead of returning an empty result.
                if (pickedImages.size() == 0) {
                    int position = viewPager.getCurrentItem();
                    Image image = allImages.get(position);
                    selectPath(image.path);
                    toggleImageSelection(image);
                }
                finishWithResult(true);
            }

        });
    }


    /**
     * Adapter that supplies each Image's path to the shared photo pager base.
     */
    static class ImagePagerAdapter extends PhotoPagerAdapter<Image> {

        public ImagePagerAdapter(ArrayList<Image> list) {
            super(list);
        }

        @Override
        protected String getPath(Image item) {
            return item.path;
        }
    }
}
