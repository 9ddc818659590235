/*
 * Shows the members watching a live course in a list, with a header row for the host (avatar,
 * watcher count, badges) and a footer text row below the members. onCreate binds views, then
 * setupViews creates and attaches the WatchStudentPresenter and registers with EventBus, then the
 * presenter reads the launch intent, and only then is the scroll listener added. From there the
 * presenter drives the screen through the WatchStudentView callbacks, and reaching the bottom of
 * the list asks it for more. Clicks on the host avatar or on a member row open a NameCardPopup,
 * and follow-state events from EventBus are forwarded to the presenter.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.view.NameCardPopup;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.ImageHelper;
import unnamed.LiveInfo;
import unnamed.Logger;
import unnamed.WatchStudentView;
import unnamed.SendCodeRecord;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserInfoEntity;
import unnamed.WatchNumberAdapter;
import unnamed.WatchStudent;
import unnamed.WatchStudentPresenter;

public class ChatRoomMemberActivity extends CoreActivity implements View.OnClickListener, WatchStudentView {

    /**
     * Filled in by ButterKnife.bind in onCreate, which also routes this list's item clicks to
     * onItemClick.
     */
    @BindView(R.id.lv)
    ListView mLv;


    private WatchNumberAdapter adapter;

    /**
     * Puts the course id under "course_id" and the live info under "live_info_bo"; liveInfo may be
     * null and is put as an extra anyway.
     */
    public static void start(Context context, @NonNull String courseId, @Nullable LiveInfo liveInfo) {
        Intent intent = new Intent(context, ChatRoomMemberActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("live_info_bo", liveInfo);
        context.startActivity(intent);
    }

    private View headerView;
    private WatchStudentPresenter presenter;

    private ImageView avatarView;
    private TextView numberText;
    private TextView footerText;
    private ImageView vipIcon;
    private ImageView studentIcon;

    /**
     * Set by the presenter through setHostMode and passed as the last argument to every
     * NameCardPopup this screen opens.
     */
    private boolean canShowCard;

    /**
     * The presenter must exist before handleIntent runs, and the header must be added before the
     * footer and adapter, so the header sits at list position 0, which onItemClick relies on.
     */
    private void setupViews() {
        presenter = new WatchStudentPresenter();
        presenter.attachView(this);

        EventBus.getDefault().register(this);

        // Inflated with mLv as parent but not attached, so the list's layout params apply;
        // addHeaderView does the attaching.
        headerView = getLayoutInflater().inflate(R.layout.live_layout_watch_number_header, mLv, false);
        avatarView = ((ImageView) headerView.findViewById(R.id.iv_avatar));
        avatarView.setOnClickListener(this);
        numberText = ((TextView) headerView.findViewById(R.id.tv_number));
        vipIcon = ((ImageView) headerView.findViewById(R.id.iv_vip));
        studentIcon = ((ImageView) headerView.findViewById(R.id.iv_vip_student_qualify));
        mLv.addHeaderView(headerView);

        // The live_footer layout's root must be a TextView, or this cast throws.
        footerText = ((TextView) LayoutInflater.from(this).inflate(R.layout.live_footer, mLv, false));
        mLv.addFooterView(footerText);

        adapter = new WatchNumberAdapter(this);
        mLv.setAdapter(adapter);
    }

    private void handleIntent() {
        presenter.handleIntent(getIntent());
    }

    private void setupScrollListener() {
        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean atBottom;

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // First visible row plus visible count equals total rows only when the last row is
                // on screen; e.g. 10 + 8 == 18. The total includes the header and footer rows.
                atBottom = (i + i1 == i2);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Refreshing only when scrolling stops means one presenter.refresh per fling
                // rather than one per onScroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atBottom) {
                    presenter.refresh();
                }
            }

        });
    }

    @Override
    public void showWatchStudents(List<WatchStudent> information) {
        // Each batch from the presenter goes to the adapter's addItems; these rows sit between the
        // header and the footer.
        adapter.addItems(information);
    }

    @Override
    public void setFooterVisibility(int visibility) {
        footerText.setVisibility(visibility);
    }

    @Override
    public void setHostMode(boolean show) {
        this.canShowCard = show;
    }

    @Override
    public void showVipBadge(int v) {
        vipIcon.setVisibility(v);
    }

    @Override
    public void showSuperstudentBadge(int v) {
        studentIcon.setVisibility(v);
    }

    @Override
    public void setAvatar(String avatar) {
        ImageHelper.loadLiveCover(ChatRoomMemberActivity.this, avatarView, avatar);
    }

    @Override
    public void setWatchCountText(String text) {
        numberText.setText(text);
    }

    @Override
    public void setFooterText(String text) {
        footerText.setText(text);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Only avatarView has this listener, so any click here is on the host's avatar; nothing
        // happens until the presenter has teacher info.
        UserInfoEntity teacher = presenter.getTeacherInfo();
        if (teacher != null) {
            WatchStudent w = new WatchStudent(
                    teacher.getUid(),
                    teacher.getNickname(),
                    teacher.getAvatar(),
                    teacher.getUser_type(),
                    teacher.getVip_status(),
                    teacher.getHad_superstudent_qualify(),
                    teacher.getNation(),
                    teacher.getProvince(),
                    teacher.getCity(),
                    teacher.getGender(),
                    teacher.getNotice_status(),
                    0L);
            // The third argument is true for the host card and false for member rows in
            // onItemClick.
            new NameCardPopup(this, w, true, canShowCard).show(getContentView());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_chatroom_member);
        ButterKnife.bind(this);
        setupViews();
        handleIntent();
        setupScrollListener();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and attach done in setupViews; presenter is null-checked in case
        // onCreate did not reach setupViews.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the presenter may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChanged(SendCodeRecord event) {
        presenter.onNoticeChanged(event);
    }

    @OnItemClick(R.id.lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(String.valueOf(position));
        // the header and footer rows carry no student
        if (position == 0 || position == adapter.getCount() + 1) {
            return;
        }
        WatchStudent w = adapter.getItem(position - 1);
        new NameCardPopup(this, w, false, canShowCard)
                .show(getContentView());
    }

}
