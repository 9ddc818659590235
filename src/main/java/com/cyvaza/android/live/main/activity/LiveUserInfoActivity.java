/*
 * Shows the profile page of one user, whose uid arrives as the long extra "data". onCreate binds
 * views, registers for EventBus, builds a stub UserInfoEntity holding only that uid, sets up the
 * pager with the dynamic fragment and starts the presenters. The loaded profile arrives in
 * setUserData, which creates the menus and share sheet, wires their listeners, adds the info tab
 * for user type 2, and fills the header. The call button hands off to SingleLiveActivity, and its
 * InviteCallback outcomes reset the call guard and restyle the button. The menus, onShareUrl and
 * the EventBus handlers share userInfo, currentDynamic and isUserTarget.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.singlelive.activity.SingleLiveActivity;
import com.cyvaza.android.live.center.activity.AttentionActivity;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.center.activity.FansActivity;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.fragment.LiveUserDynamicFragment;
import com.cyvaza.android.live.main.fragment.LiveUserInfoFragment;
import com.cyvaza.android.live.main.view.CallTeacherView;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.main.view.RatingBar;
import com.cyvaza.android.live.main.view.StickyNavLayout;
import com.cyvaza.android.live.main.view.particle.ParticleView;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.CrownUtils;
import unnamed.BottomPopupMenu;
import unnamed.BoolFlag;
import unnamed.CallTimeStore;
import unnamed.CategoryPresenter;
import unnamed.ComplaintInfo;
import unnamed.EmptyView;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageHelper;
import unnamed.ImageMessage;
import unnamed.LiveRoomManager;
import unnamed.InviteCallback;
import unnamed.IntHolderS;
import unnamed.Logger;
import unnamed.LiveFollowPresenter;
import unnamed.NetSpeedTester;
import unnamed.SendCodeRecord;
import unnamed.OptionItem;
import unnamed.ProgressCallback;
import unnamed.DensityUtil;
import unnamed.ServerConfig;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TeacherOnlinePresenter;
import unnamed.TimestampValue;
import unnamed.ToastUtil;
import unnamed.ToastView;
import unnamed.VideoPathUtil;
import unnamed.UserCardView;
import unnamed.UserInfoEntity;
import unnamed.CurrentUser;
import unnamed.EventCollector;
import unnamed.DynamicItem;

/**
 * Activity that also acts as the view for its presenters. It answers progress, toast, share-URL
 * and user-card callbacks through the interfaces it implements.
 */
