/*
 * Drives the screen that lists who is watching a live course. It reads the course and an optional
 * LiveInfo from an Intent, shows the teacher's or the current user's avatar and badges, fetches
 * the online count and pages through online viewers. attachView must run first, because it sets
 * the view and creates the two API objects that handleIntent uses at once. Requests run on the io
 * scheduler and deliver on the main thread, and each callback returns early once detachView has
 * cleared the view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;

import java.io.IOException;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WatchStudentPresenter {

    /**
     * Page size is kept as a String and parsed with Integer.valueOf when a page is checked; a page
     * shorter than 20 marks the end of the list.
     */
    private static final String PAGE_COUNT = "20";
    private String courseId;
    private WatchStudentView view;
    private CourseApi watchStudentModel;
    private UserInfoApi teacherRepository;
    private LiveInfo liveInfo;
    private UserInfoEntity teacherInfo;
    /**
     * -1 marks the first page; after each nonempty page it holds the create_time of the last
     * viewer returned.
     */
    private long cursor = -1;
    /**
     * Set while a page request is in flight, so that refresh does not start a second, overlapping
     * request.
     */
    private boolean loading;

    /**
     * The parameter shadows the cursor field, so the -1 check below tests the value this request
     * was sent with, not the updated field.
     */
    private void loadWatchStudents(long cursor) {
        loading = true;
        watchStudentModel.getOnlineStudents(courseId, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<WatchStudent>>() {
                    @Override
                    public void call(List<WatchStudent> watchStudentBOs) {
                        if (view == null) {
                            return;
                        }

                        view.dismissLoading();

                        if (watchStudentBOs == null || watchStudentBOs.size() == 0) {
                            view.dismissLoading();
                            // An empty first page shows no footer text; an empty later page means
                            // paging has run past the end.
                            if (cursor != -1) {
                                view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                            }
                        } else {
                            Logger.info("watchStudentBOs:" + watchStudentBOs.toString());
                            WatchStudentPresenter.this.cursor = watchStudentBOs.get(watchStudentBOs.size() - 1).create_time;

                            view.showWatchStudents(watchStudentBOs);
                            // With PAGE_COUNT 20, a page of 20 shows the loading footer and allows
                            // another refresh, while 19 or fewer shows the no-more footer.
                            if (watchStudentBOs.size() < Integer.valueOf(PAGE_COUNT)) {
                                view.setFooterText(AppHelper.getString(R.string.live_no_more_datas));
                            } else {
                                view.setFooterText(AppHelper.getString(R.string.loading));
                            }
                            view.setFooterVisibility(View.VISIBLE);
                        }
                        // Cleared on success and on error so refresh can run again; after a detach
                        // the early return leaves it true.
                        loading = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        Logger.info("获取观看人数id列表失败" + throwable.toString());
                        // Only an IOException shows the network toast; other errors are only
                        // logged.
                        if (throwable instanceof IOException) {
                            view.showToast(R.string.live_network_error_check);
                        }
                        loading = false;
                    }
                });
    }

    private void loadWatchCount() {
        watchStudentModel.getOnlineCount(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        if (view == null) {
                            return;
                        }
                        // A count above 1 takes live_persons, and 0 or 1 takes live_person; for
                        // example, 3 becomes "3" followed by the plural text.
                        view.setWatchCountText(count + AppHelper.getString(count > 1 ? R.string.live_persons : R.string.live_person));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        Logger.info("获取观看人数失败：" + throwable.toString());
                        view.setWatchCountText("0" + AppHelper.getString(R.string.live_person));
                        if (throwable instanceof IOException) {
                            view.showToast(R.string.live_network_error_check);
                        }
                    }
                });
    }

    private void loadTeacherInfo() {
        teacherRepository.getUserDetail(String.valueOf(liveInfo.teacher_uid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInfoEntity>() {
                    @Override
                    public void call(UserInfoEntity teacher) {
                        if (view == null) {
                            return;
                        }
                        teacherInfo = teacher;
                        if (teacherInfo != null) {
                            // The VIP badge needs both user_type 2 and vip_status 1; the
                            // superstudent badge is checked separately, so both can show.
                            if (teacherInfo.getUser_type() == 2
                                    && teacherInfo.getVip_status() == 1) {//是vip
                                view.showVipBadge(View.VISIBLE);
                            }
                            if (teacherInfo.getHad_superstudent_qualify() == 1) {//是学神
                                view.showSuperstudentBadge(View.VISIBLE);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        Logger.info("获取老师信息失败" + throwable.toString());
                        if (throwable instanceof IOException) {
                            view.showToast(R.string.live_network_error_check);
                        }
                    }
                });
    }

    public void detachView() {
        view = null;
    }

    /**
     * Non-host viewers read LiveInfo from the live_info_bo extra. The host leaves liveInfo null,
     * as does a missing extra, and then the current user's own avatar and badges are shown.
     */
    public void handleIntent(Intent intent) {
        view.showDefaultLoading(true);
        if (!LiveRoomManager.getInstance().isHost()) {
            liveInfo = intent.getParcelableExtra("live_info_bo");
            view.setHostMode(false);
        } else {
            view.setHostMode(true);
        }
        courseId = intent.getStringExtra("course_id");
        if (liveInfo != null) {
            view.setAvatar(VideoPathUtil.getLocalPath(liveInfo.avatar));
            loadTeacherInfo();
        } else {
            view.setAvatar(CurrentUser.getAvatarThumbUrl());
            if (CurrentUser.isPremiumUser() && CurrentUser.getVipStatus() == 1) {//是vip
                view.showVipBadge(View.VISIBLE);
            }
            if (CurrentUser.hasSuperstudentQualify()) {//是学神
                view.showSuperstudentBadge(View.VISIBLE);
            }
        }
        // The count and the first page load independently and at the same time; on a fresh
        // presenter the page uses cursor -1.
        loadWatchCount();
        loadWatchStudents(cursor);
    }

    public void onNoticeChanged(SendCodeRecord codeRecord) {
        // Compares the record's timeMillis field with the teacher's uid and updates only a teacher
        // that has already loaded, setting notice_status to 1 or 0 from the flag.
        if (teacherInfo != null && codeRecord.timeMillis == teacherInfo.getUid()) {
            if (codeRecord.flag) {
                teacherInfo.setNotice_status(1);
            } else {
                teacherInfo.setNotice_status(0);
            }
        }
    }

    public void attachView(WatchStudentView watchStudentView) {
        view = watchStudentView;
        watchStudentModel = new CourseApi();
        teacherRepository = new UserInfoApi();
    }

    public UserInfoEntity getTeacherInfo() {
        return teacherInfo;
    }

    public void refresh() {
        // Ignored while a page is loading; otherwise fetches the page after the current cursor.
        if (!loading) {
            loadWatchStudents(cursor);
        }
    }
}
