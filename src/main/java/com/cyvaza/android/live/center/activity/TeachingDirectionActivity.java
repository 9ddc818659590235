/*
 * Wires the picker screen around a single adapter. The list, the item taps and the title bar's
 * right action all use that same adapter, so they share one selection state. Taps and the upload
 * both go through TeachingDirectionLogic, and the activity itself keeps no choice of its own.
 */
package com.cyvaza.android.live.center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.DirectionSelectedAdapter;
import com.cyvaza.android.live.center.presenter.TeachingDirectionLogic;
import com.cyvaza.android.live.common.view.TitleBar;

/**
 * The legacy teaching-direction picker (TeachingDirectionLogic): a multiple-choice list of the
 * level-2 themes. "handle" says whether the choice is saved (modify) or handed back (identify);
 * the result carries "teachingDirection" and, for identify, "teachingDirectionId".
 */
public class TeachingDirectionActivity extends CoreActivity {

    private final TeachingDirectionLogic logic = new TeachingDirectionLogic();
    private DirectionSelectedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_label);
        TitleBar titleBar = (TitleBar) findViewById(R.id.center_multiple_choice_tb);
        ListView listView = (ListView) findViewById(R.id.center_multiple_choice_lv);
        adapter = new DirectionSelectedAdapter(this);
        // The adapter and list view are handed to the logic before any listener is set, and the
        // tap and upload handlers below pass that same adapter back.
        logic.setDirectionList(this, adapter, listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                logic.setDirectionSelect(adapter, position);
            }
        });
        titleBar.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // A new StringBuilder is passed on every press, so nothing from an earlier press
                // carries over. "handle" is read from the launching intent at press time and is
                // null if the intent has no such extra.
                logic.uploadDirection(TeachingDirectionActivity.this, adapter, new StringBuilder(),
                        getIntent().getStringExtra("handle"));
            }
        });
    }
}
