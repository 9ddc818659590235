/*
 * Shows a group's profile: owner, member grid, name, ID, category, notice, two switches and one
 * bottom action button whose label and enabled state depend on the viewer's role. The activity is
 * a passive view: each tap and switch change is forwarded to a LowGroupPresenter, and the
 * presenter calls back through the FormView methods (showOwner, initMemberGrid, showMemberActions
 * and the rest) to fill the screen. onCreate must bind views, create the presenter and hand it the
 * launch Intent before listeners are attached. Member-list changes arrive as EventBus ListPage
 * events, and edits from the name and notice screens come back through onActivityResult.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MGridView;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.SwitchButtonItem;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.adapter.LowGroupDataMemberAdapter;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.FormView;
import unnamed.GroupInvite;
import unnamed.ListPage;
import unnamed.LowGroupMember;
import unnamed.LowGroupPresenter;
import org.greenrobot.eventbus.Subscribe;

/**
 * 群资料
 */
public class LowGroupDataActivity extends CoreActivity implements FormView {

    @BindView(R.id.tb) TitleBar mTb;
    @BindView(R.id.gv) MGridView mGv;
    @BindView(R.id.pdi_all_members) PersonalDataItem mPdiAllMembers;
    @BindView(R.id.pdi_group_admin) PersonalDataItem mPdiGroupAdmin;
    @BindView(R.id.pdi_group_id) PersonalDataItem mPdiGroupId;
    @BindView(R.id.pdi_group_name) PersonalDataItem mPdiGroupName;
    @BindView(R.id.pdi_group_category) PersonalDataItem mPdiGroupCategory;
    @BindView(R.id.tv_group_notice) TextView mTvGroupNotice;
    @BindView(R.id.iv_group_notice_skip) ImageView mIvGroupNoticeSkip;
    @BindView(R.id.ll_group_notice) LinearLayout mLlGroupNotice;
    @BindView(R.id.sbi_message_disturb) SwitchButtonItem mSbiMessageDisturb;
    @BindView(R.id.sbi_verify) SwitchButtonItem mSbiVerify;
    @BindView(R.id.tv_bottom_button) TextView mTvBottomButton;
    @BindView(R.id.nev) NetErrorView mNev;

    private LowGroupPresenter presenter;
    private LowGroupDataMemberAdapter memberAdapter;

