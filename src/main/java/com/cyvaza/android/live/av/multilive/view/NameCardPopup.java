/*
 * Shows a centered popup card for one live-room user and runs the actions on it: follow, ban,
 * report, private chat and profile. Card data comes from a passed WatchStudent when there is one.
 * Otherwise the card shows the id, nickname and avatar it was given and fetches details from
 * UserInfoApi. The constructor resolves the identity, reads the silenced state, binds views,
 * starts loadUserInfo and builds the report menu. show() must then be called, because it records
 * the anchor view that the report menu and the inner BanPop need. Dismissing cancels the follow
 * and detail subscriptions.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ComplaintInfo;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.LiveRoomManager;
import unnamed.KeyValuePair;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.UserInfoEntity;
import unnamed.ViewUtil;
import unnamed.SendCodeRecord;
import unnamed.WatchStudent;
import unnamed.VideoPathUtil;
import unnamed.AttentionApi;
import unnamed.UserInfoApi;
import unnamed.BottomPopupMenu;
import org.greenrobot.eventbus.EventBus;
import unnamed.SimpleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import unnamed.AppHelper;
import unnamed.ImageHelper;

public class NameCardPopup {

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_gender)
    ImageView mIvGender;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_attention)
    TextView mTvAttention;
    @BindView(R.id.tv_private_chat)
    TextView mTvPrivateChat;
    @BindView(R.id.tv_home_page)
    TextView mTvHomePage;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_ban)
    TextView mTvBan;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    @BindView(R.id.line2)
    View mLine2;
    @BindView(R.id.iv_vip)
    ImageView mIvVIp;

    private Context context;
    private final View contentView;
    private final PopupWindow popupWindow;

    /**
     * -1 means no id is known. The report action checks for it before filing a complaint.
     */
    private long userId = -1;
    private String nickname;
    private String avatarUrl;
    private boolean banned;
    private View anchorView;

    /**
     * When non-null, the card is filled from this object and no network fetch is made.
     */
    private WatchStudent user;
    private final AttentionApi followService = new AttentionApi();

    /**
     * Set from notice_status == 1 and set true after a successful follow. While true, clicking
     * tv_attention does nothing.
     */
    private boolean following;
    private BottomPopupMenu reportDialog;

    /**
     * The follow request. While it is still subscribed, a new follow() call returns at once.
     */
    private Subscription subscription;
    private Subscription infoSubscription;
    /**
     * Non-null only after a fetch returned data. The home-page action needs it when user is null.
     */
    private UserInfoEntity userInfo;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean showAttention;
    /**
     * When false, the ban button is hidden entirely.
     */
    private boolean banEnabled;

    /**
     * A non-null user wins: its uid, nickname and avatar replace the id, nickname and avatarUrl
     * arguments.
     */
    public NameCardPopup(Context context, long userId, String nickname, String avatarUrl, WatchStudent user, boolean showAttention, boolean banEnabled) {
        if (user != null) {
            this.user = user;
            this.userId = user.uid;
            this.nickname = user.nickname;
            this.avatarUrl = user.avatar;
        } else {
            this.userId = userId;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
        }
        this.showAttention = showAttention;
        this.banEnabled = banEnabled;
        // Silenced state is looked up once, by the string form of the resolved id. Later changes
        // only come through BanPop.
        banned = LiveRoomManager.getInstance().isSilenced(String.valueOf(this.userId));
        this.context = context;
        contentView = ViewUtil.inflateView(R.layout.live_dialog_click_avatar);
        // Binding must come before any m* field is touched below, including inside loadUserInfo.
        ButterKnife.bind(this, contentView);
        // The popup is focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x60000000));
        // Cancels a pending follow request and detail fetch on close so their callbacks do not update a closed card.
        // Then it forwards to dismissListener, if one is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                if (infoSubscription != null) {
                    infoSubscription.unsubscribe();
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // An already silenced user keeps a visible ban button relabelled as banned. onClick
        // ignores it because banned is true.
        if (!this.banEnabled) {
            mTvBan.setVisibility(View.GONE);
        } else {
            if (banned) {
                mTvBan.setText(R.string.live_baned);
            }
        }
        // This avatar comes from the constructor. A successful fetch may replace it.
        if (TextUtils.isEmpty(this.avatarUrl)) {
            mIvAvatar.setImageResource(R.drawable.live_default);
        } else {
            ImageHelper.loadLiveCover(this.context, mIvAvatar, VideoPathUtil.getSmallPicPath(this.avatarUrl));
        }
        mTvNickname.setText(this.nickname);
        // Chatting with oneself is blocked by disabling the button on one's own card.
        if (this.userId == CurrentUser.getLoginUid()) {
            mTvPrivateChat.setEnabled(false);
        }
        loadUserInfo();
        // The menu position indexes items, so the complaint carries the exact reason text that was
        // shown. For example, picking row 2 sends live_bottom_report_con3.
        reportDialog = new BottomPopupMenu(context);
        final List<String> items = new ArrayList<>();
        items.add(AppHelper.getString(R.string.live_bottom_report_con1));
        items.add(AppHelper.getString(R.string.live_bottom_report_con2));
        items.add(AppHelper.getString(R.string.live_bottom_report_con3));
        items.add(AppHelper.getString(R.string.live_bottom_report_con4));
        reportDialog.setItems(items);
        reportDialog.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                reportDialog.hideMenu();
                // userId stays -1 only when no user was given and -1 was passed as the id.
                if (NameCardPopup.this.userId != -1) {
                    ComplaintActivity.start(NameCardPopup.this.context,
                            new ComplaintInfo(2, String.valueOf(NameCardPopup.this.userId), NameCardPopup.this.userId, items.get(position)));
                }
            }
        });
        // A tap on the root view outside the child views that have their own listeners closes the
        // card.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public NameCardPopup(Context context, long id, String nickname, String avatarUrl, boolean showAttention, boolean banEnabled) {
        this(context, id, nickname, avatarUrl, null, showAttention, banEnabled);
    }

    /**
     * The -1 and nulls are placeholders; the non-null user overrides them in the main constructor.
     */
    public NameCardPopup(Context context, WatchStudent user, boolean showAttention, boolean banEnabled) {
        this(context, -1, null, null, user, showAttention, banEnabled);
    }

    /**
     * Fills gender, location, the attention button and the crown. It reads them from user when
     * present, or else subscribes to a detail fetch and returns early.
     */
    private void loadUserInfo() {
        if (user == null) {
            // Shows a loading placeholder until the fetch answers. A null result leaves the
            // placeholder in place.
            mTvLocation.setText(AppHelper.getFormattedString(R.string.live_location2, AppHelper.getString(R.string.live_loading)));
            infoSubscription = new UserInfoApi().getUserDetailById(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserInfoEntity>() {
                        @Override
                        public void call(UserInfoEntity userInfo) {
                            if (userInfo == null) {
                                return;
                            }
                            NameCardPopup.this.userInfo = userInfo;
                            if (showAttention) {
                                // The attention button and its divider stay hidden until the
                                // follow status is known.
                                following = userInfo.getNotice_status() == 1;
                                mTvAttention.setVisibility(View.VISIBLE);
                                mLine2.setVisibility(View.VISIBLE);
                                mTvAttention.setText(following ? AppHelper.getString(R.string.live_already_attention) : AppHelper.getString(R.string.live_attention));
                            }
                            if (userInfo.getGender() != null) {
                                // Gender 0 selects the woman icon and any other non-null value the
                                // male icon. A null gender leaves the icon hidden.
                                mIvGender.setBackgroundResource(userInfo.getGender() == 0 ? R.drawable.live_woman220160125 : R.drawable.live_male220160125);
                                mIvGender.setVisibility(View.VISIBLE);
                            }
                            if (!TextUtils.isEmpty(userInfo.getCity())) {
                                Map<String, String> locationsNames = CurrentUser.getLocationNames(userInfo);
                                // Only the "city" entry of the resolved location names is shown.
                                mTvLocation.setText(AppHelper.getFormattedString(R.string.live_location2, locationsNames.get("city")));
                            } else {
                                mTvLocation.setText(R.string.live_location_not_set);
                            }
                            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                                mIvAvatar.setImageResource(R.drawable.live_default);
                            } else {
                                ImageHelper.loadLiveCover(context, mIvAvatar, VideoPathUtil.getSmallPicPath(userInfo.getAvatar()));
                            }
                            CrownUtils.setCrownVisible(mIvVIp, userInfo.getVip_status(), userInfo.getUser_type());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.logError("获取用户信息失败：" + throwable);
                            // Every error is logged, but only an IOException, taken as a network
                            // failure, shows a toast.
                            if (throwable instanceof IOException) {
                                ToastUtil.showResToast(R.string.live_network_error_check);
                            }
                        }
                    });
            return;
        }
        if (showAttention) {
            following = user.notice_status == 1;
            mTvAttention.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mTvAttention.setText(following ? AppHelper.getString(R.string.live_already_attention) : AppHelper.getString(R.string.live_attention));
        }
        if (user.gender != null) {
            mIvGender.setBackgroundResource(user.gender == 0 ? R.drawable.live_woman220160125 : R.drawable.live_male220160125);
            mIvGender.setVisibility(View.VISIBLE);
        }
        // An empty city leaves the layout's default location text, unlike the fetch path, which
        // sets a "not set" message.
        if (!TextUtils.isEmpty(user.city)) {
            // A throwaway entity is built only so getLocationNames, which takes a UserInfoEntity,
            // can resolve the names.
            UserInfoEntity uie = new UserInfoEntity();
            uie.setNation(user.nation);
            uie.setProvince(user.province);
            uie.setCity(user.city);
            Map<String, String> locationsNames = CurrentUser.getLocationNames(uie);
            mTvLocation.setText(AppHelper.getFormattedString(R.string.live_location2, locationsNames.get("city")));
        }
        CrownUtils.setCrownVisible(mIvVIp, user.vip_status, user.user_type);
    }

    private void follow() {
        // An RxJava subscriber is unsubscribed once it completes or errors. So this guard blocks
        // only a request still in flight, and a retry after a failure goes through.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        subscription = followService.follow(String.valueOf(userId))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            Logger.log(" ***** 关注失败 ***** " + (HttpException) throwable);
                        }
                        // Any error shows the failure toast; only HttpException is also logged.
                        ToastUtil.showToast(AppHelper.getString(R.string.live_living_follow_fir));
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // On success the label switches and following blocks further clicks. A
                        // SendCodeRecord event is posted, and the cached attention count goes up
                        // by one.
                        following = true;
                        mTvAttention.setText(AppHelper.getString(R.string.live_already_attention));
                        EventBus.getDefault().post(new SendCodeRecord(userId, true));
                        CurrentUser.setAttentionCount(CurrentUser.getAttentionCount() + 1);
                        ToastUtil.showToast(AppHelper.getString(R.string.live_living_follow_suc));
                    }
                });
    }

    public void show(View v) {
        if (popupWindow != null) {
            // Recorded for the report menu and BanPop, which both position on this view.
            anchorView = v;
            // Refetches only when there is no local user, no data yet, and the last fetch has
            // ended. For example, a fetch that errored, or one that dismiss cancelled before it
            // answered, is restarted; one still running is left alone.
            if (user == null && userInfo == null && infoSubscription != null && infoSubscription.isUnsubscribed()) {
                loadUserInfo();
            }
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    @OnClick({R.id.tv_attention, R.id.tv_ban, R.id.tv_report, R.id.tv_private_chat, R.id.tv_home_page})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention:
                // Only follows are sent; there is no unfollow path here.
                if (!following) {
                    follow();
                }
                break;
            case R.id.tv_ban:
                if (!banned)
                    new BanPop(context).show();
                break;
            case R.id.tv_report:
                // Uses anchorView, so it depends on show() having run first.
                reportDialog.show(anchorView);
                break;
            case R.id.tv_private_chat:
                Intent intent = new Intent(context, ChatActivity.class);
                // The chat screen receives the user id as a string under the "data" extra.
                intent.putExtra("data", String.valueOf(userId));
                context.startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.tv_home_page:
                int loginUserType = -1;
                if (user != null) {
                    loginUserType = user.user_type;
                } else if (userInfo != null) {
                    loginUserType = userInfo.getUser_type();
                } else {
                    break;
                }
                // One's own card opens the personal center; any other id opens that user's profile
                // page.
                if (CurrentUser.getLoginUid() == userId) {
                    CenterActivityV3.startCenterActivity(context);
                }
                else {
                    LiveUserInfoActivity.open(context, userId);
                }
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so it reads the card's anchorView, userId and nickname and writes back
     * banned and mTvBan.
     */
    class BanPop extends PopupWindow {

        @BindView(R.id.tv_determine)
        TextView mTvDetermine;
        @BindView(R.id.tv_close)
        TextView mTvClose;

        public BanPop(Context context) {
            super(context);
            View inflate = ViewUtil.inflateView(R.layout.live_pop_ban);
            setContentView(inflate);
            ButterKnife.bind(this, inflate);
            setBackgroundDrawable(new ColorDrawable(0x60000000));
            // Focusable so the confirmation gets input while shown over the card.
            setFocusable(true);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        public void show() {
            // Centers over the view the card was last shown on. anchorView is null if the card was
            // never shown.
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }

        @OnClick({R.id.tv_determine, R.id.tv_close})
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_determine:
                    // The ban is only announced as a KeyValuePair of id string and nickname on the
                    // EventBus. Locally the button is marked banned so it cannot reopen this
                    // popup.
                    EventBus.getDefault().post(new KeyValuePair(String.valueOf(userId), nickname));
                    banned = true;
                    mTvBan.setText(R.string.live_baned);
                    dismiss();
                    break;
                case R.id.tv_close:
                    dismiss();
                    break;
            }
        }
    }

}
