/*
 * Shows a list of recommended teachers with a toggle per item and a select-all toggle, leaving the
 * selection logic to RecommendTeacherPresenter. onCreate binds the views, attaches the presenter
 * and asks it to refresh the select-all state. It then has the presenter load the list from the
 * launching intent, and the list comes back through showTeachers. The title bar's right action
 * triggers following the selected teachers.
 */
package com.cyvaza.android.live.account.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.model.RecommendTeacherBO;
import com.cyvaza.android.live.common.view.TitleBar;

import java.util.List;

import unnamed.RecommendTeacherAdapter;
import unnamed.RecommendTeacherPresenter;
import unnamed.RecommendTeacherView;

/**
 * 老师推荐页面
 */

public class RecommendActivity extends CoreActivity implements AdapterView.OnItemClickListener
        , RecommendTeacherView, TitleBar.OnRightEventClickListener {

    @BindView(R.id.tb)
    TitleBar mTb;

    @BindView(R.id.lv)
    ListView mLv;

    @BindView(R.id.iv_all)
    ImageView mIvAll;
    /**
     * Created only when showTeachers runs. onItemClick, getTeachers and refreshList use it without
     * a null check, so they depend on the list having been shown first.
     */
    private RecommendTeacherAdapter teacherAdapter;
    private RecommendTeacherPresenter recommendPresenter;

    @OnClick(R.id.rl_all)
    public void click(View view) {
        // Select all and deselect all are both decided by the presenter. The icon state comes back
        // through setAllSelected.
        recommendPresenter.toggleSelectAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_recommend);
        ButterKnife.bind(this);
        // The presenter is attached before handleIntent calls loadRecommendList, so results it
        // reports through this view have a target.
        initPresenter();
        handleIntent();
        setupTitleBar();
    }

    private void initPresenter() {
        recommendPresenter = new RecommendTeacherPresenter();
        recommendPresenter.attachView(this);
        recommendPresenter.refreshSelectAll();
    }

    private void handleIntent() {
        recommendPresenter.loadRecommendList(getIntent());
    }

    private void setupTitleBar() {
        mTb.setOnRightEventClickListener(this);
    }

    @Override
    protected void onDestroy() {
        //回收释放view
        if (recommendPresenter != null) {
            recommendPresenter.detach();
        }
        super.onDestroy();
    }

    @Override
    @OnItemClick(R.id.lv)
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // index is the row position, used to fetch the tapped teacher from the adapter before the
        // presenter toggles it.
        RecommendTeacherBO item = teacherAdapter.getItem(index);
        recommendPresenter.toggleTeacher(item);
    }

    @Override
    public void showTeachers(List<RecommendTeacherBO> teachers) {
        teacherAdapter = new RecommendTeacherAdapter(this, teachers);
        mLv.setAdapter(teacherAdapter);
    }

    @Override
    public void setAllSelected(boolean selected) {
        mIvAll.setSelected(selected);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean shouldDoubleBackExit() {
        return true;
    }

    @Override
    public void onRightEventClick() {
        // Any loading indicator is dismissed before followSelected starts.
        dismissLoading();
        recommendPresenter.followSelected();
    }

    @Override
    public List<RecommendTeacherBO> getTeachers() {
        // Reads the teachers from the adapter that showTeachers built.
        return teacherAdapter.getItems();
    }

    @Override
    public void refreshList() {
        teacherAdapter.notifyDataSetChanged();
    }
}
