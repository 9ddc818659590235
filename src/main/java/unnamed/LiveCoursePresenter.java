/*
 * Loads the discovery home page. loadLabels fetches the config, passes it to the CommentView, and
 * requests the course lists for its default label. With living courses, fillLivingImages collects
 * the teacher ids and parses images in a Runnable given to AsyncTask.execute, loadUsersForCourses
 * batch-loads and caches the teachers, and fillLivingTeachers attaches them before showHomeData is
 * posted. With only recommended courses, fillRecommendImages parses them and posts; otherwise the
 * data is shown at once. setView creates the API objects, so it must run before any load.
 */
package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class LiveCoursePresenter {

    /**
     * Null until setView and after detachView. Posted runnables check it at the moment they run.
     */
    private CommentView view = null;

    /**
     * Config from the last successful getConfig. Its default_label_id picks the first course list.
     */
    private MessageListConfig labelInfo;

    /**
     * Label id used instead when the config arrives null.
     */
    private String defaultLabel = "all";

    private DiscoveryApi model;

    private UserInfoApi userModel;

    /**
     * Retry budget shared by all loadCourses calls. From 3, a failure makes it 2 and retries, the
     * next makes it 1 and retries, and the third makes it 0 and reports onLoadFailed. A success
     * sets it to 0 and nothing here restores it, so any later failure reports at once.
     */
    private int retryCount = 3;

    /**
     * 填充推荐内容
     */
    private void fillRecommendImages(final HomePageData homeData) {
        // Parses recommended images, then posts showHomeData even if parsing threw.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty recommendCourseList never reaches here, because loadCourses
                    // checks it before choosing this path.
                    for (RecommendCourse course : homeData.recommendCourseList) {
                        course.imageMsgBO = MessageParser.parseImageMsg(course.content);
                    }
                } catch (Throwable e) {
                } finally {
                    // showHomeData runs in the posted runnable after parsing, and only if the view
                    // is still attached.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showHomeData(homeData);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 填补正在直播课程的教师信息
     */
    private void fillLivingTeachers(final HomePageData entity, final List<UserInfoEntity> userInfoEntities) {
        // Gives each living course the user whose uid equals teacher_uid, and with duplicate uids
        // the last match wins. On an exception, onLoadFailed is posted first and
        // showHomeData is still posted afterwards by finally.
        final List<LivingCourseBO> livingCourses = entity.livingCourseList;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // livingCourseList is non-empty here, because loadCourses takes the path that
                    // leads to this method only in that case.
                    for (LivingCourseBO course : livingCourses) {
                        // Living course images are parsed here, while fillLivingImages parses only
                        // the recommended ones.
                        course.imageMsgBO = MessageParser.parseImageMsg(course.content);
                        for (UserInfoEntity userInfoEntity : userInfoEntities) {
                            if (course.teacher_uid == userInfoEntity.getUid()) {
                                course.userInfoEntity = userInfoEntity;
                            }
                        }
                    }
                } catch (Throwable e) {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.onLoadFailed();
                            }
                        }
                    });
                } finally {
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showHomeData(entity);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 收集正在直播课程的教师ID, 解析推荐内容图片, 再批量获取教师信息
     */
    private void fillLivingImages(final HomePageData entity) {
        // Joins teacher ids with no trailing comma, e.g. 7 and 9 give "7,9". Recommended images
        // are parsed here too, because loadCourses skips fillRecommendImages on this path.
        // loadUsersForCourses is called directly rather than through AppHelper.post, and it runs even
        // after an exception, with the ids appended so far.
        final List<LivingCourseBO> livingCourseList = entity.livingCourseList;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final StringBuffer buffer = new StringBuffer();
                try {
                    int size = livingCourseList.size();
                    for (int i = 0; i < size; i++) {
                        LivingCourseBO model = livingCourseList.get(i);
                        if (i == size - 1) {
                            buffer.append(model.teacher_uid);
                        } else {
                            buffer.append(model.teacher_uid + ",");
                        }
                    }
                    Logger.log(" *** sb = " + buffer.toString());
                    // recommendCourseList isn't checked for null here. A null list throws into the
                    // catch, and finally still loads the users.
                    for (RecommendCourse recommendCourse : entity.recommendCourseList) {
                        recommendCourse.imageMsgBO = MessageParser.parseImageMsg(recommendCourse.content);
                    }
                } catch (Throwable e) {
                } finally {
                    loadUsersForCourses(buffer.toString(), entity);
                }
            }
        });
    }

    /**
     * 加载分页标签
     */
    public void loadLabels() {
        // On success this chains into loadCourses, so the course list follows the config;
        // loadLabelsAgain updates only the config.
        model.getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<MessageListConfig>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<MessageListConfig>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" 111*** onCompleted() *** ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A config failure is only logged: no courses are requested and the view
                        // is not told.
                        Logger.log(" 111*** onError() e *** " + e);
                    }

                    @Override
                    public void onNext(MessageListConfig labelList) {
                        labelInfo = labelList;
                        if (view != null) {
                            view.setFindConfig(labelList);
                        }

                        // Uses the labelInfo just stored and falls back to "all" when the config
                        // is null.
                        loadCourses(labelInfo != null ? labelInfo.default_label_id : defaultLabel);
                    }
                });
    }

    /**
     * Creates new API objects on each call, while retryCount and labelInfo keep their values.
     */
    public void setView(CommentView view) {
        this.view = view;
        this.model = new DiscoveryApi();
        this.userModel = new UserInfoApi();
    }

    /**
     * 课程列表
     */
    public void loadCourses(final String labelId) {
        // Does nothing before setView or after detachView, and that check also ends any pending
        // retry.
        if (view != null && model != null) {
            model.getDefaultList(labelId, view.getPageSize())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<HomePageData>bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<HomePageData>() {
                        @Override
                        public void onCompleted() {
                            Logger.log(" 222**** onCompleted()");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" 222****  " + e);
                            retryCount--;
                            if (retryCount > 0) {
                                // Retries the same label through AppHelper.postDelayed with a
                                // delay of 500.
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadCourses(labelId);
                                    }
                                }, 500L);
                            } else {
                                if (view != null) {
                                    view.onLoadFailed();
                                }
                            }
                        }

                        @Override
                        public void onNext(HomePageData entity) {
                            retryCount = 0;
                            if (view != null) {
                                if (entity != null) {
                                    List<LivingCourseBO> livingCourseList = entity.livingCourseList;
                                    List<RecommendCourse> recommendCourseList = entity.recommendCourseList;
                                    // Living courses take priority: when both lists are present,
                                    // only this path runs.
                                    if (livingCourseList != null && livingCourseList.size() > 0) {
                                        fillLivingImages(entity);
                                    } else if (recommendCourseList != null && recommendCourseList.size() > 0) {
                                        fillRecommendImages(entity);
                                    } else {
                                        view.showHomeData(entity);
                                    }
                                } else {
                                    // A null entity is still passed on to showHomeData.
                                    view.showHomeData(entity);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Users are cached before teachers are filled. If the batch is null, empty or fails, the
     * courses are still shown, without teachers.
     */
    public void loadUsersForCourses(final String sb, final HomePageData entity) {
        // Called from the Runnable in fillLivingImages; returning here drops the data and nothing
        // is shown.
        if (view == null) return;
        userModel.getUsersBatch(sb)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<List<UserInfoEntity>>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("   批量获取用户信息 错误 = " + e);
                        fillLivingTeachers(entity, new ArrayList<UserInfoEntity>());
                    }

                    @Override
                    public void onNext(List<UserInfoEntity> simpleUserBOs) {
                        if (simpleUserBOs != null && simpleUserBOs.size() > 0) {
                            // Only a non-empty batch is cached, but the teachers are filled either
                            // way.
                            UserInfoCache.saveUserInfos(simpleUserBOs);
                        }
                        // 填充教师信息
                        fillLivingTeachers(entity, simpleUserBOs != null ? simpleUserBOs : new ArrayList<UserInfoEntity>());
                    }
                });
    }

    /**
     * 直接加载标签
     */
    public void loadLabelsAgain() {
        // Same request as loadLabels, without the follow-up loadCourses.
        model.getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<MessageListConfig>bindUntilDestroy())
                .subscribe(new SimpleSubscriber<MessageListConfig>() {
                    @Override
                    public void onCompleted() {
                        Logger.log(" 111*** onCompleted() *** ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(" 111*** onError() e *** " + e);
                    }

                    @Override
                    public void onNext(MessageListConfig labelList) {
                        labelInfo = labelList;
                        if (view != null) {
                            view.setFindConfig(labelList);
                        }
                    }
                });
    }

    /**
     * Clears the view only. The models and the retry count stay, and queued runnables skip the
     * view.
     */
    public void detachView() {
        view = null;
    }
}
