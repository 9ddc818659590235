package unnamed;

import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The current user's IM groups, held for the whole process: the super-student groups (GroupBO,
 * keyed by group_id, which is also the IM group id) and the low groups (GroupInfo, keyed by the
 * int group_id or by tim_group_id). The lists are filled from the server by the session list and
 * reloaded group by group when a group changes; clear() empties them at logout.
 */
public class ContactStore {

    private static final ContactStore instance = new ContactStore();

    private List<GroupBO> groups = new ArrayList<>();
    private List<GroupInfo> lowGroups = new ArrayList<>();

    public interface Callback {
        void onLoaded();
    }

    public static ContactStore getInstance() {
        return instance;
    }

    public synchronized List<GroupBO> getGroups() {
        return groups;
    }

    public synchronized List<GroupInfo> getLowGroups() {
        return lowGroups;
    }

    public synchronized void saveGroups(List<GroupBO> list) {
        groups = list == null ? new ArrayList<GroupBO>() : new ArrayList<>(list);
    }

    public synchronized void saveLowGroups(List<GroupInfo> list) {
        lowGroups = list == null ? new ArrayList<GroupInfo>() : new ArrayList<>(list);
    }

    /** Puts group in place of the held one with its id, or adds it. */
    public synchronized void saveGroup(GroupBO group) {
        List<GroupBO> list = new ArrayList<>(groups);
        GroupBO old = getGroup(group.group_id);
        if (old != null) {
            list.set(list.indexOf(old), group);
        } else {
            list.add(group);
        }
        groups = list;
    }

    private synchronized void saveLowGroup(GroupInfo group) {
        List<GroupInfo> list = new ArrayList<>(lowGroups);
        GroupInfo old = findGroupInfo(group.group_id);
        if (old != null) {
            list.set(list.indexOf(old), group);
        } else {
            list.add(group);
        }
        lowGroups = list;
    }

    /** The super group with this id, or null. */
    public synchronized GroupBO getGroup(String groupId) {
        for (GroupBO group : groups) {
            if (group.group_id != null && group.group_id.equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /** The low group with this IM group id, or null. */
    public synchronized GroupInfo getLowGroup(String timGroupId) {
        for (GroupInfo group : lowGroups) {
            if (group.tim_group_id != null && group.tim_group_id.equals(timGroupId)) {
                return group;
            }
        }
        return null;
    }

    /** The low group with this server id, or null. */
    public synchronized GroupInfo findGroupInfo(int groupId) {
        for (GroupInfo group : lowGroups) {
            if (group.group_id == groupId) {
                return group;
            }
        }
        return null;
    }

    /** A group tip renamed the IM group groupId: the held group of either kind takes the name. */
    public synchronized void updateGroupName(String groupId, String name) {
        GroupBO group = getGroup(groupId);
        if (group != null) {
            group.name = name;
        }
        GroupInfo lowGroup = getLowGroup(groupId);
        if (lowGroup != null) {
            lowGroup.group_name = name;
        }
    }

    public synchronized void updateGroupNotice(String groupId, String notice) {
        GroupBO group = getGroup(groupId);
        if (group != null) {
            group.notification = notice;
        }
        GroupInfo lowGroup = getLowGroup(groupId);
        if (lowGroup != null) {
            lowGroup.notification = notice;
        }
    }

    /**
     * Reads the super group groupId from the server into the store, then calls callback (may be
     * null) on the main thread, also when the request fails.
     */
    public void loadGroup(String groupId, final Callback callback) {
        new GroupApi().getGroupInfo(groupId)
                .compose(RxSchedulers.<GroupBO>applySchedulers())
                .subscribe(new Action1<GroupBO>() {
                    @Override
                    public void call(GroupBO group) {
                        if (group != null) {
                            saveGroup(group);
                        }
                        onLoaded(callback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        AppLog.logError("loadGroup: %s", e);
                        onLoaded(callback);
                    }
                });
    }

    /** Same as loadGroup for the low group with the server id groupId. */
    public void reloadGroup(String groupId, final Callback callback) {
        new LowGroupApi().getGroupInfo(groupId)
                .compose(RxSchedulers.<GroupInfo>applySchedulers())
                .subscribe(new Action1<GroupInfo>() {
                    @Override
                    public void call(GroupInfo group) {
                        if (group != null) {
                            saveLowGroup(group);
                        }
                        onLoaded(callback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        AppLog.logError("reloadGroup: %s", e);
                        onLoaded(callback);
                    }
                });
    }

    /** Loads the super group and its latest messages before its chat is opened. */
    public void loadConversation(final String groupId, final Callback callback) {
        loadGroup(groupId, new Callback() {
            @Override
            public void onLoaded() {
                TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                        .getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
                            @Override
                            public void onError(int code, String desc) {
                                ContactStore.onLoaded(callback);
                            }

                            @Override
                            public void onSuccess(List<TIMMessage> messages) {
                                ContactStore.onLoaded(callback);
                            }
                        });
            }
        });
    }

    /** Reads both group lists from the server again, after a group was created. */
    public void refreshGroups() {
        new LowGroupApi().getGroupList()
                .compose(RxSchedulers.<List<GroupInfo>>applySchedulers())
                .subscribe(new Action1<List<GroupInfo>>() {
                    @Override
                    public void call(List<GroupInfo> list) {
                        saveLowGroups(list);
                    }
                }, logError("refreshGroups"));
        new GroupApi().getGroupList(CurrentUser.getLoginUid())
                .compose(RxSchedulers.<List<GroupBO>>applySchedulers())
                .subscribe(new Action1<List<GroupBO>>() {
                    @Override
                    public void call(List<GroupBO> list) {
                        saveGroups(list);
                    }
                }, logError("refreshGroups"));
    }

    /** Reads the profile of uid (a group's teacher or a new student) into UserInfoCache again. */
    public void refreshUser(long uid) {
        new UserInfoApi().getSimpleUser(uid)
                .compose(RxSchedulers.<UserInfoEntity>applySchedulers())
                .subscribe(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity user) {
                        UserInfoCache.saveUserInfo(user);
                    }
                }, logError("refreshUser"));
    }

    public synchronized void clear() {
        groups = new ArrayList<>();
        lowGroups = new ArrayList<>();
    }

    private static void onLoaded(Callback callback) {
        if (callback != null) {
            callback.onLoaded();
        }
    }

    private static Action1<Throwable> logError(final String what) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                AppLog.logError("%s: %s", what, e);
            }
        };
    }
}
