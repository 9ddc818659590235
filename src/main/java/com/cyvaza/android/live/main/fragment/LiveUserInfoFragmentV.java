/*
 * Shows the teacher-profile section of a user page: the VIP student strip with its join buttons,
 * the teaching direction text and a per-minute price line. onViewCreated registers the fragment on
 * the default EventBus, attaches a new UserInfoPresenter, hooks the scroll view to the host's
 * call-teacher button, and sets up a horizontal student list. The presenter reports back through
 * UserInfoView callbacks such as onTeachingDirectionLoaded. A successful VIP purchase posts a
 * type-0 SuperStudentEvent, which onAddSuperStudent receives on the main thread to prepend the
 * current user and redraw the strip. onDestroy unregisters the fragment and detaches the
 * presenter.
 */
package com.cyvaza.android.live.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.VipStudentListActivity;
import com.cyvaza.android.live.center.adapter.CenterVipStudentAdapter;
import com.cyvaza.android.live.common.dialog.BecomeVipStudentPop;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.view.BottomScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CurrentUser;
import unnamed.SuperStudentEntity;
import unnamed.UserInfoEntity;
import unnamed.AppHelper;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.SuperStudentEvent;
import unnamed.BuyVipStudent;
import unnamed.ContactStore;
import unnamed.UserInfoView;
import unnamed.SuperstudentNotice;
import unnamed.UserInfoPresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveUserInfoFragmentV extends CoreFragment implements UserInfoView {
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    BottomScrollView mBottomScrollView;
    @BindView(R.id.super_student_title)
    TextView superStudentTitle;
    @BindView(R.id.become_vip_view)
    ImageView becomeVipView;
    @BindView(R.id.skip_img)
    ImageView skipImg;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.become_teacher_txt_view)
    TextView becomeTeacherTxtView;
    @BindView(R.id.super_student_layout)
    RelativeLayout superStudentLayout;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.video_image_view)
    ImageView videoImageView;
    @BindView(R.id.video_image_view_layout)
    RelativeLayout videoImageViewLayout;
    @BindView(R.id.most_skilled_topic_title)
    TextView mostSkilledTopicTitle;
    @BindView(R.id.most_skilled_topic_content)
    TextView mostSkilledTopicContent;

    @BindView(R.id.self_introduction_title)
    TextView selfIntroductionTitle;
    @BindView(R.id.self_introduction_content)
    TextView selfIntroductionContent;


    @BindView(R.id.rating_title)
    TextView ratingTitle;
    @BindView(R.id.rating_content)
    TextView ratingContent;

    @BindView(R.id.teaching_direction_title)
    TextView teachingDirectionTitle;
    @BindView(R.id.teaching_direction_content)
    TextView teachingDirectionContent;

    @BindView(R.id.learning_info_coin_title)
    TextView learningInfoCoinTitle;
    @BindView(R.id.learning_info_coin_content)
    TextView learningInfoCoinContent;

    /**
     * Holds the VIP strip data; onAddSuperStudent changes it in place and acts only while it is
     * non-null.
     */
    private SuperstudentNotice teacherInfo;
    private UserInfoEntity userInfo;
    private UserInfoPresenter presenter;
    /**
     * Non-null only when the host activity is a LiveUserInfoActivity; otherwise the scroll
     * callbacks do nothing.
     */
    private LiveUserInfoActivity liveActivity;
    /**
     * Example: a 1920-pixel screen with a 150-pixel footer button gives 1770. The default stays
     * when the context is not an Activity.
     */
    private int availableHeight = 450;    //内容区最大高度,默认450,动态修改为屏幕高度-底部操作栏高度

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_user_info_layout_v, container, false);
    }

    /**
     * Opens the purchase popup for the teacher in info. On success it posts the add event whatever
     * the response is; if a response came back, it waits for the contact group to load before
     * showing the paid toast, opening that group's chat and closing the popup. The close and error
     * callbacks do nothing.
     */
    private void showBecomeVipPop(View view, final SuperstudentNotice info) {
        final BecomeVipStudentPop pop = new BecomeVipStudentPop(getContext(), info.nikename, info.uid);
        pop.setListener(new BecomeVipStudentPop.PayListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onSuccess(BuyVipStudent response) {
                EventBus.getDefault().post(new SuperStudentEvent(0));
                if (response != null) {
                    ContactStore.getInstance().loadGroup(response.group_id, new ContactStore.Callback() {
                        @Override
                        public void onLoaded() {
                            ToastUtil.showToast(AppHelper.getString(R.string.live_paid_successfully));
                            ChatActivity.start(getContext(), response.group_id, true, false);
                            pop.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, Throwable throwable) {
            }
        });
        pop.showAt(view);
        // Re-enables the view that opened the popup, undoing the disable done by the VIP button
        // click so the button works again after any dismissal.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Builds a type-5 notice from the two description parts and shows it. Then, if the profile is
     * loaded, it rewrites the price line.
     */
    @Override
    public void onTeachingDirectionLoaded(SpannableStringBuilder description1,
                  SpannableStringBuilder description2) {
        //更新授课方向
        SuperstudentNotice direction = new SuperstudentNotice();
        direction.type = 5;
        direction.title = AppHelper.getString(R.string.live_teaching_direction);
        direction.builder1 = description1;
        direction.builder2 = description2;
        showTeachingDirection(direction);

        if (userInfo != null) {
            //更新价目表
            int coin = userInfo.getSinglelive_unit_price() / 100;
            String des = "1 on 1(" + coin + (coin > 1 ? AppHelper.getString(R.string.live_coins_per_min) : AppHelper.getString(R.string.live_coin_per_min)) + ")";
            SuperstudentNotice learn = new SuperstudentNotice(-1L, 1, AppHelper.getString(R.string.live_learning_info_coin), des);
            showLearningCoin(learn);
        }
    }

    private void showLearningCoin(SuperstudentNotice super_student) {
        if (super_student != null) {
            learningInfoCoinContent.setText(super_student.content);
        }
    }

    /**
     * builder1 replaces the current text and builder2 is appended to it. When builder1 is null,
     * builder2 is appended to whatever text the view already had.
     */
    private void showTeachingDirection(SuperstudentNotice teaching_direction) {
        teachingDirectionContent.setVisibility(View.VISIBLE);
        if (teaching_direction.builder1 != null) {
            teachingDirectionContent.setText(teaching_direction.builder1);
        }
        if (teaching_direction.builder2 != null) {
            teachingDirectionContent.append(teaching_direction.builder2);
        }
    }

    /**
     * A null info leaves the strip unchanged. The join button hides once the viewer is already a
     * VIP student of this teacher, and an empty or null list shows the prompt text in place of the
     * list.
     */
    private void showSuperStudent(final SuperstudentNotice info) {
        if (info != null) {
            if (info.is_thisTeacher_superstudent == 1) {
                becomeVipView.setVisibility(View.GONE);
            } else {
                becomeVipView.setVisibility(View.VISIBLE);
            }
            superStudentLayout.setVisibility(View.VISIBLE);
            List<SuperStudentEntity> list = info.list;
            if (list == null || list.size() == 0) {
                becomeTeacherTxtView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                becomeTeacherTxtView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                CenterVipStudentAdapter adapter = new CenterVipStudentAdapter(getContext(), info.list);
                recyclerView.setAdapter(adapter);
                // Every item opens the full VIP list for the teacher's uid; the position is not
                // used.
                adapter.setOnItemClickListener(new CenterVipStudentAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        VipStudentListActivity.start(getContext(), info.uid);
                    }
                });
            }
            // Listeners are set again on each call, replacing the earlier ones so that they use
            // the newest info.
            becomeTeacherTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBecomeVipPop(v, info);
                }
            });
            becomeVipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled before the popup opens so repeated taps cannot stack popups; the
                    // dismiss listener turns it back on.
                    becomeVipView.setEnabled(false);
                    showBecomeVipPop(v, info);
                }
            });
        }
    }

    private void initPresenter() {
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getActivity() instanceof LiveUserInfoActivity) {
            liveActivity = (LiveUserInfoActivity) getActivity();
        }
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
    }

    /**
     * 上下滑动监听事件
     */
    private void initScrollListener() {
        mBottomScrollView.setOnScrollDicrectionListener(new BottomScrollView.OnScrollDirectionListener() {
            @Override
            public void onScrollUp() {
                // Scrolling up passes 1 and scrolling down passes 2. Both run only while the host
                // has the button and `callTeacherVisible` is set.
                if (liveActivity != null && liveActivity.callTeacherBtn != null && liveActivity.callTeacherVisible) {
                    liveActivity.callTeacherBtn.setMenuAnim(1);
                }
            }

            @Override
            public void onScrollDown() {
                if (liveActivity != null && liveActivity.callTeacherBtn != null && liveActivity.callTeacherVisible) {
                    liveActivity.callTeacherBtn.setMenuAnim(2);
                }
            }
        });
    }

    private String pageName;
    private String analyticsName = LiveUserInfoFragmentV.class.getSimpleName();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initPresenter();

        initScrollListener();

        //计算内容区高度,最大:屏幕高度-底部操作栏高度
        if (getContext() instanceof Activity) {
            int screenHeight = DensityUtil.getScreenHeight((Activity) getContext());
            int bottomHeight = AppHelper.getResources().getDimensionPixelSize(R.dimen.live_main_adapter_footer_btn_height);
            availableHeight = screenHeight - bottomHeight;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal, so the VIP students appear in a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getTemplateType() {
        return 3;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same class-name key, so analytics page time
        // covers only the resumed period.
        MobclickAgent.onPageStart(analyticsName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(analyticsName);
    }

    @Override
    public void onDestroy() {
        // Ends event delivery, matching the registration in initPresenter; the presenter is
        // detached only if it was created.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
        AppHelper.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddSuperStudent(SuperStudentEvent requestType) {
        // Only type 0 is handled, which is the value posted after a successful purchase.
        if (requestType != null && requestType.type == 0) {
            if (teacherInfo != null) {
                teacherInfo.is_thisTeacher_superstudent = 1;
                // The shown count is superstudent_count plus one, e.g. 4 gives "(5)" after the VIP
                // student label.
                teacherInfo.title = AppHelper.getString(R.string.live_vip_student) + "(" + (teacherInfo.superstudent_count + 1) + ")";
                if (teacherInfo.list == null) {
                    teacherInfo.list = new ArrayList<>();
                }
                // The current user is built from CurrentUser and inserted at index 0 so it leads
                // the row. Setting the flag to 1 above makes showSuperStudent hide the join
                // button.
                SuperStudentEntity rank = new SuperStudentEntity();
                rank.uid = CurrentUser.getLoginUid();
                rank.avatar = CurrentUser.getAvatar();
                rank.user_type = CurrentUser.getUserType();
                rank.vip_status = CurrentUser.getVipStatus();
                teacherInfo.list.add(0, rank);
                showSuperStudent(teacherInfo);
            }
        }
    }
}
