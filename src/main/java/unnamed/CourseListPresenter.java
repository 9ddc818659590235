/*
 * Loads a list of course summaries for a PagedView in three ways: a full load, a refresh and a
 * next-page load. Each loader hands an empty or null result straight to the view. A non-empty
 * result goes to deliverCourses, which parses each item's content on a background task and then
 * posts the list back to the main thread. attachView must run before any loader, because it
 * creates the API and the loaders call view.bindUntilDestroy() while building the request.
 */
package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;

import java.util.List;

/**
 * The three loaders share deliverCourses, whose flags choose between setData, appendPage and
 * appendData.
 */
public class CourseListPresenter {
	/**
	 * Set by attachView and cleared by detachView. Every callback checks it again because a result
	 * can arrive after detach.
	 */
	private PagedView view;
	private HotListApi courseApi;

	public CourseListPresenter() {
	}

	public void attachView(PagedView view) {
		this.view = view;
		courseApi = new HotListApi();
	}

	public void detachView() {
		view = null;
	}

	public void loadCourses() {
		courseApi.getHotList()
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<List<CourseSummary>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final List<CourseSummary> items) {		
						if (view != null) {
							if (items == null || items.size() == 0) {
								view.setData(items);
							} else {
								// refresh=true sends the parsed list to setData, so it replaces
								// what is shown.
								deliverCourses(items, true, false);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.info(" 111*** e = " + e);
						if (view != null) {
							// A failed first load clears the data with null and passes 1 to
							// onLoadFailed. A failed refresh only passes 0, keeping the current data.
							view.setData((List) null);
							view.onLoadFailed(1);
						}
					}
				});
	}

	public void refreshCourses() {
		courseApi.getHotList()
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<List<CourseSummary>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final List<CourseSummary> items) {
						if (view != null) {
							if (items == null || items.size() == 0) {
								view.appendData(items);
							} else {
								// With both flags false, the parsed list goes to appendData.
								deliverCourses(items, false, false);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.info(" 222*** e = " + e);
						if (view != null) {
							view.onLoadFailed(0);
						}
					}
				});
	}

	/**
	 * Passes the view's current item count as the offset and 20 as the page size. For example,
	 * with 40 items shown the request is getHotListPage(40, 20).
	 */
	public void loadMoreCourses() {
		courseApi
				.getHotListPage(view.getItemCount(), 20)
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<List<CourseSummary>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final List<CourseSummary> items) {
						if (view != null) {
							if (items == null || items.size() == 0) {
								view.appendPage(items);
							} else {
								deliverCourses(items, false, true);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						Logger.info(" 333*** e = " + e);
						if (view != null) {
							// A failed page load passes null to appendPage rather than setData,
							// then reports 1.
							view.appendPage((List) null);
							view.onLoadFailed(1);
						}
					}
				});
	}

	private void deliverCourses(final List<CourseSummary> courses, final boolean refresh, final boolean loadMore) {
		// Runs off the main thread. The loop writes imageMsgBO into each CourseSummary in place,
		// so the view receives the same objects with their parsed content.
		AsyncTask.execute(new Runnable() {
					public void run() {
						try {
							for (CourseSummary course : courses) {
								// If parsing throws, the catch drops the error and the rest of the
								// items are not parsed. The finally block still delivers the whole
								// list.
								course.imageMsgBO = MessageParser.parseImageMsg(course.course_content);
							}
						} catch (Throwable e) {
						} finally {
							// 回到主线程显示在界面
							AppHelper.post(new Runnable() {
								public void run() {
									if (view != null) {
										// refresh is checked before loadMore. The three callers
										// pass (true,false), (false,false) and (false,true), so
										// both flags are never set at once.
										if (refresh) {
											view.setData(courses);
										} else if (loadMore) {
											view.appendPage(courses);
										} else {
											view.appendData(courses);
										}
									}
								}
							});
						}
					}
				});
	}

}
