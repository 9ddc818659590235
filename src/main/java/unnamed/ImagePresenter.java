package unnamed;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads FindLiveCourse items, parses each item's image content, then appends to or replaces the
 * view's list.
 */
public class ImagePresenter {

    private GiftListView view;

    private LivingCourseApi model;

    private CourseApi watchModel;

    /**
     * Does nothing until setView has run, which is also where the models are created. On error,
     * setTotalCount receives 2.
     */
    public void loadMessages() {
        if (view != null) {
            model.getLivingCourses(view.getCurrency(), view.getPageIndex(), view.getPageSize())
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
                                view.appendGifts(findLiveCourses);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" @@@@@ e = " + e);
                            if (view != null) {
                                view.setTotalCount(2);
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
     * Always requests page 0 and replaces the list with setGifts. On error the count passed is 1
     * for the first page and 0 otherwise.
     */
    public void loadMessagesPaged(final boolean isFirstPage) {
        if (view != null) {
            model.getLivingCourses(view.getCurrency(), 0, view.getPageSize())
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
                                view.setGifts(findLiveCourses);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" @@@@@ e = " + e);
                            if (view != null) {
                                if (isFirstPage) {
                                    view.setTotalCount(1);
                                } else {
                                    view.setTotalCount(0);
                                }
                            }
                        }
                    });
        }
    }

    public void detachView() {
        this.view = null;
    }
}
