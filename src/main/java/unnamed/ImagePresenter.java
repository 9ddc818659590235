/*
 * Loads pages of live courses for a label through LivingCourseApi, parses each course's image
 * content, and gives the list to a GiftListView as either a replacement or an appended page.
 * setView both attaches the view and creates the API objects, so it must run first, and both loads
 * do nothing while the view is null. Errors are logged and reported through onLoadFailed with a
 * code that tells which load failed.
 */
package unnamed;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

public class ImagePresenter {

    private GiftListView view;

    /**
     * Null until setView runs. The loads use it only after their view check, and setView sets both
     * the view and this field in the same call.
     */
    private LivingCourseApi model;

    private CourseApi watchModel;

    /**
     * Does nothing until setView has run, which is also where the models are created. On error,
     * onLoadFailed receives 2.
     */
    public void loadMoreLivingCourses() {
        if (view != null) {
            // Passes the view's current course count as the second argument, where
            // loadLivingCourses passes 0, together with the view's page size.
            model.getLivingCourses(view.getLabelId(), view.getCourseCount(), view.getPageSize())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<List<FindLiveCourse>>bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<FindLiveCourse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(List<FindLiveCourse> findLiveCourses) {
                            // Each course's content is parsed into imageMsgBO before the view sees
                            // the list.
                            for (FindLiveCourse liveCourse : findLiveCourses) {
                                liveCourse.imageMsgBO = MessageParser.parseImageMsg(liveCourse.content);
                            }
                            if (view != null) {
                                // Appends to the view's list, where loadLivingCourses replaces it.
                                view.appendCourses(findLiveCourses);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" @@@@@ e = " + e);
                            if (view != null) {
                                view.onLoadFailed(2);
                            }
                        }
                    });
        }
    }

    /**
     * Creates fresh CourseApi and LivingCourseApi instances on every call, not only on the
     * first attach.
     */
    public void setView(GiftListView view) {
        this.view = view;
        this.watchModel = new CourseApi();
        this.model = new LivingCourseApi();
    }

    /**
     * Always requests page 0 and replaces the list with setCourses. On error the value passed is 1
     * for the first page and 0 otherwise.
     */
    public void loadLivingCourses(final boolean isFirstPage) {
        if (view != null) {
            model.getLivingCourses(view.getLabelId(), 0, view.getPageSize())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<List<FindLiveCourse>>bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<FindLiveCourse>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(List<FindLiveCourse> findLiveCourses) {
                            for (FindLiveCourse liveCourse : findLiveCourses) {
                                liveCourse.imageMsgBO = MessageParser.parseImageMsg(liveCourse.content);
                            }
                            if (view != null) {
                                view.setCourses(findLiveCourses);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" @@@@@ e = " + e);
                            if (view != null) {
                                // isFirstPage changes only this error code; the request is the
                                // same either way.
                                if (isFirstPage) {
                                    view.onLoadFailed(1);
                                } else {
                                    view.onLoadFailed(0);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The API objects stay and only the view is cleared, so both loads do nothing until setView
     * runs again.
     */
    public void detachView() {
        this.view = null;
    }
}
