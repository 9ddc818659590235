/*
 * Pager for reviewing already chosen image paths, where the user can delete the image on screen
 * and gets the remaining list back. The paths and the start index arrive as extras. The delete
 * button edits that same list in place and rebuilds the adapter, and the title tracks the
 * position. Leaving by back, or by deleting the last image, returns the list under select_result.
 */
package com.cyvaza.android.lib.imageselector;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cyvaza.android.lib.imageselector.view.HackyViewPager;
import com.cyvaza.android.live.R;

import java.util.ArrayList;

import unnamed.EmptyPageChangeListener;
import unnamed.PhotoPagerAdapter;

public class MultiImagePreviewActivity extends AppCompatActivity {

    private ArrayList<String> paths;
    private int startPosition;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private PreviewPagerAdapter adapter;


    private void updateTitle() {
        setTitle((viewPager.getCurrentItem() + 1) + "/" + paths.size());
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_result", paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.NO_ACTIONBAR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        Intent intent = getIntent();
        // This list is edited in place by delete and is what the result returns.
        paths = (ArrayList<String>) intent.getSerializableExtra("PICK_DATA");
        startPosition = intent.getIntExtra("START_POSITION", 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(3);
        setSupportActionBar(toolbar);
        adapter = new PreviewPagerAdapter(paths);
        viewPager.setAdapter(adapter);
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the only image ends the screen with an empty list rather than leaving
                // an empty pager.
                if (paths.size() == 1) {
                    paths.clear();
                    finishWithResult();
                } else {
                    int position = viewPager.getCurrentItem();
                    paths.remove(position);
                    // A new adapter is set so the pager rebuilds its pages from the shortened
                    // list.
                    adapter = new PreviewPagerAdapter(paths);
                    viewPager.setAdapter(adapter);
                    // Shows the image before the deleted one: with 5 paths, deleting index 3
                    // leaves 4 and moves to index 2, while deleting index 0 stays at 0.
                    if(position > 0){
                        position--;
                    }else{
                        position = 0;
                    }
                    viewPager.setCurrentItem(position);
                    // Refreshed here too, in case the pager reports no page change for the new
                    // position.
                    updateTitle();
                }

            }
        });
        viewPager.addOnPageChangeListener(new EmptyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        viewPager.setCurrentItem(startPosition);
        // Set explicitly since no page-change event comes when the start index is already current.
        updateTitle();
    }

    static class PreviewPagerAdapter extends PhotoPagerAdapter<String> {

        public PreviewPagerAdapter(ArrayList<String> list) {
            super(list);
        }

        @Override
        protected String getPath(String item) {
            return item;
        }
    }
}
