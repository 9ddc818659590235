/*
 * Shows a multiple-choice list of course labels that LabelPickPresenter builds from the starting
 * intent. The title bar's right button asks the presenter to submit the choice. The presenter
 * works the screen through LabelPickView: it sets the title, asks for a redraw and reads the
 * adapter's items.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.List;

import unnamed.CourseLabel;
import unnamed.LabelPickPresenter;
import unnamed.LabelPickView;
import unnamed.MultipleChoiceAdapter;

/**
 * Picks the third-level labels of one subject ("label", titled "label_name") and returns their ids
 * as "labelId" (LabelPickPresenter). Started for request 9 by the teaching-direction screen.
 */
public class LabelActivity extends CoreActivity implements LabelPickView {
    TitleBar mTb;
    ListView mLv;

    private LabelPickPresenter presenter;
    private MultipleChoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_label);
        ButterKnife.bind(this);
        presenter = new LabelPickPresenter();
        presenter.attachView(this);
        // loadLabels must run first: it builds the selection that toggleLabel works on.
        adapter = new MultipleChoiceAdapter(this, presenter.loadLabels(getIntent()));
        mLv.setAdapter(adapter);
        presenter.readIntent(getIntent());
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.submit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches before the activity is torn down, so the presenter no longer holds this view.
        presenter.detach();
        super.onDestroy();
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the label at the tapped position to the presenter to toggle; the list is redrawn
        // when the presenter calls refreshLabels.
        presenter.toggleLabel(adapter.getItem(position));
    }

    @Override
    public void setLabelName(String labelName) {
        mTb.setTitleText(labelName);
    }

    @Override
    public void refreshLabels() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public List<CourseLabel> getLabels() {
        // The presenter reads the labels straight from the adapter's own list.
        return adapter.getItems();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
