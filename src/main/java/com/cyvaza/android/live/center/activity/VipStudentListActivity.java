/*
 * Shows a paged list of super students, driven by a SuperStudentPresenter through the
 * SuperStudentView callbacks. The presenter refreshes, pages, fills the adapter, sets the footer
 * text and asks for the header. onCreate binds the views, creates the presenter and attaches it
 * with the launch intent and login uid, adds the footer and adapter, and requests the first page.
 * Only then are the retry, scroll paging and title-bar edit button wired. The header holds a
 * once-only first-visit hint and the free lesson count, which is refreshed again when the price
 * editor returns.
 */
package com.cyvaza.android.live.center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.adapter.VipStudentAdapter;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.util.List;

import unnamed.PrefsUtil;
import unnamed.SuperStudentEntity;
import unnamed.SuperStudentPresenter;
import unnamed.SuperStudentView;
import unnamed.CurrentUser;
import unnamed.ViewUtil;

/**
 * 功能:  超级学生列表
 */
public class VipStudentListActivity extends CoreActivity implements SuperStudentView {

    @BindView(R.id.tb)
    TitleBar titleBar;
    @BindView(R.id.lv)
    ListView mLv;
    @BindView(R.id.nev)
    NetErrorView mNev;
    private VipStudentAdapter adapter;
    private SuperStudentPresenter presenter;
    private long userId;
    private TextView footerTv;
    private View headerView;
    // 赠送课时提示
    private LinearLayout freeLessonLl;
    // 赠送课时数量
    TextView freeLessonTv;


    /**
     * Opens the list without the edit button.
     */
    public static void start(Context pContext, long pUserId) {
        startWithEditButton(pContext, pUserId, false);
    }

    /**
     * The user id and edit-button flag travel as intent extras, which the presenter reads in
     * initPresenterAndList.
     */
    public static void startWithEditButton(Context pContext, long pUserId, boolean isShowEditBtn) {
        Intent intent = new Intent(pContext, VipStudentListActivity.class);
        intent.putExtra("data_user_id", pUserId);
        intent.putExtra("data_is_show_edit_btn", isShowEditBtn);
        pContext.startActivity(intent);
    }


    private void initPresenterAndList() {
        presenter = new SuperStudentPresenter();
        presenter.attachView(this);
        // userId comes from the logged-in user, not from the data_user_id extra. It keys the
        // first-visit preference in addHeader.
        userId = CurrentUser.getLoginUid();
        presenter.initFromIntent(getIntent(), userId);

        // The footer is added before setAdapter, the order older ListView versions require for
        // footers.
        footerTv = (TextView) getLayoutInflater().inflate(R.layout.live_footer, mLv, false);
        mLv.addFooterView(footerTv);

        adapter = new VipStudentAdapter(this);
        mLv.setAdapter(adapter);
    }


    private void loadData() {
        presenter.refresh();
    }


    private void bindListeners() {
        mNev.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View pView) {
                presenter.refresh();
            }
        });

        mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated on every scroll. Paging starts only when scrolling comes to rest with the
            // last row on screen, counting header and footer. Example: first row 10 plus 5 visible
            // rows out of 15 total.
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView pView, int pScrollState) {
                if (pScrollState == SCROLL_STATE_IDLE && atBottom) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView pView, int pFirstVisibleItem, int pVisibleItemCount, int pTotalItemCount) {
                atBottom = pFirstVisibleItem + pVisibleItemCount == pTotalItemCount;
            }
        });

        // Edit button visibility follows the flag the presenter read from the intent. The editor's
        // result returns to onActivityResult under request code 35.
        titleBar.setShowRightEvent(presenter.isShowEditBtn());
        titleBar.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                Intent intent = new Intent(getContext(), EditVipStudentPriceActivity.class);
                startActivityForResult(intent, 35);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_vip_student_list);
        ButterKnife.bind(this);
        initPresenterAndList();
        loadData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    @OnItemClick(R.id.lv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳过列表头和列表尾
        int offset = adapter.getCount();
        // Example with a header and 5 items: position 0 is the header, positions 1 to 5 map to
        // items 0 to 4, and 6 is the footer. Without a header, positions 0 to 4 are items and 5 is
        // the footer.
        if (headerView != null) {
            if (position == 0) {
                return;
            }
            if (position == ++offset) {
                return;
            }
        } else {
            if (position == offset) {
                return;
            }
        }

        // With a header, every item's position is shifted down by one.
        SuperStudentEntity entity = adapter.getItem(headerView != null ? position - 1 : position);
        presenter.onItemClick(entity);
    }

    @Override
    public void showSuperStudents(List<SuperStudentEntity> pList) {
        adapter.replaceItems(pList);
    }

    @Override
    public void setErrorViewVisibility(int pVisibility) {
        mNev.setVisibility(pVisibility);
        mNev.stopRefresh();
    }

    /**
     * freeLessonTv and freeLessonLl exist only after addHeader has inflated the header. If
     * the text has no "**" placeholder, the hint stays hidden.
     */
    @Override
    public void showFreeLessonCount(int count) {
        // 0代表没有优惠券，不显示
        if (count == 0) {
            freeLessonLl.setVisibility(View.GONE);
        } else {
            String freeLessonText = getString(R.string.live_notes3);
            // Every ** in the text is replaced, so a count of 3 puts 3 in each place.
            if (freeLessonText.contains("**")) {
                freeLessonText = freeLessonText.replace("**", String.valueOf(count));
                freeLessonTv.setText(freeLessonText);
                freeLessonLl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setFooterText(String pText) {
        footerTv.setText(pText);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearList() {
        adapter.clear();
    }

    @Override
    public void showFooter() {
        footerTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshItemView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 编辑师粉
                case 35:
                    // A missing extra reads as 0, which hides the free lesson hint.
                    if (data != null) {
                        int couponCount = data.getIntExtra("data", 0);
                        showFreeLessonCount(couponCount);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs when the presenter asks for it. The free lesson views are found before loadCouponCount,
     * so showFreeLessonCount has them when the count arrives.
     */
    @Override
    public void addHeader() {

        // 首次观看弹机提示界面
        headerView = ViewUtil.inflateView(R.layout.live_layout_vip_student_list_header);
        // 首次观看动画
        LinearLayout animatorLl = (LinearLayout) ViewUtil.findChildView(headerView, R.id.ll_first_show);
        freeLessonTv = (TextView) ViewUtil.findChildView(headerView, R.id.tv_free_lesson);
        freeLessonLl = (LinearLayout) ViewUtil.findChildView(headerView, R.id.ll_free_lesson);


        // The key joins userId and a fixed suffix, so each logged-in user sees the first-visit
        // animation once. The flag is written false right after the animation is shown.
        if (PrefsUtil.getBooleanDefaultTrue(userId + "first_time_watch_vip_student")) {
            animatorLl.setVisibility(View.VISIBLE);
            PrefsUtil.putBoolean2(userId + "first_time_watch_vip_student", false);
        }


        presenter.loadCouponCount();
        mLv.addHeaderView(headerView);
    }
}
