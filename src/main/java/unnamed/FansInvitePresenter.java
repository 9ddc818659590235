/*
 * Drives a screen that invites fans to a group and shares an invitation link. readArguments stores
 * the group argument, name and image from the intent. refresh then chains loadMemberUids,
 * loadConversationsExcluding, fetchUsers and showUsers to list recent private-chat users outside
 * the group's member uids, and showUsers starts the paged fan list with loadPage(-1). loadMore
 * continues paging from lastAttentionTime, guarded by the loading and noMore flags. toggleSelect
 * keeps selectedUsers in step with each item's isCheck, invite sends the chosen uids, and share
 * creates a link and hands it to the chosen ShareSDK platform.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import rx.functions.Action1;

public class FansInvitePresenter {

    private PlaylistView listener;

    /**
     * Holds the value of the "data" extra, which is passed as the group argument to every
     * LowGroupApi call; -1 means the extra was absent.
     */
    private int                  type;               //用于区分请求哪种群列表的uid
    private LowGroupApi groupRepository;
    private UserInfoApi userRepository;
    private Platform  platform;

    /**
     * Created lazily by toggleSelect and read by invite.
     */
    private ArrayList<AttentionFanItem> selectedUsers;
    /**
     * True while a page request is in flight; loadMore returns early while it is set.
     */
    private boolean                      loading;
    /**
     * Set when a page comes back empty or with fewer than 20 items; loadMore then does nothing
     * until a full page clears it.
     */
    private boolean                      noMore;
    /**
     * Holds the attention_time of the last item of the latest page, which is the cursor loadMore
     * sends for the next page.
     */
    private long                         lastAttentionTime;

    private String groupName;
    private String imageUrl;


    /**
     * Must run before the other methods, since it creates the API objects they use.
     */
    public void attach(PlaylistView listener) {
        this.listener = listener;
        groupRepository = new LowGroupApi();
        userRepository = new UserInfoApi();
    }

    public void release() {
        this.listener = null;
    }


    /**
     * The extras "data", "data2" and "data3" carry the group argument, group name and image path;
     * a missing group argument finishes the screen immediately.
     */
    public void readArguments(Intent getIntent) {
        type = getIntent.getIntExtra("data", -1);
        groupName = getIntent.getStringExtra("data2");
        imageUrl = getIntent.getStringExtra("data3");

        if (type == -1) {
            listener.finish();
        }
    }


    /**
     * Requests fans not yet in the group, starting after attentionTime; -1 asks for the first
     * page. The callbacks do nothing once release() has cleared the listener, and loading is reset
     * only while the listener is present.
     */
    public void loadPage(final long attentionTime) {
        loading = true;
        groupRepository.getFansNotInGroup(type, attentionTime).compose(RxSchedulers.applySchedulers()).subscribe(new Action1<List<AttentionFanItem>>() {
            @Override
            public void call(List<AttentionFanItem> result) {
                if (listener != null) {
                    listener.dismissLoading();
                    if (result != null) {
                        // An empty page ends paging and shows the no-more footer, while a null
                        // result just clears the loading state.
                        if (result.size() == 0) {
                            noMore = true;
                            listener.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                        } else {
                            // On the first page, a placeholder item with uid -1 is put at index 0
                            // as the header.
                            if (attentionTime == -1) {
                                AttentionFanItem headItem = new AttentionFanItem();
                                //uid 为 -1 的头部占位项
                                headItem.uid = -1;
                                result.add(0, headItem);
                            }
                            listener.addFans(result);
                            // The size check counts the header: on the first page, 19 fans plus
                            // the header make 20, so noMore stays false and loadMore may request
                            // more.
                            if (result.size() < Integer.valueOf("20")) {
                                noMore = true;
                                listener.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                            } else {
                                noMore = false;
                                listener.setFooterText(AppHelper.getString(R.string.live_load_done));
                            }
                            // The cursor comes from the last item, which is always a real fan,
                            // because the header only goes in at index 0 of a non-empty page.
                            lastAttentionTime = result.get(result.size() - 1).attention_time;
                        }
                        listener.finishRefresh();
                        listener.showFooter();
                    }
                    loading = false;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                if (listener != null) {
                    listener.dismissLoading();
                    Logger.info("请求粉丝列表失败:" + o);
                    if (o instanceof IOException) {
                        listener.showToast(R.string.live_network_error_check);
                    }
                    // A failed first page ends the pull-to-refresh as failed; a failed later page
                    // shows the error text in the footer instead.
                    if (attentionTime == -1) {
                        listener.finishRefreshFailed();
                    } else {
                        listener.setFooterText(AppHelper.getString(R.string.live_loading_error_check));
                    }
                    loading = false;
                }
            }
        });
    }


    /**
     * Starts over from the member list rather than the fan page, so the conversation users are
     * rebuilt before loadPage(-1) runs.
     */
    public void refresh() {
        loadMemberUids();
    }


    /**
     * Does nothing after the last page or while a request is running, which prevents two requests
     * for the same cursor.
     */
    public void loadMore() {
        if (noMore) {
            return;
        }
        if (loading) {  //当还在加载时，不再执行加载方法
            return;
        }
        listener.setFooterText(AppHelper.getString(R.string.loading));
        loadPage(lastAttentionTime);
    }


    /**
     * 获取某个 群的 成员uid列表
     */
    private void loadMemberUids() {
        // The raw Action1 callbacks cast their argument: the result to MemberUidList and the error
        // to Throwable.
        groupRepository.getMemberUids(type).compose(RxSchedulers.applySchedulers()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                MemberUidList result = (MemberUidList) o;
                if (listener != null && result != null) {
                    // The member uids become the exclusion list for the conversation scan.
                    loadConversationsExcluding(result.memberUids);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable t = (Throwable) o;
                if (listener != null) {
                    listener.dismissLoading();
                    Logger.info("请求群成员uid列表失败:" + t);
                    if (t instanceof IOException) {
                        listener.showToast(R.string.live_network_error_check);
                    }
                    listener.finishRefreshFailed();
                }
            }
        });
    }


    /**
     * 同时获取过条会话 排除 本班级群成员
     *
     * @param lowGroupUids
     */
    private void loadConversationsExcluding(final List<Integer> lowGroupUids) {
        // Reads every local conversation on a background thread, skipping admin peers, group and
        // system types, and empty or non-digit peers. For a peer not in lowGroupUids, a cached
        // user is collected or the uid is queued for lookup. Every remaining digit peer, member or
        // not, is still added to sessions so its last message time can be found later. The comma
        // list and both lists are then handed to fetchUsers on the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                long count = TIMManager.getInstance().getConversationCount();
                final List<Long> needQueryUids = new ArrayList<>();
                final List<UserInfoEntity> conversationResult = new ArrayList<>();
                final List<MessageSessionItem> sessions = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    MessageSessionItem session = new MessageSessionItem();
                    TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
                    String peer = conversation.getPeer();
                    if ("liveadmin".equals(peer) || "liveadminDev".equals(peer))
                        continue;
                    //群
                    if (conversation.getType() == TIMConversationType.Group)
                        continue;
                    if (!TextUtils.isEmpty(peer) && conversation.getType() == TIMConversationType.System)
                        continue;
                    if (TextUtils.isEmpty(peer))
                        continue;
                    if (!peer.matches("[0-9]+")) continue;

                    List<TIMMessage> msgs = conversation.getLastMsgs(1);
                    if (msgs != null && msgs.size() > 0) {
                        long timestamp = msgs.get(0).timestamp();
                        // Seconds from the SDK become milliseconds, so 1234 becomes 1234000; with
                        // no message, the timestamp keeps its default.
                        session.timestamp = timestamp * 1000;
                    }
                    long longPeer = Long.valueOf(peer);
                    if (!containsUid(lowGroupUids, longPeer)) {
                        UserInfoEntity userInfoEntity = UserInfoCache.getUserInfo(longPeer);
                        if (userInfoEntity != null) {
                            conversationResult.add(userInfoEntity);
                        } else {
                            needQueryUids.add(longPeer);
                        }
                    }
                    session.peer = peer;
                    sessions.add(session);
                }
                needQueryUids.removeAll(lowGroupUids);
                //查询网络
                StringBuilder modeUids = new StringBuilder();
                for (Long _uid : needQueryUids) {
                    // The join leaves a trailing comma, so uids 12 and 34 give "12,34,".
                    modeUids.append(_uid).append(",");
                }

                AppHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            fetchUsers(modeUids.toString(), sessions, conversationResult);
                        }
                    }
                });
            }
        });
    }


    /**
     * Turns users into unchecked AttentionFanItems, copying profile fields and the last chat time
     * looked up by uid; users with a non-zero is_admin are left out. The list is ordered by
     * AttentionFanItem's natural ordering and replaces the view's fans. Only then is the first fan
     * page requested, so the fans follow the chat users.
     */
    private void showUsers(List<MessageSessionItem> sessions, List<UserInfoEntity> userDatas) { //对内分享会话 用户信息
        List<AttentionFanItem> data = new ArrayList<>();
        for (UserInfoEntity user : userDatas) {
            AttentionFanItem songsInfo = new AttentionFanItem();
            songsInfo.uid = user.getUid();
            songsInfo.user_type = user.getUser_type();
            songsInfo.vip_status = user.getVip_status();
            songsInfo.nickname = user.getNickname();
            songsInfo.avatar = user.getAvatar();
            songsInfo.had_superstudent_qualify = user.getHad_superstudent_qualify();
            songsInfo.isCheck = false;
            long timestamp = findTimestamp(sessions, String.valueOf(user.getUid()));
            songsInfo.timestamp = timestamp;
            if (user.getIs_admin() != 0) {
                continue;
            }
            data.add(songsInfo);
        }
        Collections.sort(data);
        if (listener != null) {
            listener.clearFans();
            listener.addFans(data);

            loadPage(-1L);
        }
    }

    /**
     * Returns the timestamp of the first session whose peer equals the uid text, or -1 when the
     * list or uid is empty or nothing matches.
     */
    private long findTimestamp(List<MessageSessionItem> sessions, String _uid) {
        if (sessions == null || sessions.size() == 0)
            return -1L;
        if (TextUtils.isEmpty(_uid))
            return -1L;
        for (MessageSessionItem item : sessions) {
            if (_uid.equals(item.peer))
                return item.timestamp;
        }
        return -1L;
    }

    /**
     * Compares each non-null Integer with the long by numeric value, so uid 7 in the list matches
     * peer 7.
     */
    private boolean containsUid(List<Integer> lowGroupUids, long longPeer) {
        boolean has = false;
        for (Integer _uid : lowGroupUids) {
            if (_uid != null && _uid == longPeer) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Skips the network when no uid needs a lookup. Fetched users are saved to UserInfoCache and
     * joined with the cached ones before showUsers runs. On failure, showUsers is skipped and only
     * loadPage(-1) runs. The request is tied to the view's lifecycle.
     */
    public void fetchUsers(final String uids, final List<MessageSessionItem> sessions, final List<UserInfoEntity> userDatas) {
        if (TextUtils.isEmpty(uids)) {
            showUsers(sessions, userDatas);
            return;
        }
        //查询用户信息
        userRepository.getUsersBatch(uids).compose(RxSchedulers.applySchedulers()).compose(listener.bindUntilDestroy()).subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<UserInfoEntity> userInfoEntities) {
                UserInfoCache.saveUserInfos(userInfoEntities);
                if (userInfoEntities != null && userDatas != null) {
                    // Cached users are appended after the fetched ones, and showUsers sorts the
                    // combined list afterwards.
                    userInfoEntities.addAll(userDatas);
                }
                showUsers(sessions, userInfoEntities);

            }

            @Override
            public void onError(Throwable e) {
                //查询网络异常
                loadPage(-1L);
            }
        });
    }


    /**
     * The selection list is created on first use. setInviteButtonVisible is passed whether anything is
     * selected.
     */
    public void toggleSelect(final AttentionFanItem data) {
        if (selectedUsers == null) {
            selectedUsers = new ArrayList<>();
        }
        // Flipping isCheck first decides which branch runs, so the item's flag and its membership
        // in selectedUsers stay in step.
        data.isCheck = !data.isCheck;
        if (data.isCheck) {
            selectedUsers.add(data);
        } else {
            if (selectedUsers.contains(data)) {
                selectedUsers.remove(data);
            }
        }

        if (selectedUsers.size() > 0) {
            listener.setInviteButtonVisible(true);
        } else {
            listener.setInviteButtonVisible(false);
        }

        // refreshFans redraws the list so the changed check mark shows.
        listener.refreshFans();
    }


    /**
     * Collapses duplicates in selectedUsers, as the item's equals and hashCode define them,
     * through a HashSet, which can reorder the list. The uids are joined with commas and the
     * trailing comma is trimmed, so 5 and 9 give "5,9". Success shows the invite-sent toast and
     * finishes the screen; failure dismisses the loading and shows a toast only for network
     * IOExceptions.
     */
    public void invite() {
        Set<AttentionFanItem> set = new HashSet<>();
        set.addAll(selectedUsers);
        selectedUsers.clear();
        selectedUsers.addAll(set);

        if (selectedUsers != null && selectedUsers.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedUsers.size(); i++) {
                builder.append(selectedUsers.get(i).uid + ",");
            }
            String uids = builder.substring(0, builder.length() - 1);

            listener.showDefaultLoading(true);
            groupRepository.inviteJoin(
                    type, uids)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void o) {
                            if (listener != null) {
                                listener.dismissLoading();
                                listener.showToast(R.string.live_invite_sent);
                                listener.finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable o) {
                            if (listener != null) {
                                listener.dismissLoading();
                                Logger.info("邀请失败:" + o);
                                if (o instanceof IOException) {
                                    listener.showToast(R.string.live_network_error_check);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * First asks the server to create a link for the group and appends the returned path to the
     * resource base url. The share carries a title with the group name, the small version of the
     * group image and a text with the current user's nickname. The clicked view's id picks the
     * platform: WeChat also gets the webpage type and the same url, while QQ uses the title url.
     */
    public void share(final View view) {
        listener.showDefaultLoading(true);
        //创建链接
        groupRepository.createStaticGroup(type).compose(RxSchedulers.applySchedulers()).subscribe(new Action1<String>() {
            @Override
            public void call(String relativeImageUrl) {
                //分享
                final Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setTitle(AppHelper.getFormattedString(R.string.live_invite_you_join_low_group,
                        groupName));
                shareParams.setTitleUrl(ServerConfig.config.resBaseUrl + relativeImageUrl);
                shareParams.setImageUrl(VideoPathUtil.getSmallPicPath(imageUrl));
                shareParams.setText(AppHelper.getFormattedString(R.string.live_invite_you_to_study, CurrentUser.getNickname()));
                switch (view.getId()) {
                    case R.id.ll_wechat:        //微信
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        shareParams.setUrl(ServerConfig.config.resBaseUrl + relativeImageUrl);
                        break;
                    case R.id.ll_qq:            //QQ
                        platform = ShareSDK.getPlatform(QQ.NAME);
                        break;
                }
                if (platform != null) {
                    // All three outcomes re-enable the clicked view and dismiss the loading; only
                    // success shows the invite-sent toast, and errors are also reported through
                    // AppHelper.reportError.
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Logger.info("分享成功");
                            view.setEnabled(true);
                            ToastUtil.showResToast(R.string.live_invite_sent);
                            if (listener != null) {
                                listener.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Logger.info("分享出错:" + throwable.toString());
                            view.setEnabled(true);
                            if (listener != null) {
                                listener.dismissLoading();
                            }
                            AppHelper.reportError("sharesdk_error", throwable.toString());
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Logger.info("取消分享");
                            view.setEnabled(true);
                            if (listener != null) {
                                listener.dismissLoading();
                            }
                        }
                    });
                    platform.share(shareParams);
                    Logger.info("执行分享");
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable o) {
                // A failure to create the link dismisses the loading, and a toast appears only for
                // network IOExceptions.
                if (listener != null) {
                    listener.dismissLoading();
                    Logger.info("获取html失败：" + o);
                    if (o instanceof IOException) {
                        listener.showToast(R.string.live_network_error_check);
                    }
                }
            }
        });
    }
}
