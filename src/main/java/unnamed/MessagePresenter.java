/*
 * Requests teacher entries for the view's label and parent label from LivingCourseApi, twenty at a
 * time, and hands them to a TopicListView. loadFirstPage passes the view's topic count and appends
 * the result, while loadNextPage passes 0 and replaces the view's list. Non-empty results go
 * through decodeLabels before delivery; empty or null ones go to the view unchanged. Both loads
 * need the view attached, because they read its ids before the request.
 */
package unnamed;

import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads pages of LabelUserBO items, converts each label with HashTagFormatter, then sets them on
 * the view or appends them.
 */
public class MessagePresenter {

    private TopicListView view;

    private LivingCourseApi model = new LivingCourseApi();

    /**
     * Runs on the callback thread. If the formatter throws, the remaining labels stay unconverted,
     * but finally still delivers the whole list: true means setTopics and false means
     * appendTopics.
     */
    private void decodeLabels(final List<LabelUserBO> labels, final boolean flag) {
        try {
            for (LabelUserBO item : labels) {
                item.label = HashTagFormatter.toHashTags(item.label);
            }
        } catch (Throwable e) {
        } finally {
            if (view != null) {
                if (flag) {
                    view.setTopics(labels);
                } else {
                    view.appendTopics(labels);
                }
            }
        }
    }

    /**
     * 加载标签
     */
    public void loadFirstPage() {
        if (view != null) {
            // The view's topic count goes in as the third argument, with a fixed 20 as the fourth.
            model.getLabelTeachers(view.getLabelId(), view.getParentLabelId(), view.getTopicCount(), 20)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<List<LabelUserBO>>bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<LabelUserBO>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                // Every failure is reported with 2, whatever the error was.
                                view.onLoadFailed(2);
                            }
                        }

                        @Override
                        public void onNext(List<LabelUserBO> result) {
                            if (view != null) {
                                if (result == null || result.size() == 0) {
                                    // An empty or null page is appended as it is, without any
                                    // formatting.
                                    view.appendTopics(result);
                                } else {
                                    // 解析标签
                                    decodeLabels(result, false);
                                }
                            }
                        }
                    });
        }
    }

    public void setView(TopicListView view) {
        this.view = view;
    }

    public void loadNextPage(final boolean isRefresh) {
        if (view != null) {
            // Passes 0 where loadFirstPage passes the topic count.
            model.getLabelTeachers(view.getLabelId(), view.getParentLabelId(), 0, 20)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.<List<LabelUserBO>>bindUntilDestroy())
                    .subscribe(new SimpleSubscriber<List<LabelUserBO>>() {
                        @Override
                        public void onCompleted() {
                            Logger.log(" ** onCompleted() ** ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.log(" ** onError() e ** " + e);
                            if (view != null) {
                                // Only a refresh failure reaches the view; any other failure is
                                // just logged.
                                if (isRefresh) {
                                    view.onLoadFailed(1);
                                }
                            }
                        }

                        @Override
                        public void onNext(List<LabelUserBO> result) {
                            if (view != null) {
                                if (result == null || result.size() == 0) {
                                    // An empty or null result still replaces the view's list.
                                    view.setTopics(result);
                                } else {
                                    // 解析标签
                                    decodeLabels(result, true);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Callbacks that arrive later skip the view, and decodeLabels checks it as well.
     */
    public void detachView() {
        this.view = null;
    }
}
