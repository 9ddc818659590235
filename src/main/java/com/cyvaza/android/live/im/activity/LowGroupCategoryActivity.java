/*
 * Lists course labels for the user to pick and passes each tapped label to a LabelSelectPresenter.
 * The presenter is attached before init reads the launching intent. It fills the list through
 * setItems and asks for redraws through refreshItems, and onDestroy detaches it.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.adapter.LowGroupCategoryAdapter;

import java.util.List;

import unnamed.CourseLabel;
import unnamed.LabelSelectPresenter;
import unnamed.PickerView;

public class LowGroupCategoryActivity extends CoreActivity implements PickerView {
    @BindView(R.id.lv) ListView mLv;

    private LabelSelectPresenter presenter;
    private LowGroupCategoryAdapter adapter;

    private void initPresenter() {
        presenter = new LabelSelectPresenter();
        presenter.attachView(this);
    }

    private void loadData() {
        presenter.init(getIntent());
    }

    private void initListeners() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added, so the click position maps straight to the adapter. This
                // listener and refreshItems use the adapter made in setItems, so they depend on
                // setItems having run.
                CourseLabel courseLabel = (CourseLabel) adapter.getItem(position);
                presenter.selectLabel(courseLabel);
            }
        });
    }

    @Override
    public void setItems(List<CourseLabel> labels) {
        // Each call builds a new adapter over the given list and replaces the old one.
        adapter = new LowGroupCategoryAdapter(this, labels);
        mLv.setAdapter(adapter);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void refreshItems() {
        adapter.notifyDataSetChanged();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_low_group_category);
        ButterKnife.bind(this);
        initPresenter();
        loadData();
        initListeners();
    }

    @Override protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
