/*
 * Builds the session list shown by a SpanListView from three sources: private chats read from the
 * IM SDK's local conversations, plus groups and low groups taken from ContactStore or fetched from
 * their APIs. init must run first, since it stores the view and creates the three API objects the
 * load methods use. Scanning runs on AsyncTask's background executor, and each result is handed
 * back through AppHelper.post, where the listener is checked for null so that release() stops
 * later deliveries. Private chats pass through resolveUsers, loadUserInfos and fillUserInfo, which
 * attach user records, drop admins and then call setSessions.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.lib.async.AsyncTask;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表 逻辑处理
 */

public class ConversationListPresenter {
    /**
     * The view that receives results; it is null after release(), and every posted delivery checks
     * it before use.
     */
    private SpanListView                      listener;
    private UserInfoApi userRepository;
    private GroupApi        groupListRepository;
    private LowGroupApi         groupRepository;

    /**
     * Must be called before any load method, because the API fields used there are only created
     * here.
     */
    public void init(SpanListView listener) {
        this.listener = listener;
        groupListRepository = new GroupApi();
        groupRepository = new LowGroupApi();
        userRepository = new UserInfoApi();
    }


    /**
     * Scans every local conversation by index on a background thread and keeps only non-group,
     * non-system chats whose peer is a digit-only id with at least one message. Each kept item
     * gets type 1, the peer and the last message time. An empty result goes straight to
     * setSessions; otherwise the list continues into resolveUsers on the same background thread.
     */
    public void loadConversations() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<MessageSessionItem> sessions = new ArrayList<>();
                long count = 0;

