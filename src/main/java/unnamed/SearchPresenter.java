/*
 * Runs keyword searches for dynamics, users and groups through DiscoveryApi and feeds a
 * GiftPanelView. Entry methods read the keyword and counts from the view and call one of four
 * request methods, each observing on the Android main thread and bound to the view's lifetime.
 * loadGroups wraps a plain group list in a new GroupMembersInfo, while the others receive one
 * directly. The flags given to searchWithFilter and loadGroups choose whether the view refreshes,
 * appends or shows. Failures are logged or ignored, so the view never hears of a failed search.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Every search here delivers a GroupMembersInfo to the view through showRefreshResult, appendResult or
 * showResult.
 */
public class SearchPresenter {

    /**
     * Null until setView and after detachView. Entry methods check it before calling a request
     * method.
     */
    private GiftPanelView view;

    private DiscoveryApi model = new DiscoveryApi();

    /**
     * Fixed page size of 15 that the entry methods pass as a request argument.
     */
    private int pageSize = 15;

    public void search() {
        if (view != null) {
            String txt = view.getKeyword();
            JSONObject obj = new JSONObject();
            // The keyword is recorded under "txt" in a JSON object for the "search" event before
            // the request goes out.
            obj.put("txt", txt);
            EventCollector.recordAction("search", obj.toString());
            // Passes the view's result count as type, with the fixed values 5, -1 and 5 alongside
            // pageSize.
            searchPage(txt, view.getResultCount(), 5, -1L, pageSize, 5);
        }
    }

    public void setView(GiftPanelView view) {
        this.view = view;
    }

    /**
     * Image content of each dynamic is parsed before showResult, and only while the view is still
     * attached.
     */
    public void searchPage(String key, int type, int page, long cursor, int pageSize, int ps) {
        // The chain is built on view without a check, so this may only be called while the view is
        // attached.
        model.searchAll(key, type, page, cursor, pageSize, ps)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<GroupMembersInfo>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<GroupMembersInfo>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() ***");
                    }

                    @Override
                    public void onNext(GroupMembersInfo findSerchBO) {
                        if (view != null) {
                            for (UserDynamicBO userDynamicBO : findSerchBO.dynamicList) {
                                userDynamicBO.imageMsgBO = MessageParser.parseImageMsg(userDynamicBO.content);
                            }
                            view.showResult(findSerchBO);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** e ***" + e);
                    }
                });
    }

    /**
     * showFlag wins over updateFlag, and with both false the result goes to showResult. The result
     * is passed on even when null, and no images are parsed here.
     */
    public void searchWithFilter(String key, int type, int page, final boolean showFlag, final boolean updateFlag) {
        // Also builds on view unchecked. The three entry methods that call this check the view
        // first.
        model.searchUsers(key, type, page)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<GroupMembersInfo>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<GroupMembersInfo>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() ***");
                    }

                    @Override
                    public void onNext(GroupMembersInfo findSerchBO) {
                        if (findSerchBO != null) {
                            Logger.log(" *** findSerchBO.dynamicList = " + findSerchBO.dynamicList);
                            Logger.log(" *** findSerchBO.userList = " + findSerchBO.userList);
                        }
                        if (view != null) {
                            if (showFlag) {
                                view.showRefreshResult(findSerchBO);
                            } else if (updateFlag) {
                                view.appendResult(findSerchBO);
                            } else {
                                view.showResult(findSerchBO);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** e ***" + e);
                    }
                });
    }

    /**
     * Parses the image content of each dynamic, then appends the result with appendResult.
     */
    public void searchByCursor(String key, long cursor, int pageSize) {
        model.searchDynamics(key, cursor, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<GroupMembersInfo>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<GroupMembersInfo>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" *** onCompleted() ***");
                    }

                    @Override
                    public void onNext(GroupMembersInfo findSerchBO) {
                        if (view != null) {
                            if (findSerchBO != null) {
                                Logger.log(" *** findSerchBO.dynamicList = " + findSerchBO.dynamicList);
                                Logger.log(" *** findSerchBO.userList = " + findSerchBO.userList);
                            }
                            // Unlike searchWithFilter, this needs a non-null result, because its
                            // dynamicList is walked after the logging check.
                            for (UserDynamicBO userDynamicBO : findSerchBO.dynamicList) {
                                userDynamicBO.imageMsgBO = MessageParser.parseImageMsg(userDynamicBO.content);
                            }
                            view.appendResult(findSerchBO);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" *** e ***" + e);
                    }
                });
    }

    public void loadGroups(final boolean showflag, final boolean updateflag) {
        // Reads the keyword and result count from the view directly, so the view must be attached.
        // Failures are silently ignored.
        model.searchGroups(view.getKeyword(), view.getResultCount())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<List<GroupInfo>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<GroupInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<GroupInfo> findSerchBO) {
                        if (view != null) {
                            // The list is wrapped in a new GroupMembersInfo with only groupList
                            // set, so the view receives the same type as the other searches.
                            GroupMembersInfo groupMembersInfo = new GroupMembersInfo();
                            groupMembersInfo.groupList = findSerchBO;
                            if (showflag) {
                                view.showRefreshResult(groupMembersInfo);
                            } else if (updateflag) {
                                view.appendResult(groupMembersInfo);
                            } else {
                                view.showResult(groupMembersInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Searches dynamics from the view's last time with the fixed page size, and the results are
     * appended.
     */
    public void searchFirstPage() {
        if (view != null) {
            // The view's last time is passed as the cursor.
            searchByCursor(view.getKeyword(), view.getLastTime(), pageSize);
        }
    }

    public void searchDynamics() {
        if (view != null) {
            // searchDynamics shows its results and searchUsers hides them. searchMore updates
            // them, using the view's result count as type.
            searchWithFilter(view.getKeyword(), 0, pageSize, true, false);
        }
    }

    public void searchUsers() {
        if (view != null) {
            // Same call as searchDynamics but with showFlag false, so the result goes to
            // showResult.
            searchWithFilter(view.getKeyword(), 0, pageSize, false, false);
        }
    }

    public void searchMore() {
        if (view != null) {
            // updateFlag true routes the page to appendResult, and the view's result count takes
            // the place of 0 as the type.
            searchWithFilter(view.getKeyword(), view.getResultCount(), pageSize, false, true);
        }
    }

    /**
     * Callbacks that arrive later skip the view, but request methods called directly still need it
     * set.
     */
    public void detachView() {
        view = null;
    }
}
