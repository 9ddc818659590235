/*
 * Loads dynamics for a SeatListView, adds data to them, and keeps the shown list in step with
 * publish-state events. Network pages take one of two paths. The uid-based path (loadFirstPage,
 * loadUserDynamicsBefore) collects owner uids, fetches those users in one batch, attaches them and
 * then parses images. The other path (refreshDynamics, loadMyDynamicsBefore) only parses images.
 * Both paths finish off the main thread and post back, where the showLoading and loadMore flags
 * choose showRefreshedDynamics, appendDynamics or showDynamics. Local drafts come from the
 * database, and a state-2 event triggers a resend of the first pending item. attachView must come
 * before any load, because it creates both APIs.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvaza.android.core.db.UserDynamicEntityDao;
import com.cyvaza.android.lib.async.AsyncTask;

import java.util.List;

/**
 * isAttentionFeed() on the view chooses which API family refresh, loadMore and loadPageBefore use. All
 * requests ask for pages of 20.
 */
public class DynamicListPresenter {
	/**
	 * Set by attachView and cleared by detachView. Callbacks check it again because results can
	 * land after detach.
	 */
	private SeatListView view;
	private DynamicListApi dynamicApi;
	private UserInfoApi userApi;

	public DynamicListPresenter() {
	}

	public void attachView(SeatListView view) {
		this.view = view;
		dynamicApi = new DynamicListApi();
		userApi = new UserInfoApi();
	}

	public void detachView() {
		view = null;
	}

