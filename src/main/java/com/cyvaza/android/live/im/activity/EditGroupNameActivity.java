/*
 * Edits the name of the group passed in the launching intent and submits it through
 * LowGroupActionPresenter. onCreate reads the group, shows its current name with the cursor at the
 * end, and wires the title bar's submit button and a text watcher. Typing is capped by a
 * LengthLimitFilter built with 20. Its callback is installed on the first text change and removed
 * in onDestroy. On success the new name is posted on EventBus as an IndexedText with index 0 and
 * the screen closes. Both the success and failure callbacks dismiss the loading dialog.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import unnamed.GroupBO;
import unnamed.IndexedText;
import unnamed.LengthLimitFilter;
import unnamed.LowGroupActionPresenter;
import unnamed.Logger;
import unnamed.SimpleTextWatcher;
import unnamed.TimerView;
import unnamed.ToastUtil;

/**
 * Edits a group's name. Through TimerView, getGroupId hands the presenter the group id, getOwnerUid
 * the owner uid and getGroupName the typed name.
 */
public class EditGroupNameActivity extends CoreActivity implements TimerView {

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.group_name_edit_view) EditText groupNameEditView;

    /**
     * Name at launch. submitGroupName compares against it to skip a request when nothing changed.
     */
    private String groupName;

    private GroupBO group;
    private LowGroupActionPresenter presenter;
    /**
     * Makes the watcher install the length callback only once, on the first text change.
     */
    private boolean firstInput = true;
    private LengthLimitFilter lengthFilter = new LengthLimitFilter(20);
    /**
     * setFilters replaces any filters the EditText had, so the length filter is the only one
     * active.
     */
    private InputFilter[] filters = {lengthFilter};

    /**
     * The group travels under the "data" key and is read back with getParcelableExtra in initData.
     */
    public static void start(Context context, GroupBO group) {
        Intent intent = new Intent(context, EditGroupNameActivity.class);
        intent.putExtra("data", group);
        context.startActivity(intent);
    }

    protected void initData() {
        presenter = new LowGroupActionPresenter();
        presenter.attach(this);
        group = getIntent().getParcelableExtra("data");
        if (group != null) {
            // Without a group, groupName stays null and showGroupName shows an empty field.
            groupName = group.name;
        }
        groupNameEditView.setFilters(filters);
    }

    private void showGroupName() {
        groupNameEditView.setText(groupName);
        Editable text = groupNameEditView.getText();
        // Puts the cursor after the last character. For a name "abc" the selection is 3; for empty
        // text it is 0.
        Selection.setSelection(text, text.length());
    }

    private void bindListeners() {
        titleBar.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                submitGroupName();
            }
        });

        groupNameEditView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is added only after showGroupName has set the initial text. Because
                // of that, the first change that installs the callback comes from the user, and
                // the programmatic setText never raises the limit toast.
                if (firstInput) {
                    firstInput = false;
                    lengthFilter.setCallback(new LengthLimitFilter.LengthListener() {
                        @Override
                        public void onLimitReached() {
                            showToast(R.string.live_text_area_length_max);
                            Logger.log(" *** isFull() *** ");
                        }

                        @Override
                        public void onRemainingChanged(int remaining) {
                            Logger.log(" *** length = " + remaining);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void submitGroupName() {
        // Rejects empty and whitespace-only input: "   " trims to empty and only shows the toast.
        if (!TextUtils.isEmpty(getGroupName()) && !getGroupName().trim().isEmpty()) {
            // An unchanged name closes the screen without a request. The comparison uses the
            // untrimmed text, so "abc " counts as a change from "abc".
            if (getGroupName().equals(groupName)) {
                finish();
                return;
            }

            showNonCancelableLoading(getString(R.string.live_dealing));
            if (group != null) {
                presenter.submit();
            } else {
                // The loading dialog is shown before the group check, so with no group it is
                // dismissed at once and nothing is submitted.
                dismissLoading();
            }
        } else {
            ToastUtil.showResToast(R.string.live_group_name_no_null_txt);
        }
    }

    @Override
    public String getGroupId() {
        return group != null ? group.group_id : null;
    }

    @Override
    public long getOwnerUid() {
        return group != null ? group.uid : 0;
    }

    @Override
    public String getGroupName() {
        // Returned exactly as typed, untrimmed. The presenter reads the new name from here.
        return groupNameEditView.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_edit_group_name_layout);
        ButterKnife.bind(this);

        initData();
        showGroupName();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        if (lengthFilter != null) {
            // Clears the filter's listener, an anonymous class holding this activity, so the
            // filter no longer refers to it after destruction.
            lengthFilter.setCallback((LengthLimitFilter.LengthListener) null);
        }
        super.onDestroy();
    }

    // region override TimerView
    @Override
    public void onSubmitSuccess() {
        // Index 0 marks a name update: GroupDataActivity's IndexedText subscriber copies the text
        // into group.name and redraws. The event is posted before the dialog is dismissed and the
        // screen finishes.
        EventBus.getDefault().post(new IndexedText(0, groupNameEditView.getText().toString()));
        dismissLoading();
        finish();
    }

    @Override
    public void onSubmitFailed() {
        // Only the dialog is dismissed; the screen and the typed text stay so the user can submit
        // again.
        dismissLoading();
    }
    // endregion override TimerView

}
