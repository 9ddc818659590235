/*
 * Shows a group's profile: name with member count, owner avatar and nickname, notice, expiry date,
 * a member grid and a do-not-disturb switch. Data starts from the GroupBO in the launching intent.
 * LowGroupNoDisturbPresenter then refreshes the notice status and member list and reports back
 * through setGroup and setMembers. When the logged-in uid equals the group's uid, the user can
 * open the name and notice editors and the expiry row is hidden; other users see the expiry and no
 * edit arrows. EventBus events from the edit screens update the group and redraw it. The
 * subscription is registered in initData and removed in onDestroy.
 */
package com.cyvaza.android.live.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.common.view.MGridView;
import com.cyvaza.android.live.common.view.SwitchButtonItem;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.adapter.GroupDataMemberAdapter;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CurrentUser;
import unnamed.DateFormatter;
import org.greenrobot.eventbus.EventBus;
import unnamed.GiftView;
import unnamed.GroupBO;
import unnamed.ImageHelper;
import unnamed.IndexedText;
import unnamed.LowGroupNoDisturbPresenter;
import unnamed.Logger;
import unnamed.RequestHolder;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SuperStudentEntity;
import unnamed.VideoPathUtil;

/**
 *  群资料页
 */
public class GroupDataActivity extends CoreActivity implements GiftView {

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.group_niam_txt) TextView groupName;
    @BindView(R.id.admin_icon_view) ImageView adminIconView;
    @BindView(R.id.group_bulletin) TextView groupBulletinView;
    @BindView(R.id.user_grid_view) MGridView userGridView;

    // 群到期时间
    @BindView(R.id.text_group_expiration_time) TextView groupExpirationTimeView;
    @BindView(R.id.expiration_time_line_view) View expirationTimeLineView;
    @BindView(R.id.layout_group_expiration) RelativeLayout groupExpirationLayout;
    @BindView(R.id.lv_group_bulletin) RelativeLayout groupBulletinLayout;
    @BindView(R.id.lv_group_niam) RelativeLayout groupNiamLayout;
    @BindView(R.id.tv_admin_name) TextView adminName;
    @BindView(R.id.avatar_arrow_iv) ImageView adminArrowView;
    @BindView(R.id.txt_group_name) TextView adminNameTxtView;
    @BindView(R.id.niam_arrow_iv) ImageView adminArrowView1;
    @BindView(R.id.txt_group_bulletin) TextView adminTxtView;
    @BindView(R.id.bulletin_arrow_iv) ImageView adminArrowView2;
    @BindView(R.id.txt_diaturb) TextView adminTimeTxtView;
    @BindView(R.id.txt_notice) TextView adminNoticeTxtView;
    @BindView(R.id.sbi_message_disturb) SwitchButtonItem mSbiMessageDisturb;

    /**
     * Taken once from the launch group. setGroup and the events replace group but not this, so
     * getGroupId keeps returning the launch id.
     */
    private String groupId;
    private GroupBO group;
    /**
     * The same list object the member adapter shows. It is null when the launch group is missing
     * or has no list, until setMembers creates one.
     */
    private List<SuperStudentEntity> members;
    /**
     * Count shown in the title. It is set from the launch group and from RequestHolder events, but
     * not by setGroup.
     */
    private int memberCount;
    private long myUid;
    private GroupDataMemberAdapter memberAdapter;
    /**
     * Decided once in initData by comparing the login uid with the group's uid. It gates the name
     * and notice editors in onClick.
     */
    private boolean isAdmin = false;
    @BindView(R.id.switch_button_tx) TextView switchButtonTv;

    private LowGroupNoDisturbPresenter presenter;

    public static void start(Context context, GroupBO group) {
        Intent intent = new Intent(context, GroupDataActivity.class);
        intent.putExtra("data", group);
        context.startActivity(intent);
    }

    protected void initData() {
        switchButtonTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Registered before anything else so edit events are received while this screen exists;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new LowGroupNoDisturbPresenter();
        presenter.attach(this);

        myUid = CurrentUser.getLoginUid();
        group = getIntent().getParcelableExtra("data");
        if (group != null) {
            groupId = group.group_id;
            members = group.group_number_list;
            memberCount = group.group_number_count;

            // The group's uid is treated as its owner. The owner gets no expiry row; everyone else
            // sees it with its divider.
            if (myUid == group.uid) {
                isAdmin = true;
                groupExpirationLayout.setVisibility(View.GONE);
                expirationTimeLineView.setVisibility(View.GONE);
            } else {
                isAdmin = false;
                groupExpirationLayout.setVisibility(View.VISIBLE);
                expirationTimeLineView.setVisibility(View.VISIBLE);
            }

            // 刷新动作 更新 是否 免打扰
            presenter.refreshNoticeStatus();
        }

        // With no launch group isAdmin stays false, so the edit arrows are hidden just as for
        // other members.
        if (!isAdmin) {
            adminArrowView.setVisibility(View.INVISIBLE);
            adminArrowView1.setVisibility(View.INVISIBLE);
            adminArrowView2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Group info is drawn first. The adapter shares the members list, which setMembers refills in
     * place before notifying.
     */
    private void initAdapter() {
        refreshGroupInfo();
        // members may still be null here; setMembers later gives the adapter a list of its own.
        memberAdapter = new GroupDataMemberAdapter(this, members);
        userGridView.setAdapter(memberAdapter);

        // 刷新动作 刷新最新 群人 信息
        presenter.loadMemberList();
    }

    private void bindListeners() {
        // 查看群员资料事件
        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the shared list, the same one the grid adapter displays.
                SuperStudentEntity item = members.get(position);
                if (item != null) {
                    // Compares with myUid, captured when the screen opened.
                    if (item.getUid() == myUid) {
                        // 启动个人中心
                        CenterActivityV3.startCenterActivity(GroupDataActivity.this);
                    } else {
                        LiveUserInfoActivity.open(GroupDataActivity.this, item.getUid());
                    }
                }
            }
        });

        // Set after initAdapter has already applied the initial switch state, so that first
        // setCheacked call runs before any listener exists.
        mSbiMessageDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (group != null) {
                    // Uses the current group's id, which may come from a later setGroup or event
                    // rather than from groupId.
                    presenter.setNoDisturb(isChecked, group.group_id);
                }
            }
        });
    }

    /**
     * Redraws every header field from group and does nothing when group is null. With name "Chess"
     * and memberCount 12 the title reads "Chess(12)".
     */
    private void refreshGroupInfo() {
        if (group != null) {
            titleBar.setTitleText(group.name + "(" + memberCount + ")");
            adminName.setText(group.nickname);
            ImageHelper.loadLiveCover(this,adminIconView, VideoPathUtil.getSmallPicPath(group.avatar));
            Logger.log(" *** mGroupBO.expire_time = " + group.expire_time);
            groupName.setText(group.name);
            // new Date takes expire_time as milliseconds since the epoch and prints only the day.
            groupExpirationTimeView.setText(DateFormatter.format(new Date(group.expire_time), "yyyy-MM-dd"));
            // An empty notice leaves whatever text the view already shows instead of clearing it.
            if (!TextUtils.isEmpty(group.notification)) {
                groupBulletinView.setText(group.notification);
            }
            // The switch is on exactly when need_notice is 0; need_notice 1 shows it off.
            mSbiMessageDisturb.setCheacked(group.need_notice == 0);
        }
    }

    @Override
    public void setGroup(GroupBO group) {
        // Replaces the group but keeps memberCount and groupId, so the title count still comes
        // from the earlier source.
        this.group = group;
        refreshGroupInfo();
    }

    @Override
    public void setMembers(List<SuperStudentEntity> newMembers) {
        if (members == null) {
            members = new ArrayList<SuperStudentEntity>();
            memberAdapter.items = members;
        }
        if (newMembers != null) {
            members.clear();
            members.addAll(newMembers);
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public long getRecordId() {
        // Always -1 on this screen.
        return -1;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    /**
     * The owner row works for every user. The name and notice rows open editors only for the owner
     * and only when a group is loaded.
     */
    @OnClick( {R.id.admin_userinfo_layout, R.id.group_niam_layout, R.id.group_bulletin_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.admin_userinfo_layout:
                if (group != null) {
                    // Checks the live login uid rather than myUid.
                    if (group.uid == CurrentUser.getLoginUid()) {
                        //点击自己头像到自己的个人中心
                        CenterActivityV3.startCenterActivity(this);
                    } else {
                        LiveUserInfoActivity.open(GroupDataActivity.this, group.uid);
                    }
                }
                break;
            case R.id.group_niam_layout:
                if (isAdmin && group != null) {
                    // On success the editor posts IndexedText index 0, which
                    // onUpdateGroupNameNoticeEvent applies here.
                    EditGroupNameActivity.start(this, group);
                }
                break;
            case R.id.group_bulletin_layout:
                if (isAdmin && group != null) {
                    ReleaseGroupNoticeActivity.launch(this, group);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData touches them. initData must run before initAdapter,
        // which needs members and the presenter. Listeners are attached last, after the initial
        // state is drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_group_data_layout);
        ButterKnife.bind(this);

        initData();
        initAdapter();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        // Without this unregister, EventBus would keep delivering events to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // region event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshGroupDataEvent(RequestHolder event) {
        // Replaces the whole group with event.request and takes the member count from it. A null
        // request sets group to null, so later redraws and clicks do nothing. groupId stays the
        // launch value.
        if (event != null) {
            group = event.request;
            if (group != null) {
                memberCount = group.group_number_count;
            }
            refreshGroupInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupNameNoticeEvent(IndexedText event) {
        // Index 0 replaces the name and index 1 the notice; any other index changes nothing but
        // still triggers a redraw. For example, (0, "New") makes the title "New(count)".
        if (event != null && group != null) {
            switch (event.index) {
                case 0:
                    group.name = event.text;
                    break;
                case 1:
                    group.notification = event.text;
                    break;
                default:
                    break;
            }
            refreshGroupInfo();
        }
    }
    // endregion event bus
}