	/**
	 * showLoading=true marks a refresh and false marks a load-more. Both request the same newest
	 * page for view.getUid(), so the flag only changes which view method gets the result and which
	 * failure code is reported.
	 */
	public void loadFirstPage(final boolean showLoading) {
		dynamicApi.getUserDynamics(view.getUid(), 20)
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<List<DynamicItem>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final List<DynamicItem> items) {
						if (view != null) {
							if (items == null || items.size() == 0) {
								// An empty or null page skips the owner lookup and goes straight
								// to showDynamics, even when showLoading is set.
								view.showDynamics(items);
							} else {
								collectOwnerIds(items, showLoading, false);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (view != null) {
							if (showLoading) {
								view.onLoadFailed(1);
							} else {
								view.onLoadFailed(0);
							}
						}
					}
				});
	}

	private void collectOwnerIds(final List<DynamicItem> items,
			final boolean showLoading, final boolean loadMore) {
		// Builds a comma-separated uid list with a trailing comma. For example, items owned by 12,
		// 12 and 34 give "12,12,34,", because duplicates are kept.
		StringBuffer sb = new StringBuffer();
		// If appending throws, the catch drops the error, and the finally block still requests
		// users for whatever uids were collected up to that point.
		try {
			for (DynamicItem item : items) {
				sb.append(item.owner_uid + ",");
			}
		} catch (Throwable throwable) {

		} finally {
			//继续拉取userInfo
			fetchOwnerInfo(sb.toString(), items, showLoading, loadMore);
		}
	}

	/**
	 * Expects items to be the page that produced params. It needs an attached view, because
	 * compose calls view.bindUntilDestroy().
	 */
	public void fetchOwnerInfo(final String params,
			final List<DynamicItem> items, final boolean showLoading,
			final boolean loadMore) {
		userApi.getUsersBatch(params).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<List<UserInfoEntity>>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onNext(final List<UserInfoEntity> users) {
				// When the batch returns no users, the page is dropped: nothing is shown and no
				// failure is reported.
				if (users == null || users.size() <= 0) {
					return;
				}
				mergeAndDeliver(items, users, showLoading, loadMore);
			}

			@Override
			public void onError(Throwable e) {
				if (view != null) {
					if (showLoading) {
						view.onLoadFailed(1);
					} else if (loadMore) {
						// Within this class, only loadUserDynamicsBefore passes loadMore=true, so
						// code 2 here comes from an older-page load.
						view.onLoadFailed(2);
					} else {
						view.onLoadFailed(0);
					}
				}
			}
		});
	}

	private void mergeAndDeliver(final List<DynamicItem> items,
			final List<UserInfoEntity> users, final boolean showLoading,
			final boolean loadMore) {
		// Runs off the main thread and changes the items in place.
		AsyncTask.execute(new Runnable() {
			public void run() {
				try {
					for (DynamicItem item : items) {
						// Compares every item with every user, so n items and m users cost n*m
						// checks. An item whose uid matches no user keeps its userInfoEntity
						// unchanged, and if several users match, the last one wins.
						for (UserInfoEntity user : users) {
							if (item.owner_uid == user.getUid()) {
								item.userInfoEntity = user;
							}
						}
					}
					// Image parsing is a second pass, so an exception while matching skips parsing
					// for all items. The finally block still posts the list.
					for (DynamicItem item : items) {
						item.imageMsgBO = MessageParser.parseImageMsg(item.content);
					}
				} catch (Throwable throwable) {

				} finally {
					// 回到主线程显示在界面
					AppHelper.post(new Runnable() {
						public void run() {
							if (view != null) {
								if (showLoading) {
									view.showRefreshedDynamics(items);
								} else if (loadMore) {
									view.appendDynamics(items);
								} else {
									view.showDynamics(items);
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * On a background task, reads the logged-in user's stored dynamics whose release state is not
	 * 2, newest createTime first. It then parses each one and posts the whole list to
	 * addLocalDynamics.
	 */
	public void loadLocalDrafts() {
		AsyncTask.execute(new Runnable() {
			public void run() {
				List<DynamicItem> entities = DaoManager.getInstance()
						.getUserDynamicDao().queryBuilder()
						.where(UserDynamicEntityDao.Properties.ownerUid.eq(CurrentUser.getLoginUid()), UserDynamicEntityDao.Properties.releaseState.notEq(2))
						.orderDesc(UserDynamicEntityDao.Properties.createTime).list();

				for (DynamicItem item : entities) {
					// 未完成发送的动态标记为待重新发送
					if (item.release_state == 1) {
						item.release_state = 3;
					}
					item.imageMsgBO = MessageParser.parseImageMsg(item.content);
					Logger.info(" *** entity.owner_uid = " + item.owner_uid + " *** entity.nickname " + item.nickname);
				}
				Logger.info(" *** SelfInfoUtils.getUid() = " + CurrentUser.getLoginUid());

				AppHelper.post(new Runnable() {
					public void run() {
						if (view != null) {
							view.addLocalDynamics(entities);
						}
					}
				});
			}
		});
	}

	/**
	 * Events are matched to list items by create_time, not by dynamic id, and only the first match
	 * is updated.
	 */
	public void onDynamicStateChanged(MomentEvent event) {
		// 动态发布状态变化时, 更新列表中对应的动态
		if (event == null) {
			return;
		}
		long createTime = event.createTime;
		int releaseState = event.releaseState;
		String dynamicId = event.dynamicId;

		// A state other than 1 only updates items already in the list. If no item matches, nothing
		// changes, but notifyDynamicsChanged still runs.
		if (releaseState != 1) {
			// 在列表中更新对应动态, 发布成功时替换图片和视频文件名
			if (view == null) {
				return;
			}
			List<DynamicItem> items = view.getDynamics();
			if(items == null || items.size() == 0){
				return;
			}
			for (int i = 0; i < items.size(); i++) {
				DynamicItem item = items.get(i);
				if (item.create_time == createTime) {
					item.release_state = releaseState;
					item.dynamic_id = dynamicId;
					if(releaseState == 2){
						ImageMessage itemContent = item.imageMsgBO;
						if(itemContent != null){
							// File names are rebuilt from createTime through MediaFileUtil. The
							// video name is rewritten only when the item already had one, so an
							// image-only item stays image-only.
							itemContent.image = MediaFileUtil.generateJpgName(createTime);
							if (!TextUtils.isEmpty(itemContent.video)) {
								itemContent.video = MediaFileUtil.generateMp4Name(createTime);
							}
							item.imageMsgBO = itemContent;
						}
					}
					break;
				}
			}
			if (view != null) {
				view.notifyDynamicsChanged();
			}
		} else {
			// 先尝试在列表中更新, 没有找到的话, 需要从数据库查询。
			if (view == null) {
				return;
			}
			// For state 1, the shown list is tried first, and the database is used only when no
			// item has this create_time.
			List<DynamicItem> items = view.getDynamics();
			boolean inMemory = false;
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					DynamicItem entity = items.get(i);
					if (entity.create_time == createTime) {
						entity.release_state = releaseState;
						entity.dynamic_id = dynamicId;
						inMemory = true;
						break;
					}
				}
			}
			if (inMemory) {
				if (view != null) {
					view.notifyDynamicsChanged();
				}
			} else {
				// 本地内存更新失败, 需要数据库查找
				DynamicItem entity = DaoManager.getInstance()
						.getUserDynamicDao().queryBuilder()
						.where(UserDynamicEntityDao.Properties.ownerUid.eq(CurrentUser.getLoginUid()), UserDynamicEntityDao.Properties.createTime.eq(createTime))
						.orderDesc(UserDynamicEntityDao.Properties.createTime).unique();
				// The query above runs on the calling thread, unlike loadLocalDrafts. When it
				// finds no row, the list is left unchanged and only the null is logged.
				if (entity != null) {
					entity.imageMsgBO = MessageParser.parseImageMsg(entity.content);
					if (view != null) {
						view.addDynamic(entity);
					}
				}
				Logger.info("  **** entity = " + entity);
			}
		}

		// This runs after the list was updated. If the succeeding item was found, it no longer has
		// state 3, so resendPendingDynamic moves on to the next pending item.
		if (releaseState == 2) {
			// 发布成功后, 继续发送等待重发的动态
			resendPendingDynamic();
		}
	}

	// 重新发送列表中第一条等待重发的动态
	public void resendPendingDynamic() {
		if (view == null) {
			return;
		}
		List<DynamicItem> items = view.getDynamics();
		if(items == null || items.size() == 0){
			return;
		}
		// Publishes at most one item per call: the first item with state 3 in list order. Null
		// entries are skipped.
		for (int i = 0; i < items.size(); i++) {
			DynamicItem item = items.get(i);
			if (item != null && item.release_state == 3) {
				MomentPublisher.getInstance().publish(item);
				return;
			}
		}
	}

	public void refresh() {
		if (view.isAttentionFeed()) {
			refreshDynamics(true);
		} else {
			loadFirstPage(true);
		}
	}

	/**
	 * Neither branch passes an offset or a timestamp. Paging by time goes through loadPageBefore.
	 */
	public void loadMore() {
		if (view.isAttentionFeed()) {
			refreshDynamics(false);
		} else {
			loadFirstPage(false);
		}
	}

	public void refreshDynamics(final boolean showLoading) {
		dynamicApi.getDynamicList(20)
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<List<DynamicItem>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final List<DynamicItem> items) {

						if (view != null) {
							// An empty refresh still goes through showRefreshedDynamics, so the shown list
							// is replaced. An empty load-more goes through showDynamics.
							if (items == null || items.size() == 0) {
								if (showLoading) {
									view.showRefreshedDynamics(items);
								} else {
									view.showDynamics(items);
								}
							} else {
								// A non-empty result on this path skips the owner lookup and only
								// has its images parsed.
								parseImagesAndDeliver(items, showLoading, false);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (view != null) {
							if (showLoading) {
								// onLoadFailed(1) follows a failed refresh, 0 a failed load-more,
								// and 2 a failed load in loadPageBefore.
								view.onLoadFailed(1);
							} else {
								view.onLoadFailed(0);
							}
						}
					}
				});
	}

	/**
	 * Forwards laterTime unchanged. The attention branch only parses images, while the other
	 * branch also looks up owners.
	 */
	public void loadPageBefore(long laterTime) {
		if (view.isAttentionFeed()) {
			loadMyDynamicsBefore(laterTime);
		} else {
			loadUserDynamicsBefore(laterTime);
		}
	}

	public void loadMyDynamicsBefore(final long laterTime) {
		dynamicApi.getAttentionDynamics(laterTime, 20)
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<List<DynamicItem>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final List<DynamicItem> items) {

						if (view != null) {
							if (items == null || items.size() == 0) {
								// An empty or null older page goes straight to appendDynamics.
								view.appendDynamics(items);
							} else {
								parseImagesAndDeliver(items, false, true);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (view != null) {
							view.onLoadFailed(2);
						}
					}
				});
	}

	public void loadUserDynamicsBefore(final long laterTime) {
		dynamicApi
				.getDynamicsByUser(view.getUid(), laterTime, 20)
				.observeOn(RxSchedulers.mainThread())
				.compose(view.bindUntilDestroy())
				.subscribe(new SimpleSubscriber<List<DynamicItem>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onNext(final List<DynamicItem> items) {
						Logger.info(" @@@@ " + items);
						if (view != null) {
							if (items == null || items.size() == 0) {
								view.appendDynamics(items);
							} else {
								collectOwnerIds(items, false, true);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						if (view != null) {
							view.onLoadFailed(2);
						}
					}
				});
	}

	/**
	 * Calls deleteDynamic with the given id. The outcome is only logged and the view is not told,
	 * so the shown list does not change here.
	 */
	public void reportDynamic(String dynamicId) {
		dynamicApi.deleteDynamic(dynamicId).observeOn(RxSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new SimpleSubscriber<String>() {

			@Override
			public void onCompleted() {
				Logger.info(" 111 *** onCompleted() ");
			}

			@Override
			public void onNext(final String result) {
			}

			@Override
			public void onError(Throwable e) {
				Logger.info(" 111 *** onError() e = " + e);
			}
		});
	}

	/**
	 * Uses the same flag routing as mergeAndDeliver, but with no owner lookup. A parse failure is
	 * logged and the list is still posted, with the remaining items left unparsed.
	 */
	private void parseImagesAndDeliver(final List<DynamicItem> items,
			final boolean showLoading, final boolean loadMore) {
		AsyncTask.execute(new Runnable() {
			public void run() {
				try {
					for (DynamicItem item : items) {
						item.imageMsgBO = MessageParser.parseImageMsg(item.content);
					}
				} catch (Throwable e) {
					Logger.info(" **** e = " + e);
				} finally {
					// 回到主线程显示在界面
					AppHelper.post(new Runnable() {
						public void run() {
							if (view != null) {
								if (showLoading) {
									view.showRefreshedDynamics(items);
								} else if (loadMore) {
									view.appendDynamics(items);
								} else {
									view.showDynamics(items);
								}
							}
						}
					});
				}
			}
		});
	}

}