    /**
     * Packs the four launch values into one GroupInvite stored under the extra key "data". The
     * activity never reads this extra itself; loadIntent passes the whole Intent to the presenter.
     */
    public static void start(Context context, int groupId, long inviteUid, long inviteTime, boolean isSearch) {
        Intent intent = new Intent(context, LowGroupDataActivity.class);
        GroupInvite data = new GroupInvite(groupId, inviteUid, inviteTime, isSearch);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Registers for EventBus here, so onRefresh can fire from now until onDestroy unregisters. The
     * bottom button and the name and notice rows start disabled, and a disabled view delivers no
     * clicks. onClick therefore cannot reach those presenter actions until setActionButtonEnabled
     * or showEditableFields turns the views on.
     */
    private void initPresenter() {
        EventBus.getDefault().register(this);
        presenter = new LowGroupPresenter();
        presenter.attachView(this);
        mTvBottomButton.setEnabled(false);
        mPdiGroupName.setEnabled(false);
        mLlGroupNotice.setEnabled(false);
    }

    /**
     * Must run after initPresenter, because presenter is null before it.
     */
    private void loadIntent() {
        presenter.init(getIntent());
    }

    /**
     * Runs after loadIntent, so switch states set while the presenter's init runs cannot trigger
     * setNoDisturb or setNeedVerify through these listeners.
     */
    private void bindListeners() {
        mPdiGroupAdmin.setOnImageClickListener(new PersonalDataItem.OnImageClickListener() {
            @Override
            public void onImageClick(View v) {
                presenter.openOwnerProfile();
            }
        });
        mTb.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                presenter.shareGroup();
            }
        });
        mSbiMessageDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                presenter.setNoDisturb(isChecked);
            }
        });
        mSbiVerify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                presenter.setNeedVerify(isChecked);
            }
        });
        // The retry control reloads the whole group through the presenter; setErrorViewVisibility
        // later stops its refresh indicator.
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadGroup();
            }
        });
    }

    /**
     * ButterKnife routes clicks from the four listed ids into this one method. The annotation's
     * ids and the switch cases must stay in step, because an id with no case is silently ignored.
     */
    @OnClick({R.id.pdi_group_name, R.id.pdi_all_members, R.id.ll_group_notice, R.id.tv_bottom_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pdi_group_name:
                presenter.editGroupName();
                break;
            case R.id.pdi_all_members:
                presenter.showAllMembers();
                break;
            case R.id.ll_group_notice:
                presenter.editNotice();
                break;
            case R.id.tv_bottom_button:
                presenter.onActionClick();
                break;
        }
    }

    /**
     * ButterKnife.bind must come before initPresenter, which touches mTvBottomButton and the rows;
     * in the other order those fields would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_low_group_data);
        ButterKnife.bind(this);
        initPresenter();
        loadIntent();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results that carry data are forwarded, so a cancelled edit or any other
        // request code leaves the screen as it was. super is still called in every case, so
        // fragments waiting for a result receive theirs.
        if (RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case 26: // group name edited
                    presenter.onGroupNameChanged(data);
                    break;
                case 28: // group notice edited
                    presenter.onNoticeChanged(data);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called only from showOwnerActions. It enables the name and notice rows so their clicks reach
     * onClick.
     */
    private void showEditableFields() {
        mPdiGroupName.setSkipVisibility(View.VISIBLE); // 群聊名称
        mPdiGroupCategory.setSkipVisibility(View.INVISIBLE); // 群聊分类
        mIvGroupNoticeSkip.setVisibility(View.VISIBLE);
        mPdiGroupId.setSkipVisibility(View.INVISIBLE); // 群聊ID
        mPdiGroupName.setEnabled(true);
        mLlGroupNotice.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before detaching, so no ListPage event can reach the presenter after its
        // view is gone.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the presenter may update views directly. Any ListPage
     * posted on the default EventBus reaches this screen while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(ListPage page) {
        presenter.onMembersChanged(page);
    }

    @Override
    public void showOwner(String nickname, String avatar) {
        mPdiGroupAdmin.setContent(nickname);
        mPdiGroupAdmin.setImg(avatar);
    }

    /**
     * Needs initMemberGrid to have run first, because memberAdapter is only created there.
     */
    @Override
    public void setRows(List<LowGroupMember> members) {
        memberAdapter.replaceItems(members);
    }

    @Override
    public void initMemberGrid(List<LowGroupMember> members, final int groupId, String groupName, String groupAvatar) {
        // Builds the adapter from the presenter's first member list; later updates go through
        // setRows, which reuses this adapter.
        memberAdapter = new LowGroupDataMemberAdapter(this, members, groupId, groupName, groupAvatar);
        mGv.setAdapter(memberAdapter);
    }

    @Override
    public void setErrorViewVisibility(int visibility) {
        // Each call also stops the error view's refresh indicator, so a retry started there ends
        // whether the view is shown or hidden.
        mNev.setVisibility(visibility);
        mNev.stopRefresh();
    }

    @Override
    public void showGroupName(String title, int count) {
        // Title joins name and count; for example, "Friends" with 12 gives "Friends (12)".
        mTb.setTitleText(title + " (" + count + ")");
        mPdiGroupName.setContent(title);
    }

    @Override
    public void setActionButtonEnabled(boolean clickable) {
        mTvBottomButton.setEnabled(clickable);
    }

    @Override
    public void showGroupId(int groupId) {
        // For example, 1024 is shown as "ID:1024".
        mPdiGroupId.setContent("ID:" + groupId);
    }

    @Override
    public void setVerifyChecked(boolean enabled) {
        mSbiVerify.setCheacked(enabled);
    }

    @Override
    public void showMemberCount(int totalSize) {
        // Appends the total to the localized label; for example, 35 gives "<label> (35)".
        mPdiAllMembers.setTitle(getString(R.string.live_all_members) + " (" + totalSize + ")");
    }

    @Override
    public void showNotice(String notice) {
        mTvGroupNotice.setText(notice);
    }

    @Override
    public void setDisturbChecked(boolean enabled) {
        mSbiMessageDisturb.setCheacked(enabled);
    }

    @Override
    public void showCategory(String name) {
        mPdiGroupCategory.setContent(name);
    }

    /**
     * Same background as showSearchedOwnerActions and showSearchedMemberActions; only the text differs.
     */
    @Override
    public void showNonMemberActions() {
        mTvBottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_publish_btn_bg_selector));
        mTvBottomButton.setText(R.string.live_join_now);
    }

    @Override
    public void showMemberActions() {
        // Members get the no-disturb switch but not the verify switch. The button keeps its
        // current background, and only its label changes.
        mSbiMessageDisturb.setVisibility(View.VISIBLE);
        mTvBottomButton.setText(R.string.live_delete_and_exit);
    }

    @Override
    public void showOwnerActions() {
        // Owners also get the verify switch and editable name and notice rows.
        showEditableFields();
        mSbiMessageDisturb.setVisibility(View.VISIBLE);
        mSbiVerify.setVisibility(View.VISIBLE);
        mTvBottomButton.setText(R.string.live_delete_the_group);
    }

    /**
     * Identical to showSearchedMemberActions.
     */
    @Override
    public void showSearchedOwnerActions() {
        mTvBottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_publish_btn_bg_selector));
        mTvBottomButton.setText(R.string.live_start_group_chat);
    }

    @Override
    public void showSearchedMemberActions() {
        mTvBottomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.live_publish_btn_bg_selector));
        mTvBottomButton.setText(R.string.live_start_group_chat);
    }

    @Override
    public void showGroupDismissed() {
        // Changes only the label; whether the button can be tapped is left to
        // setActionButtonEnabled.
        mTvBottomButton.setText(R.string.live_this_group_has_been_deleted);
    }

    @Override
    public void showJoinRequestPending() {
        mTvBottomButton.setText(R.string.live_already_apply_add_group_wait);
    }

    @Override
    public void confirmDismissGroup() { // dissolve a group
        // dismissGroup runs only from the positive button. The negative button has no listener, so
        // choosing it calls nothing on the presenter.
        new CancelConfirmDialog()
                .setMessage(R.string.live_sure_dissolve_group)
                .setPositiveButton(R.string.live_sure, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        presenter.dismissGroup();
                    }
                })
                .setNegativeButton(R.string.live_wait)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Same pattern as confirmDismissGroup, ending in exitGroup.
     */
    @Override
    public void confirmQuitGroup() { // exit a group
        new CancelConfirmDialog()
                .setMessage(R.string.live_sure_quit_group)
                .setPositiveButton(R.string.live_sure, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        // The quit happens only after the user confirms; the negative button calls
                        // nothing on the presenter.
                        presenter.quitGroup();
                    }
                })
                .setNegativeButton(R.string.live_wait)
                .showDialog(getSupportFragmentManager());
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so anything the presenter starts or inflates with this
        // Context is tied to this activity.
        return this;
    }
}
