/*
 * Filters the conversation list of a HistoryListView against the view's query on a background task
 * and returns a sorted result. Matches come from two sources. The first is existing type-1 session
 * items whose group name, low-group name or user nickname contains the query. The second is groups
 * and low groups held by ContactStore, which are wrapped in new session items marked deleted. Both
 * go into one insertion-ordered set, which is sorted and posted back to the view via
 * AppHelper.post. attachView must come before search, and detachView drops the view and removes
 * the search task.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 会话消息查询presenter
 **/
public class ConversationSearchPresenter {
    /**
     * 消息列表view
     */
    private HistoryListView view;
    /**
     * Created on the first non-empty search and reused after that. It reads the query from the
     * view when it runs, not when it was built, so a queued task filters with whatever text the
     * view holds at run time.
     */
    private Runnable searchTask;

    /**
     * 查询
     */
    public void search() {
        if (view != null) {
            // An empty query clears the list at once and no search is run. contains("") is
            // always true, so every named item would otherwise match and refill the list.
            if (TextUtils.isEmpty(view.getQuery())) {
                view.setHistory(null);
                return;
            }

            if (searchTask == null) {
                searchTask = new Runnable() {
                    @Override public void run() {
                        // Any Throwable from filtering is reported through AppHelper.post, and
                        // that search then leaves the view's list unchanged.
                        try {
                            // search...
                            filterHistory();
                        } catch (final Throwable e) {
                            AppHelper.post(new Runnable() {
                                @Override public void run() {
                                    reportSearchError("搜索IM消息出现异常", e);
                                }
                            });
                        }
                    }

                    // Matching uses String.contains, so it is case-sensitive and finds substrings
                    // anywhere: the query "ab" matches "xaby" but not "AB". A null or empty name
                    // never matches.
                    private void filterHistory() {
                        if (view != null) {
                            String text = view.getQuery();
                            LinkedHashSet<MessageSessionItem> linkedHashSet = new LinkedHashSet<>();
                            ArrayList<MessageSessionItem> history = view.getHistory();

                            for (int i = 0; i < history.size(); ++i) {
                                MessageSessionItem item = history.get(i);
                                // Only session items of type 1 are considered. The group flags
                                // choose which name field is tested, and a low group is checked
                                // before the ordinary group branch.
                                if (item != null && item.type == 1) {
                                    if (item.isGroup) {
                                        if (item.isLowGroup) {
                                            GroupInfo lowGroupItemBO = item.lowGroupItemBO;
                                            if (lowGroupItemBO != null
                                                    && !TextUtils.isEmpty(lowGroupItemBO.group_name) && lowGroupItemBO.group_name.contains(text)) {
                                                linkedHashSet.add(item);
                                            }
                                        } else {
                                            GroupBO groupBO = item.groupBO;
                                            if (groupBO != null
                                                    && !TextUtils.isEmpty(groupBO.name) && groupBO.name.contains(text)) {
                                                linkedHashSet.add(item);
                                            }
                                        }
                                    } else {
                                        UserInfoEntity userInfoEntity = item.userInfoEntity;
                                        if (userInfoEntity != null
                                                && !TextUtils.isEmpty(userInfoEntity.getNickname())
                                                && userInfoEntity.getNickname().contains(text)) {
                                            linkedHashSet.add(item);
                                        }
                                    }
                                }
                            }

                            List<GroupBO> groups = new ArrayList<>();
                            // If ContactStore has no groups, the empty list created above stays in
                            // place and the loop adds nothing.
                            if (ContactStore.getInstance().getGroups() != null) {
                                groups = ContactStore.getInstance().getGroups();
                            }
                            if (groups != null) {
                                for (int i = 0; i < groups.size(); ++i) {
                                    GroupBO groupBO = groups.get(i);
                                    if (groupBO != null
                                            && !TextUtils.isEmpty(groupBO.name) && groupBO.name.contains(text)) {
                                        // Each matching contact group becomes a new session item
                                        // marked deleted and of type 1. Its group_id serves as
                                        // both groupId and peer, its create_time as the timestamp,
                                        // and a fixed string resource as the content.
                                        MessageSessionItem item = new MessageSessionItem();
                                        item.isDeleted = true;
                                        item.isGroup = true;
                                        item.groupBO = groupBO;
                                        item.groupId = groupBO.group_id;
                                        item.peer = groupBO.group_id;
                                        item.type = 1;
                                        item.timestamp = groupBO.create_time;
                                        item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                                        // Whether this item merges with an existing session item
                                        // depends on MessageSessionItem's equals and hashCode. The
                                        // set keeps the one inserted first, so session items win
                                        // over contact entries that compare equal.
                                        linkedHashSet.add(item);
                                    }
                                }
                            }


                            List<GroupInfo> lowGroups = new ArrayList<>();
                            if (ContactStore.getInstance().getLowGroups() != null) {
                                lowGroups = ContactStore.getInstance().getLowGroups();
                            }
                            if (lowGroups != null) {
                                for (int i = 0; i < lowGroups.size(); ++i) {
                                    GroupInfo lowGroupBO = lowGroups.get(i);
                                    if (lowGroupBO != null
                                            && !TextUtils.isEmpty(lowGroupBO.group_name) && lowGroupBO.group_name.contains(text)) {
                                        // Low groups are keyed by tim_group_id rather than
                                        // group_id, and are flagged isLowGroup as well as isGroup.
                                        MessageSessionItem item = new MessageSessionItem();
                                        item.isDeleted = true;
                                        item.isGroup = true;
                                        item.isLowGroup = true;
                                        item.lowGroupItemBO = lowGroupBO;
                                        item.groupId = lowGroupBO.tim_group_id;
                                        item.peer = lowGroupBO.tim_group_id;
                                        item.type = 1;
                                        item.timestamp = lowGroupBO.create_time;
                                        item.content = AppHelper.getString(R.string.live_dynamic_user_info_txt);
                                        linkedHashSet.add(item);
                                    }
                                }
                            }

                            final ArrayList<MessageSessionItem> sorted = new ArrayList<>();
                            sorted.addAll(linkedHashSet);
                            // The order comes from MessageSessionItem's own compareTo, not from
                            // the order of insertion.
                            Collections.sort(sorted);

                            // The view is checked again inside the posted runnable, because
                            // detachView may have run while filtering was under way.
                            AppHelper.post(new Runnable() {
                                @Override public void run() {
                                    if (view != null) {
                                        view.setHistory(sorted);
                                    }
                                }
                            });
                        }
                    }
                };
            }

            // Each call queues the same Runnable instance again, and detachView removes it by that
            // reference.
            AsyncTask.execute(searchTask);
        }
    }

    /**
     * 绑定View
     */
    public void attachView(HistoryListView view) {
        this.view = view;
    }

    /**
     * 释放的时候进行调用
     */
    public void detachView() {
        view = null;
        if (searchTask != null) {
            // The view is cleared first, so a filter that still completes finds view null in its
            // posted callback and leaves the list alone.
            AsyncTask.remove(searchTask);
        }
    }

    /**
     * 上报错误
     */
    private void reportSearchError(String prefix, Throwable error) {
        // The report key is fixed. The message is the prefix, a colon and the Throwable's
        // toString, for example "prefix:java.lang.NullPointerException".
        AppHelper.reportError("search_im_conversation_list_error", prefix + ":" + error);
    }
}
