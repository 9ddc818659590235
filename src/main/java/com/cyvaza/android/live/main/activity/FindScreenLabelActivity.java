/*
 * Lets the user pick a course label to filter by. A LabelPresenter loads the labels and calls back
 * either setLabels, which fills the list, or onLoadFailed, which swaps the list for the network
 * error view whose retry reloads. Tapping a label records the choice, stores it through
 * LabelSettings, and ends the activity with RESULT_OK and the label id in the "data" extra.
 * onCreate must bind views and create the presenter before loading and wiring listeners.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.adapter.ScreenLabelAdapter;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.CourseLabel;
import unnamed.EventCollector;
import unnamed.LabelPresenter;
import unnamed.LabelSettings;
import unnamed.RankListView;

public class FindScreenLabelActivity extends CoreActivity implements RankListView {

    @BindView(R.id.list_view)
    ListView listView; // 列表
    @BindView(R.id.error_view)
    NetErrorView errorView; // 无网络提示布局
    private LabelPresenter presenter;
    private ScreenLabelAdapter adapter;
    private List<CourseLabel> labelList;

    /**
     * Creates and attaches the presenter. It must run before loadLabels() and
     * before the refresh listener can call the presenter.
     */
    private void initPresenter() {

        presenter = new LabelPresenter();
        presenter.setView(this);
    }

    private void loadLabels() {
        presenter.loadLabels();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions map straight into labelList, because the adapter is built from that
                // same list in setLabels.
                CourseLabel label = labelList.get(position);
                if (label != null) {
                    // The recorded payload is a one-key JSON object with the label id under "id".
                    JSONObject json = new JSONObject();
                    json.put("id", label.label_id);
                    EventCollector.recordAction("filter_label", json.toString());

                    // 添加筛选条件
                    LabelSettings.setSelectLabelId(label.label_id);
                    Intent data = new Intent();
                    // The label id is returned under the same "data" key that
                    // FindBeingLiveActivity reads its filter from.
                    data.putExtra("data", label.label_id);
                    setResult(RESULT_OK, data);

                    finish();
                }
            }
        });

        errorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadLabels();
            }
        });
    }

    @Override
    public void setLabels(List<CourseLabel> items) {
        // Each load builds a fresh adapter over the new list and shows the list in place of the
        // error view.
        labelList = items;
        adapter = new ScreenLabelAdapter(getContext(), labelList);
        listView.setAdapter(adapter);
        errorView.stopRefresh();
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed(int type) {
        // The type argument is ignored; every failure hides the list and shows the error view.
        errorView.stopRefresh();
        errorView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_activity_find_screen_label_layout);

        ButterKnife.bind(this);

        initPresenter();

        loadLabels();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's link to this destroyed activity.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
