/*
 * Lets the user edit teaching-direction labels, acting as a passive LabelSelectView for
 * TeachingDirectionPresenter. onCreate attaches the presenter, hands it the intent to load labels,
 * and wires the listeners. A list tap asks the presenter to open a label selector, and a result
 * with request code 9 goes back to onLabelSelected. The right title button submits, while the left
 * one lets the presenter decide whether to confirm before leaving. The presenter draws the list
 * through showLabels and refreshLabels.
 */
package com.cyvaza.android.live.center.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.ModifyTeachingDirectionDialog;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import unnamed.CourseLabel;
import unnamed.LabelSelectView;
import unnamed.ParentSonPair;
import unnamed.TeachingDirectionAdapter;
import unnamed.TeachingDirectionPresenter;

public class TeachingDirectionActivityV3 extends CoreActivity implements LabelSelectView {

    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.slhlv)
    StickyListHeadersListView mSlhl;


    private TeachingDirectionAdapter adapter;
    private TeachingDirectionPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_teaching_direction_v3);
        ButterKnife.bind(this);

        // The presenter must exist before loadIntentData uses it, and the listeners that call it
        // are wired after the labels have been requested.
        initPresenter();
        loadIntentData();
        initListeners();

    }

    @Override
    protected void onDestroy() {


        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9 with non-null data is forwarded; any other result just reaches
        // super.
        if (Activity.RESULT_OK == resultCode) {
            if (9 == requestCode && data != null) {
                presenter.onLabelSelected(data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPresenter() {
        presenter = new TeachingDirectionPresenter();
        presenter.attachView(this);
    }

    private void loadIntentData() {
        presenter.loadTeachingLabels(getIntent());
    }

    private void initListeners() {
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.submit();
            }
        });

        // Relies on showLabels having set adapter; getItemAt turns the list position into the
        // tapped CourseLabel.
        mSlhl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseLabel label = adapter.getItemAt(position);
                presenter.openLabelSelector(label);
            }
        });

        // The left button does not finish directly. The presenter's checkExit decides whether to
        // finish or to call showExitConfirm.
        mTb.setOnLeftFinishClickListener(new TitleBar.OnLeftFinishClickListener() {
            @Override
            public void onLeftFinishClick() {
                presenter.checkExit();
            }
        });
    }

    // #############################################################################################################
    @Override
    public void showLabels(List<CourseLabel> labelList) {
        // Each call replaces the adapter with a new one built over the given list.
        adapter = new TeachingDirectionAdapter(this, labelList);
        mSlhl.setAdapter(adapter);
    }

    @Override
    public android.content.Context getContext() {
        return this;
    }

    @Override
    public void refreshLabels() {
        // Needs showLabels to have run first, since it redraws the existing adapter after the
        // presenter changes the labels.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showModifyDialog(String labelName, ArrayList<ParentSonPair> parentSonPairs) {
        // Shown through the support fragment manager with the label name and its parent-child
        // pairs.
        ModifyTeachingDirectionDialog.newInstance(labelName, parentSonPairs)
                .show(getSupportFragmentManager());
    }

    @Override
    public void showExitConfirm() {
        // The positive button submits through the presenter, and the negative button leaves
        // without saving by finishing the activity.
        new CancelConfirmDialog()
                .setMessage(R.string.live_content_not_save)
                .setPositiveButton(R.string.live_save, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                         presenter.submit();
                    }
                }).setNegativeButton(R.string.live_not_modify, new CancelConfirmDialog.ButtonClickListener() {
            @Override
            public void onClick(CancelConfirmDialog dialog) {
                finish();
            }
        }).showDialog(getSupportFragmentManager());
    }
}