                try {
                    count = TIMManager.getInstance().getConversationCount();
                    for (int i = 0; i < count; i++) {
                        MessageSessionItem session = new MessageSessionItem();
                        session.type = 1;
                        TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(i);
                        String peer = conversation.getPeer();
                        // Peers named liveadmin or liveadminDev are skipped before any type check.
                        if ("liveadmin".equals(peer) || "liveadminDev".equals(peer))
                            continue;
                        //群
                        if (conversation.getType() == TIMConversationType.Group)
                            continue;
                        if (!TextUtils.isEmpty(peer) && conversation.getType() == TIMConversationType.System)
                            continue;
                        if (TextUtils.isEmpty(peer))
                            continue;
                        // The digit-only test lets resolveUsers parse the peer as a long and use
                        // it as a uid.
                        if (!peer.matches("[0-9]+")) continue;
                        List<TIMMessage> msgs = conversation.getLastMsgs(1);
                        // A conversation with no stored message is left out entirely rather than
                        // shown without a time.
                        if (msgs == null || msgs.size() <= 0)
                            continue;
                        long timestamp = msgs.get(0).timestamp();
                        Logger.debug(" 内分享 消息时间 = " + timestamp + " uid = " + peer);
                        // The SDK time is in seconds; multiplying by 1000 gives milliseconds, so
                        // 1234 becomes 1234000.
                        session.timestamp = timestamp * 1000L;
                        session.peer = peer;
                        session.isGroup = false;
                        session.isLowGroup = false;
                        sessions.add(session);
                    }
                } catch (Exception e) {
                    Logger.debug(" getPeer() *** e = " + e);
                } finally {
                    // With no sessions there is nothing to resolve, so the empty list is posted
                    // directly to the main thread.
                    if (sessions.size() == 0) {
                        AppHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.setSessions(sessions);
                                }
                            }
                        });
                    } else {
                        resolveUsers(sessions);
                    }
                }
            }
        });
    }

    /**
     * Uses the group list cached in ContactStore when it is non-empty; otherwise it fetches the
     * list for the logged-in uid, caches it and then builds the sessions. The fetch is tied to the
     * view's lifecycle through bindUntilDestroy.
     */
    public void loadGroups() {
        final List<GroupBO> groups = ContactStore.getInstance().getGroups();
        if (groups != null && groups.size() > 0)
            loadGroupConversations(groups);
        else {
            groupListRepository.getGroupList(CurrentUser.getLoginUid())
                    .compose(RxSchedulers.applySchedulers())
                    .compose(listener.bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<GroupBO>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override

                        public void onNext(List<GroupBO> groups) {
                            ContactStore.getInstance().saveGroups(groups);
                            loadGroupConversations(groups);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug(" getGroupPeer() *** e = " + e);
                        }
                    });
        }
    }

    /**
     * Follows the same pattern as loadGroups for low groups: the ContactStore cache first, then a
     * fetch whose result is saved before conversion. Results go to appendSessions rather than
     * setSessions.
     */
    public void loadLowGroups() {
        final List<GroupInfo> groups = ContactStore.getInstance().getLowGroups();
        if (groups != null && groups.size() > 0)
            loadLowGroupConversations(groups);
        else {
            groupRepository.getGroupList().compose(
                    RxSchedulers.applySchedulers()).compose(listener.bindUntilDestroy()).subscribe(new SimpleSubscriber<List<GroupInfo>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(List<GroupInfo> groups) {
                    ContactStore.getInstance().saveLowGroups(groups);
                    loadLowGroupConversations(groups);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.debug(" *&* e = " + e);
                }
            });
        }
    }

    //加载分组会话
    private void loadGroupConversations(final List<GroupBO> groups) {
        // A null or empty list produces no background work and no listener call.
        if (groups == null || groups.size() == 0)
            return;

        // Creates one session per group whose is_expired is 0 and is_seesion_delete is 0; the
        // group id serves as both groupId and peer, and the GroupBO is attached. The last message
        // time is read only for non-expired groups that the SDK returns a conversation for;
        // otherwise timestamp keeps its default.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<MessageSessionItem> sessions = new ArrayList<>();
                try {
                    for (int i = 0; i < groups.size(); i++) {
                        GroupBO data = groups.get(i);
                        String groupId = data.group_id;
                        MessageSessionItem session = new MessageSessionItem();
                        session.type = 1;
                        session.groupId = groupId;
                        session.peer = groupId;
                        session.isGroup = true;
                        session.isLowGroup = false;
                        session.groupBO = data;
                        TIMConversation conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.Group,
                                groupId);
                        if (conversation != null && data != null &&
                                data.is_expired == 0) {
                            List<TIMMessage> msgs = conversation.getLastMsgs(1);
                            if (msgs != null && msgs.size() > 0) {
                                long timestamp = msgs.get(0).timestamp();
                                session.timestamp = timestamp * 1000L;
                            }
                        }
                        if (data != null && data.is_expired == 0 && data.is_seesion_delete == 0) {
                            sessions.add(session);
                        }
                    }
                } catch (Exception e) {
                    Logger.debug(" getPeer() *** e = " + e);
                } finally {
                    // Posted from finally, so even after an exception the listener receives the
                    // partial list through setSessions, replacing what it held.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.setSessions(sessions);
                            }
                        }
                    });
                }
            }
        });
    }


    //加载小班会话
    private void loadLowGroupConversations(final List<GroupInfo> groups) {
        if (groups == null || groups.size() == 0)
            return;

        // Mirrors loadGroupConversations for GroupInfo: tim_group_id supplies the ids, isLowGroup
        // is true, and a session is kept only when is_joined is 1, is_dismissed is 0 and
        // is_seesion_delete is 0.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<MessageSessionItem> sessions = new ArrayList<>();
                try {
                    for (int i = 0; i < groups.size(); i++) {
                        GroupInfo data = groups.get(i);
                        String groupId = data.tim_group_id;
                        MessageSessionItem session = new MessageSessionItem();
                        session.type = 1;
                        session.groupId = groupId;
                        session.peer = groupId;
                        session.isGroup = true;
                        session.isLowGroup = true;
                        session.lowGroupItemBO = data;
                        TIMConversation conversation = TIMManager.getInstance().getConversation(
                                TIMConversationType.Group,
                                groupId);
                        if (conversation != null && data != null &&
                                data.is_joined == 1 && data.is_dismissed == 0) {
                            List<TIMMessage> msgs = conversation.getLastMsgs(1);
                            if (msgs != null && msgs.size() > 0) {
                                long timestamp = msgs.get(0).timestamp();
                                session.timestamp = timestamp * 1000L;
                            }
                        }
                        if (data != null && data.is_joined == 1 && data.is_dismissed == 0
                                && data.is_seesion_delete == 0) {
                            sessions.add(session);
                        }
                    }
                } catch (Exception e) {
                    Logger.debug(" getPeer() *** e = " + e);
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // appendSessions adds to what the view already shows instead of
                                // replacing it.
                                listener.appendSessions(sessions);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 从缓存填充用户信息，移除管理员会话，缺少的 uid 再查询
     *
     * @param sessions
     */
    private void resolveUsers(List<MessageSessionItem> sessions) {
        // Each non-empty peer goes one of three ways: a cached non-admin user is attached now, a
        // cached admin is collected for removal, and a cache miss is joined into a comma list such
        // as "12,34," for the batch lookup.
        List<MessageSessionItem> tempList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        try {
            for (MessageSessionItem MessageSessionItem : sessions) {
                if (!TextUtils.isEmpty(MessageSessionItem.peer)) {
                    UserInfoEntity userInfo = null;
                    // Only digit peers are looked up, so a non-digit peer leaves userInfo null and
                    // ends up in the query string.
                    if (MessageSessionItem.peer.matches("[0-9]+"))
                        userInfo = UserInfoCache.getUserInfo(Long.parseLong(MessageSessionItem.peer));
                    if (userInfo != null) {
                        if (userInfo.getIs_admin() == 0) {
                            MessageSessionItem.userInfoEntity = userInfo;
                        } else {
                            tempList.add(MessageSessionItem);
                        }
                    } else {
                        builder.append(MessageSessionItem.peer).append(",");
                    }
                }
            }
            // Removal happens after the loop so the list is not changed while it is being
            // iterated.
            sessions.removeAll(tempList);
            // An empty builder makes loadUserInfos post the sessions without a network call.
            loadUserInfos(builder.toString(), sessions);
        } catch (Exception e) {
            Logger.debug(" getUids() *** e = " + e);
        }
    }

    /**
     * 获取用户信息
     *
     * @param uids
     * @param sessions
     */
    public void loadUserInfos(String uids, final List<MessageSessionItem> sessions) {
        // With nothing to query, the sessions are already complete and are posted unchanged.
        if (TextUtils.isEmpty(uids)) {
            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.setSessions(sessions);
                    }
                }
            });
            return;
        }

        // On error the failure is logged and the sessions are posted without the missing users.
        userRepository.getUsersBatch(uids)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(List<UserInfoEntity> userInfoEntities) {
                        // A successful lookup reaches the same fillUserInfo path as a failure, so
                        // setSessions is called in both cases.
                        fillUserInfo(sessions, userInfoEntities);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug(" getUsersInfos() *** e = " + e);
                        fillUserInfo(sessions, new ArrayList<UserInfoEntity>());
                    }
                });
    }

    /**
     * 填充 用户模型
     */
    private void fillUserInfo(final List<MessageSessionItem> sessions, List<UserInfoEntity> result) {
        // Matches each returned user to a session by comparing the uid's decimal text with the
        // peer, so uid 34 matches peer "34"; a session without a match keeps any user attached
        // earlier from the cache. Sessions whose attached user has is_admin equal to 1 are then
        // dropped, and the rest are posted to setSessions.
        try {
            for (MessageSessionItem session : sessions) {
                for (UserInfoEntity user : result) {
                    if (String.valueOf(user.getUid() + "").equals(session.peer)) {
                        session.userInfoEntity = user;
                    }
                }
            }

            //遍历列表，移除管理员
            List<MessageSessionItem> tempList = new ArrayList<>();
            for (MessageSessionItem temp : sessions) {
                if (temp.userInfoEntity != null && temp.userInfoEntity.getIs_admin() == 1) {
                    tempList.add(temp);
                    Logger.debug(" **** 移除小助手 ****  ");
                }
            }
            // Removal happens only after the scan so the loop is not disturbed.
            sessions.removeAll(tempList);

            AppHelper.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.setSessions(sessions);
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Clears the view reference; callbacks and posted runnables that arrive later then skip their
     * listener calls.
     */
    public void release() {
        listener = null;
    }
}