public class LiveUserInfoActivity extends CoreActivity implements EmptyView, ProgressCallback, ToastView, UserCardView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.id_stickynavlayout_topview)
    LinearLayout idStickynavlayoutTopview;
    @BindView(R.id.sticky_nav_layout)
    StickyNavLayout stickyNavLayout;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager idStickynavlayoutViewpager;
    @BindView(R.id.id_stickynavlayout_indicator)
    LinearLayout idStickynavlayoutIndicator;
    @BindView(R.id.call_teacher_btn)
    public CallTeacherView callTeacherBtn;
    @BindView(R.id.top_bg_view)
    ImageView topBgView;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_crown)
    ImageView userCrown;
    @BindView(R.id.user_authority)
    ImageView userAuthority;
    @BindView(R.id.fans_count)
    TextView fansCount;

    @BindView(R.id.follow_count)
    TextView followCount;
    @BindView(R.id.nick_name)
    TextView nickName;

    @BindView(R.id.follow_btn)
    ImageView followBtn;
    @BindView(R.id.dynaimc_head_layout)
    LinearLayout dynaimcHeadLayout;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.follow_num_layout)
    LinearLayout followNumLayout;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.user_uid)
    TextView userUid;
    @BindView(R.id.learning_record_stl)
    SmartTabLayout learningRecordStl;
    @BindView(R.id.private_letter)
    ImageView privateLetter;
    @BindView(R.id.fans_num_layout)
    LinearLayout fansNumLayout;
    @BindView(R.id.particle_view)
    ParticleView particleView;

    /**
     * Pages of the pager, in tab order. The dynamic fragment is always at index 0, and the info
     * fragment is added at index 1 only for user type 2.
     */
    private List<CoreFragment> fragments = new ArrayList<>();
    private LiveUserDynamicFragment dynamicFragment = null;
    private LiveUserInfoFragment infoFragment = null;
    private FragmentPagerAdapter pagerAdapter = null;
    /**
     * Starts as a stub holding only the target uid. setUserData replaces it with the loaded
     * profile, and the follow handlers change it in place.
     */
    public UserInfoEntity userInfo = null;
    /**
     * Tab titles, indexed the same way as fragments, so title 0 is the dynamic tab and title 1 is
     * the info tab.
     */
    private String[] pageTitles = {AppHelper.getContext().getString(R.string.live_main_dynamic), AppHelper.getContext().getString(R.string.live_main_info)};
    private LiveOneKeyShare oneKeyShare;
    private String userShareUrl;
    /**
     * dynamicMenu, userMenu and reportMenu stay null until setUserData runs initUserViews.
     */
    private BottomPopupMenu dynamicMenu = null;
    private BottomPopupMenu userMenu = null;
    private BottomPopupMenu reportMenu = null;
    /**
     * Chooses the target of the complaint menu: true reports the user, false reports
     * currentDynamic. The title-bar share sets it to true and onReport sets it to false.
     */
    private boolean isUserTarget = true;
    /**
     * The dynamic item the share or report menu is acting on. A null value means the action
     * concerns the user profile itself.
     */
    private DynamicItem currentDynamic;
    private String dynamicShareUrl;
    private LiveFollowPresenter attentionPresenter;
    private CategoryPresenter dynamicActionPresenter;
    private TeacherOnlinePresenter dataPresenter;
    /**
     * Uid read from the launching intent, or -1 if the extra is missing.
     */
    public long targetUid;
    public int userType;
    private int onlineStatus;
    /**
     * 300000 ms, which is five minutes. It is the window checkRecallInterval uses to decide
     * whether a failed call counts as a new visit.
     */
    private long recheckIntervalMillis = 300000L;
    /**
     * True when the last failed call to this uid is outside the recall window. In that case the
     * chat opens with the canned invite-failed message.
     */
    private boolean isNewVisit = true;
    /**
     * Guard against overlapping call attempts. It is set on tap and cleared by each InviteCallback
     * outcome or by the in-room early exit.
     */
    private boolean callInProgress = false;
    /**
     * Whether the call button may be shown. It is seeded from the server-connection check in
     * onCreate and updated by BoolFlag events.
     */
    public boolean callTeacherVisible = true;


    /**
     * Starts this screen for a user. The uid is stored as a long under "data", which onCreate
     * reads back with getLongExtra.
     */
    public static void open(Context context, long uid) {
        Intent intent = new Intent(context, LiveUserInfoActivity.class);
        intent.putExtra("data", uid);
        context.startActivity(intent);
    }

    /**
     * An empty nation leaves the location marked as not set. Otherwise the names are resolved from
     * the entity's location fields.
     */
    private void showAddress(UserInfoEntity info) {
        if (!TextUtils.isEmpty(info.getNation())) {
            updateLocationText(info);
        } else {
            address.setText(getString(R.string.live_location_not_set));
        }
    }

    /**
     * Shows the city name when it is non-empty, otherwise falls through to the province. For
     * example, {"province":"P","city":""} shows "P". If the lookup returns null, whatever text
     * address already holds is kept.
     */
    private void updateLocationText(UserInfoEntity info) {
        Map<String, String> nationInfo = CurrentUser.getLocationNames(info);
        if (nationInfo != null) {
            String province_info = nationInfo.get("province");
            String city_info = nationInfo.get("city");
            if (!TextUtils.isEmpty(city_info)) {
                address.setText(city_info);
            } else if (!TextUtils.isEmpty(province_info) && province_info.equals(city_info)) {
                address.setText(city_info);
            } else {
                address.setText(province_info);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
     */
    private void updateCallButtonVisibility() {
        if (callTeacherBtn != null) {
            if (callTeacherVisible) {
                callTeacherBtn.setVisibility(View.VISIBLE);
            } else {
                callTeacherBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on every setUserData, so each profile load replaces all three menus and the share
     * sheet. The CategoryPresenter is created only once. The online status requested here comes
     * back through setOnlineStatus.
     */
    private void initUserViews() {
        userUid.setText("ID:" + String.valueOf(userInfo.getUid()));
        dataPresenter.loadOnlineStatus();

        dynamicMenu = new BottomPopupMenu(this);
        userMenu = new BottomPopupMenu(this);
        reportMenu = new BottomPopupMenu(this);
        oneKeyShare = new LiveOneKeyShare(this);

        if (dynamicActionPresenter == null) {
            dynamicActionPresenter = new CategoryPresenter();
            dynamicActionPresenter.attachView(this);
        }
    }

    /**
     * Called once from onCreate. loadTeacherInfo is the request whose answer drives setUserData.
     */
    private void initPresenters() {
        attentionPresenter = new LiveFollowPresenter();
        attentionPresenter.attachView(this);

        dataPresenter = new TeacherOnlinePresenter();
        dataPresenter.attachView(this);
        dataPresenter.loadTeacherInfo();
    }

    /**
     * Must run after initUserViews, because it configures the menus created there.
     */
    private void initListeners() {
        titleBar.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
            @Override
            public void onRightImgEventClick() {
                // The title-bar share always concerns the user, so a later complaint from this
                // path targets the user.
                isUserTarget = true;
                showShareMenu(userIcon, null);
            }
        });

        stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
            @Override
            public void onStickStateChanged(boolean isSticky) {

            }

            @Override
            public void onStickProgress(float progress) {
                // Hides the header overlay once the header is more than halfway stuck, and shows
                // it again below that.
                if (progress > 0.5f) {
                    dynaimcHeadLayout.setVisibility(View.INVISIBLE);
                } else {
                    dynaimcHeadLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Item order must match the switch below: 0 courseware, 1 share, 2 complaint.
        List<String> actionsDynamic = new ArrayList<>();
        actionsDynamic.add(getResources().getString(R.string.live_bottom_courseware));
        actionsDynamic.add(getResources().getString(R.string.live_bottom_share));
        actionsDynamic.add(getResources().getString(R.string.live_bottom_complaint));
        dynamicMenu.setItems(actionsDynamic);
        dynamicMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                dynamicMenu.hideMenu();
                switch (index) {
                    case 0:
                        if (userInfo != null && currentDynamic != null) {
                            CoursewareListActivity.start(getContext(), currentDynamic.type, currentDynamic.dynamic_id, userInfo.getNickname(), userInfo.getAvatar(), currentDynamic.create_time, userInfo.getUid());
                        }
                        break;
                    case 1:
                        Logger.log(" 111*** 分享 *** ");
                        // Type 1 loads a live share and type 3 a dynamic share. For any other type
                        // no new URL is requested, and the sheet opens with whatever share data it
                        // already holds.
                        if (currentDynamic != null) {
                            if (currentDynamic.type == 1) {
                                dynamicActionPresenter.loadLiveShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(1);
                            } else if (currentDynamic.type == 3) {
                                dynamicActionPresenter.loadDynamicShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(2);
                            }
                        }
                        oneKeyShare.show();
                        break;
                    case 2:
                        reportMenu.show(titleBar);
                        break;
                }
            }
        });

        // Item order must match the switch below: 0 share, 1 complaint.
        List<String> actionsUser = new ArrayList<>();
        actionsUser.add(getResources().getString(R.string.live_bottom_share));
        actionsUser.add(getResources().getString(R.string.live_bottom_complaint));
        userMenu.setItems(actionsUser);
        userMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                userMenu.hideMenu();
                switch (index) {
                    case 0:
                        Logger.log(" 222*** 分享 *** ");
                        // Same type mapping as the dynamic menu, except that any other type or no
                        // dynamic falls back to sharing the user profile, keyed by the intent uid
                        // from getUid.
                        if (currentDynamic != null) {
                            if (currentDynamic.type == 1) {
                                dynamicActionPresenter.loadLiveShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(1);
                            } else if (currentDynamic.type == 3) {
                                dynamicActionPresenter.loadDynamicShare(currentDynamic.dynamic_id);
                                oneKeyShare.setShareType(2);
                            } else {
                                dynamicActionPresenter.loadUserShare(getUid());
                                oneKeyShare.setShareType(3);
                            }
                        } else {
                            dynamicActionPresenter.loadUserShare(getUid());
                            oneKeyShare.setShareType(3);
                        }
                        oneKeyShare.show();
                        break;
                    case 1:
                        reportMenu.show(titleBar);
                        break;
                }
            }
        });

        // Report reasons. The chosen string itself is passed as the complaint text, so its index
        // must line up with the item tapped.
        List<String> actions = new ArrayList<>();
        actions.add(getResources().getString(R.string.live_bottom_report_con1));
        actions.add(getResources().getString(R.string.live_bottom_report_con2));
        actions.add(getResources().getString(R.string.live_bottom_report_con3));
        actions.add(getResources().getString(R.string.live_bottom_report_con4));
        reportMenu.setItems(actions);
        reportMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                reportMenu.hideMenu();
                // Category 2 reports the user by uid. Category 3 reports the dynamic by its id,
                // together with its owner uid.
                if (isUserTarget) {
                    if (userInfo != null) {
                        Logger.print("target:" + String.valueOf(userInfo.getUid()) + ",owner:" + CurrentUser.getLoginUid());
                        ComplaintActivity.start(getContext(), new ComplaintInfo(2, String.valueOf(userInfo.getUid()), userInfo.getUid(), (String) actions.get(index)));
                    }
                } else {
                    if (currentDynamic != null) {
                        Logger.print("target:" + String.valueOf(currentDynamic.dynamic_id) + ",owner:" + CurrentUser.getLoginUid());
                        ComplaintActivity.start(getContext(), new ComplaintInfo(3, currentDynamic.dynamic_id, currentDynamic.owner_uid, actions.get(index)));
                    }
                }
            }
        });
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the full-size image is shown so repeated taps open only one
                // viewer. onResume enables it again.
                userIcon.setEnabled(false);
                ImageHelper.openScaleImage(getContext(), v, ServerConfig.config.userImageUrl + "/" + userInfo.getAvatar());
            }
        });
    }

    /**
     * A single handler for the call, chat, follow, fans and following areas, which are bound by
     * ButterKnife and told apart by view id.
     */
    @OnClick({R.id.call_teacher_btn, R.id.private_letter_layout, R.id.follow_btn_layout, R.id.fans_num_layout, R.id.follow_num_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_teacher_btn:
                // Ignores taps while an earlier call attempt has not reported back yet.
                if (callInProgress) {
                    return;
                }
                callInProgress = true;

                // Logs the call attempt to both analytics channels before any checks, so blocked
                // attempts are counted too.
                JSONObject param = new JSONObject();
                param.put("target_uid", userInfo.getUid());
                EventCollector.recordAction("single_call", param.toString());
                MobclickAgent.onEvent(AppHelper.getContext(), "start_make_single_live_call");
                // The app is already in a live room, so no call is placed. A red Snackbar explains
                // this and the guard is cleared at once.
                if (LiveRoomManager.getInstance().isInLiveActivity()) {
                    callTeacherBtn.setBackgroundResource(R.drawable.live_call_teacher_btn_tr_bg);
                    Snackbar snackbar = Snackbar.make(view, R.string.live_tip_no_making_call, Snackbar.LENGTH_SHORT);
                    View snackbarLayout = snackbar.getView();
                    snackbarLayout.setBackgroundColor(getResources().getColor(R.color.colorRedEB));
                    snackbar.show();
                    callInProgress = false;
                    return;
                }

                // Only user type 2 can be called.
                if (userInfo.getUser_type() == 2) {
                    if (LiveRoomManager.getInstance().canEnterRoom()) {
                        SingleLiveActivity.startSingleLive(userInfo, new InviteCallback() {
                            @Override
                            public void onPeerIdle() {
                                Logger.logInfo("对方空闲");
                                callInProgress = false;
                                callTeacherBtn.setBackgroundResource(R.drawable.live_call_teacher_btn_bg);
                                callTeacherBtn.setText(R.string.live_call_teacher_dynamic);
                            }

                            @Override
                            public void onInsufficientBalance(long balance) {
                                callInProgress = false;
                                if (balance == 0) {
                                    new CancelConfirmDialog().setMessage(R.string.live_not_enough_gold_to_recharge)
                                            .setPositiveButton(R.string.live_to_recharge, new CancelConfirmDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(CancelConfirmDialog dialog) {
                                                    AppHelper.openActivity(TopUpActivity.class);
                                                }
                                            })
                                            .setNegativeButton(R.string.live_cancel).showDialog(getSupportFragmentManager());
                                } else {
                                    // Divides by 100 and formats with two decimals, then strips
                                    // ".00". For example, 1250 becomes "12.50" and 1200 becomes
                                    // "12".
                                    Double priceNum = (double) balance / 100;
                                    DecimalFormat fnum = new DecimalFormat("#0.00");
                                    String price = fnum.format(priceNum);
                                    price = price.replace(".00", "");
                                    new CancelConfirmDialog().setMessage(AppHelper.getFormattedString(R.string.live_tips_unpay_coins, price))
                                            .setPositiveButton(R.string.live_to_recharge, new CancelConfirmDialog.ButtonClickListener() {
                                                @Override
                                                public void onClick(CancelConfirmDialog dialog) {
                                                    AppHelper.openActivity(TopUpActivity.class);
                                                }
                                            }).showDialog(getSupportFragmentManager());
                                }
                            }

                            @Override
                            public void onPeerOffline() {
                                Logger.logInfo("对方离线了,就不骚扰了.");
                                callInProgress = false;
                                callTeacherBtn.setBackgroundResource(R.drawable.live_call_teacher_btn_tr_bg);
                                callTeacherBtn.setText(R.string.live_call_teacher_status_9);
                                checkRecallInterval();
                                if (!isNewVisit) {
                                    ChatActivity.start(getContext(), String.valueOf(userInfo.getUid()), false, false);
                                } else {
                                    ChatActivity.start(getContext(), String.valueOf(userInfo.getUid()), false, false, "INVTEACHFAILD", AppHelper.getString(R.string.live_chat_info_INVTEACHFAILD));
                                }
                            }

                            @Override
                            public void onPeerBusy() {
                                Logger.logInfo("对方在忙,就不骚扰了.");
                                callInProgress = false;
                                callTeacherBtn.setBackgroundResource(R.drawable.live_call_teacher_btn_tr_bg);
                                callTeacherBtn.setText(R.string.live_call_teacher_status_5);
                                checkRecallInterval();
                                if (!isNewVisit) {
                                    ChatActivity.start(getContext(), String.valueOf(userInfo.getUid()), false, false);
                                } else {
                                    ChatActivity.start(getContext(), String.valueOf(userInfo.getUid()), false, false, "INVTEACHFAILD", AppHelper.getString(R.string.live_chat_info_INVTEACHFAILD));
                                }
                            }

                            @Override
                            public void onCallEnded() {
                                callInProgress = false;
                            }
                        });
                    } else {
                        // A room cannot be entered, so the toast is shown and the profile screen
                        // closes.
                        ToastUtil.showToast(getString(R.string.live_can_not_start_live));
                        finish();
                    }
                }
                break;

            // The chat, fans and following screens each receive the uid as a String under "data".
            case R.id.private_letter_layout:
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("data", String.valueOf(userInfo.getUid()));
                startActivity(intent);
                break;
            case R.id.follow_btn_layout:
                toggleFollow();
                break;

            case R.id.fans_num_layout:
                Intent fansIntent = new Intent(this, FansActivity.class);
                fansIntent.putExtra("data", String.valueOf(userInfo.getUid()));
                startActivity(fansIntent);
                break;

            case R.id.follow_num_layout:
                Intent followIntent = new Intent(this, AttentionActivity.class);
                followIntent.putExtra("data", String.valueOf(userInfo.getUid()));
                startActivity(followIntent);
                break;

            default:
                break;
        }
    }

    /**
     * A negative stored time means no call was recorded yet. The stored time is updated only when
     * a new window starts. For example, with a save at t=0, a failure at 200000 ms gives false and
     * keeps t=0, while one at 400000 ms gives true and saves 400000.
     */
    private void checkRecallInterval() {
        long lastCallTime = CallTimeStore.getCallTime(userInfo.getUid());
        long currentSystemTime = System.currentTimeMillis();
        if (lastCallTime < 0) {
            CallTimeStore.saveCallTime(userInfo.getUid(), currentSystemTime);
            isNewVisit = true;
        } else {
            long intervalTime = currentSystemTime - lastCallTime;
            if (intervalTime > recheckIntervalMillis) {
                CallTimeStore.saveCallTime(userInfo.getUid(), currentSystemTime);
                isNewVisit = true;
            } else {
                isNewVisit = false;
            }
        }
    }

    /**
     * Flips the follow state locally before any server reply, then broadcasts it. The status is
     * unboxed, so it must be non-null. The first event carries the uid and whether it is now
     * followed, and the second carries the whole updated entity.
     */
    private void toggleFollow() {
        Integer attentStatus = userInfo.getNotice_status();
        if (attentStatus == 0) {
            attentionPresenter.follow(String.valueOf(userInfo.getUid()));

            userInfo.setNotice_status(1);
            followBtn.setImageResource(R.drawable.live_cancel_attention);
        } else {
            attentionPresenter.unfollow(String.valueOf(userInfo.getUid()));
            followBtn.setImageResource(R.drawable.live_follow3);
            userInfo.setNotice_status(0);
        }
        EventBus.getDefault().post(new SendCodeRecord(userInfo.getUid(), userInfo.getNotice_status() == 1));
        EventBus.getDefault().post(userInfo);
    }

    /**
     * Fills the header from userInfo. It can run with the stub entity when setUserData receives
     * null.
     */
    private void bindUserInfo() {
        if (userInfo != null) {
            CrownUtils.setCrownVisible(userAuthority, userInfo.getVip_status(), userInfo.getUser_type());
            CrownUtils.setCrownVisibleWithLog(userCrown, userInfo.getHad_superstudent_qualify(), userInfo.getUser_type());
            titleBar.setTitleText(userInfo.getNickname());

            //配背景图
            int w = topBgView.getWidth();
            int h = topBgView.getHeight();
            if (w == 0) {
                DensityUtil.initScreenSize();
            }
            if (h == 0) {
                DensityUtil.dpToPx(340.0f);
            }
            // The blurred-looking top background is the avatar's small-picture path,
            // center-cropped, with a placeholder until it loads.
            Glide.with(AppHelper.getContext())
                    .load(VideoPathUtil.getSmallPicPath(userInfo.getAvatar()))
                    .placeholder(R.drawable.live_background)
                    .centerCrop()
                    .into(topBgView);

            // Notice status 0 means not followed, which shows the follow icon. Any other value
            // shows the cancel icon.
            if (userInfo.getNotice_status() == 0) {
                followBtn.setImageResource(R.drawable.live_follow3);
            } else {
                followBtn.setImageResource(R.drawable.live_cancel_attention);
            }

            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageHelper.loadLiveCoverNoAnim(this, userIcon, VideoPathUtil.getSmallPicPath(userInfo.getAvatar()));
            } else {
                userIcon.setImageResource(R.drawable.live_default);
            }
            if (!TextUtils.isEmpty(userInfo.getJob_title())) {
                nickName.setText(userInfo.getJob_title());
            }
            // The raw city is set first, and then showAddress overwrites it from the nation and
            // location data.
            address.setText(userInfo.getCity());
            showAddress(userInfo);
            // Uses the userType field, which setUserData sets before this runs. Only type 2 shows
            // the job title and star rating.
            if (userType == 2) {
                ratingBar.setVisibility(View.VISIBLE);
                nickName.setVisibility(View.VISIBLE);
                ratingBar.setStar((float) userInfo.getEvaluate_star());
            } else {
                nickName.setVisibility(View.INVISIBLE);
                ratingBar.setVisibility(View.INVISIBLE);
            }
            followCount.setText(String.valueOf(userInfo.getAttention_count()));
            fansCount.setText(String.valueOf(userInfo.getFans_count()));

            // Gender 0 shows the female icon and any other value the male icon. A null gender
            // leaves the icon unchanged. setCompoundDrawables draws nothing without bounds, hence
            // setBounds.
            if (userInfo.getGender() != null) {
                if (userInfo.getGender() == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.live_woman);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    address.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.live_male);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    address.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }

    /**
     * Result of the share-URL requests made from the menus. The type picks which URL field and
     * text to fill, and the base resource URL is prefixed to the relative path.
     */
    @Override
    public void onShareUrl(int type, String url) {

        if (userInfo != null) {
            oneKeyShare.setTitle(userInfo.getNickname());
        }

        switch (type) {
            case 1:
                dynamicShareUrl = ServerConfig.config.resBaseUrl + url;
                oneKeyShare.setTitleUrl(dynamicShareUrl);

                // Reads currentDynamic, so this case needs a selected dynamic. A missing image
                // message gives an empty text, with null message and image in the share info.
                if (userInfo != null) {
                    ImageMessage message = currentDynamic.imageMsgBO;
                    oneKeyShare.setTitle(userInfo.getNickname());
                    oneKeyShare.setImageUrl(userInfo.getAvatar());
                    oneKeyShare.setText(getString(R.string.live_live_share_text, userInfo.getNickname(), message == null || message.msg == null ? "" : message.msg));
                    oneKeyShare.setShareInfo(new OptionItem(message == null ? null : message.msg, message == null ? null : message.image, currentDynamic.dynamic_id, userInfo.getNickname()));
                }

                break;
            case 2:
                // The user-profile URL is kept in userShareUrl. showShareMenu reapplies it when no
                // dynamic is selected.
                userShareUrl = ServerConfig.config.resBaseUrl + url;
                oneKeyShare.setTitleUrl(userShareUrl);

                if (userInfo != null) {
                    oneKeyShare.setTitle(userInfo.getNickname());
                    oneKeyShare.setImageUrl(userInfo.getAvatar());
                    oneKeyShare.setText(getString(R.string.live_user_share_text, userInfo.getNickname()));
                    oneKeyShare.setShareInfo(new OptionItem(userInfo.getNickname(), userInfo.getAvatar(), String.valueOf(userInfo.getUid()), AppHelper.getFormattedString(R.string.live_user_share_text, userInfo.getNickname()), userInfo.getUser_type()));
                }
                break;

            case 3:
                dynamicShareUrl = ServerConfig.config.resBaseUrl + url;
                oneKeyShare.setTitleUrl(dynamicShareUrl);

                if (userInfo != null) {
                    // Text is set only when the dynamic has an image message. Otherwise it is
                    // cleared to null.
                    ImageMessage message = currentDynamic.imageMsgBO;
                    oneKeyShare.setTitle(userInfo.getNickname());
                    oneKeyShare.setImageUrl(userInfo.getAvatar());
                    if (message != null) {
                        oneKeyShare.setText(getString(R.string.live_moment_share_text, userInfo.getNickname()));
                    } else {
                        oneKeyShare.setText(null);
                    }

                    oneKeyShare.setShareInfo(new OptionItem(message == null ? null : message.msg, message == null ? null : message.image, currentDynamic.dynamic_id, userInfo.getNickname()));
                }

                break;
        }
    }

    /**
     * Records the dynamic and picks a menu. Live items (live_status 1) and types other than 1 or 2
     * get the user menu, while types 1 and 2 get the dynamic menu. With no dynamic, the user share
     * URL is reapplied first. The menus exist only after setUserData.
     */
    public void showShareMenu(View view, DynamicItem dynamic) {
        currentDynamic = dynamic;
        if (currentDynamic != null) {
            if (currentDynamic.live_status == 1) {
                userMenu.show(view);
            } else {
                if (currentDynamic.type == 1 || currentDynamic.type == 2) {
                    dynamicMenu.show(view);
                } else {
                    userMenu.show(view);
                }
            }
        } else {
            oneKeyShare.setTitleUrl(userShareUrl);
            userMenu.show(view);
        }
    }

    /**
     * A null info skips setup but still rebinds the current entity and forwards it to the
     * fragments. Because initUserViews and initListeners run on every load, the menus are rebuilt
     * each time.
     */
    @Override
    public void setUserData(UserInfoEntity info) {

        if (info != null) {
            this.userInfo = info;
            initUserViews();
            initListeners();
            userType = userInfo.getUser_type();

            // Type 1 hides the tabs and the call button.
            if (userType == 1) {
                idStickynavlayoutIndicator.setVisibility(View.GONE);
                learningRecordStl.setVisibility(View.GONE);
                callTeacherBtn.setVisibility(View.GONE);
            } else if (userType == 2) {
                if (fragments == null) {
                    fragments = new ArrayList<>();
                }
                // The size check adds the info fragment only once, even when reloadTeacherInfo
                // brings the profile again. The tab strip is attached and the adapter refreshed so
                // the second page appears.
                if (fragments.size() < 2) {
                    infoFragment = new LiveUserInfoFragment();
                    fragments.add(infoFragment);
                    learningRecordStl.setViewPager(idStickynavlayoutViewpager);
                    pagerAdapter.notifyDataSetChanged();
                }
            } else {
                // For the remaining types, the button is enabled only when the profile's online
                // status is 1.
                callTeacherBtn.setEnabled(userInfo.getOnline_status() == 1);
            }
        }
        bindUserInfo();
        if (infoFragment != null) {
            infoFragment.bindTeacherInfo(userInfo);
        }
        if (dynamicFragment != null) {
            dynamicFragment.onUserInfoChanged(userInfo);
        }
    }

    /**
     * Status 1 shows the callable style. Codes 5 and 9 show the same styles the busy and offline
     * callbacks use. Other codes leave the button unchanged. The Integer is unboxed for the
     * switch.
     */
    @Override
    public void setOnlineStatus(Integer status) {
        onlineStatus = status;
        Logger.log(" 111 *** onlineStatus = " + onlineStatus);
        switch (status) {
            case 1:
                callTeacherBtn.setBackgroundResource(R.drawable.live_call_teacher_btn_bg);
                callTeacherBtn.setText(R.string.live_call_teacher_dynamic);
                break;
            case 5:
                callTeacherBtn.setBackgroundResource(R.drawable.live_call_teacher_btn_tr_bg);
                callTeacherBtn.setText(R.string.live_call_teacher_status_5);
                break;
            case 9:
                callTeacherBtn.setBackgroundResource(R.drawable.live_call_teacher_btn_tr_bg);
                callTeacherBtn.setText(R.string.live_call_teacher_status_9);
                break;
        }
    }

    /**
     * Order matters here. Views are bound before use, the stub entity makes getUid and userInfo
     * usable before loading, and the adapter must exist before setUserData calls
     * notifyDataSetChanged. The presenters start last because their results touch all of these.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_live_user_info);
        NetSpeedTester.startSpeedTest(true);
        ButterKnife.bind(this);
        Glide.with((Context) this).resumeRequests();
        titleBar.setTitleMaxEms(8);
        EventBus.getDefault().register(this);
        targetUid = getIntent().getLongExtra("data", -1);
        userInfo = new UserInfoEntity();
        userInfo.setUid(targetUid);

        // Added first so it sits at index 0, matching pageTitles[0].
        dynamicFragment = new LiveUserDynamicFragment();
        fragments.add(dynamicFragment);

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Reads the live list, so fragments added later are picked up after
                // notifyDataSetChanged.
                return fragments != null ? fragments.size() : 0;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        };
        idStickynavlayoutViewpager.setAdapter(pagerAdapter);
        idStickynavlayoutViewpager.setCurrentItem(0);
        callTeacherVisible = NetSpeedTester.isServerConnected();
        updateCallButtonVisibility();
        initPresenters();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Identifies the page by a JSON string of the target uid, for example {"target_uid":42}.
     */
    @Override
    protected String getPageName() {
        JSONObject data = new JSONObject();
        data.put("target_uid", targetUid);
        return data.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the avatar after returning from the image viewer.
        userIcon.setEnabled(true);
    }

    /**
     * Reloads the teacher info, which runs setUserData again.
     */
    public void reloadTeacherInfo() {
        if (dataPresenter != null) {
            dataPresenter.loadTeacherInfo();
        }
    }

    /**
     * oneKeyShare and dynamicActionPresenter are created only in initUserViews, so they are null
     * if no profile was delivered, hence the checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (oneKeyShare != null) {
            oneKeyShare.dismiss();
        }
        if (attentionPresenter != null) {
            attentionPresenter.detachView();
        }
        if (dataPresenter != null) {
            dataPresenter.detachView();
        }
        if (dynamicActionPresenter != null) {
            dynamicActionPresenter.detachView();
        }
    }

    /**
     * Returns the uid from the intent, not userInfo's, so it is valid before the profile loads.
     */
    @Override
    public long getUid() {
        return targetUid;
    }

    /**
     * Only value 0 is handled. It counts one more fan and marks the user as followed, while other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshFollowCount(IntHolderS dataEvent) {
        if (dataEvent != null) {
            if (dataEvent.value == 0) {
                int fansNum = userInfo.getFans_count();
                userInfo.setFans_count(++fansNum);
                fansCount.setText(String.valueOf(userInfo.getFans_count()));

                userInfo.setNotice_status(1);
                followBtn.setImageResource(R.drawable.live_cancel_attention);
            }
        }
    }

    /**
     * Runs on a background thread, so it changes only the entity field and touches no views. The
     * event's timestamp field is compared with the user's uid.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBecomeVipStudent(TimestampValue dataEvent) {
        if (userInfo != null && dataEvent.timestamp == userInfo.getUid()) {
            userInfo.setIs_thisTeacher_superstudent(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReport(DynamicItem chatMessage) {
        // Makes the next complaint target this dynamic instead of the user, and prefills the share
        // sheet with the app name and the item's text and image.
        isUserTarget = false;
        if (!isUserTarget) {
            currentDynamic = chatMessage;
            if (chatMessage != null) {
                oneKeyShare.setTitle(getResources().getString(R.string.app_name));
                ImageMessage message = chatMessage.imageMsgBO;
                if (message != null) {
                    oneKeyShare.setText(message.msg);
                    oneKeyShare.setImageUrl(message.image);
                }
            }
        }
    }

    /**
     * Mirrors server connectivity onto the call button's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnection(BoolFlag flag) {
        if (flag != null) {
            callTeacherVisible = flag.flag;
            updateCallButtonVisibility();
        }
    }

    /**
     * Plays the particle effect starting from the given view.
     */
    public void play(View view) {
        particleView.showParticleFrom(view);
    }
}
