/*
 * Drives the group detail screen: it loads the group named by the GroupInvite in the intent, works
 * out the viewer's role from the dismissed, joined, owner and search flags, and shows the matching
 * actions, member grid and details. User actions then run server calls for joining, quitting,
 * dismissing, the two switches and sharing, or open the name and notice editors whose results come
 * back through onGroupNameChanged and onNoticeChanged. Joining runs a chain of joinGroup, loginIm,
 * syncContacts and scheduleEnterChat, ending in the chat screen. mGroup holds the loaded detail
 * most methods need, and detachView nulls the view and cancels a pending chat start.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.im.activity.AllLowGroupMembersActivity;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.im.activity.LowGroupNameActivity;
import com.cyvaza.android.live.im.activity.LowGroupNoticeActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class LowGroupPresenter {
	private FormView mView;
	private LowGroupApi mService;
	private UserInfoApi mGroupRepo;
	private GroupInvite mParams;
	private LowGroupBO mGroup;
	/**
	 * Role code set in bindGroup: 1 may join, 2 member, 3 owner, 4 owner reached from search, 5
	 * member reached from search, 6 dismissed group, 7 join request pending.
	 */
	private int mMemberRole;
	/**
	 * mMembersOnly makes bindGroup skip role and action setup and replace only the rows; mLoaded
	 * gates the two switch handlers.
	 */
	private boolean mMembersOnly, mLoaded;
	private Runnable mEnterChatRunnable;
	private LiveOneKeyShare share;
	
	public void attachView(FormView view){
		mView = view;
		mGroupRepo = new UserInfoApi();
		mService = new LowGroupApi();
	}

	public void init(Intent intent) {
		// The intent must carry a GroupInvite under "data"; its groupId is read at once.
		mParams = intent.getParcelableExtra("data");
		if(mParams.groupId == -1){
			mView.finish();
		}
		loadGroup();
	}

	public void openOwnerProfile() {
		if(mGroup != null){
			// The owner sees their own center page; anyone else opens the owner's public profile.
			if(mGroup.owner_uid == CurrentUser.getLoginUid()){
				CenterActivityV3.startCenterActivity(mView.getContext());
			}else{
				LiveUserInfoActivity.open(mView.getContext(), mGroup.owner_uid);
			}
		}
	}
	
	public void onMembersChanged(ListPage page) {
		// A TYPE_ONE page carries the new member rows and, in page.page, the number subtracted
		// from member_count, e.g. 10 minus 2 shows 8; role placeholders are appended again as in
		// bindGroup. Any other page type reloads the whole group in members-only mode. Needs
		// mGroup loaded.
		if(page.type == ListPage.TYPE_ONE){
			List<LowGroupMember> members = page.items;
			switch (mMemberRole) {
			case 2:
				members.add(new LowGroupMember(-1L));
				break;
			case 3:
				members.add(new LowGroupMember(-1L));
				members.add(new LowGroupMember(-2L));
				break;
			default:
				break;
			}
			mView.setRows(members);
			mGroup.member_count -= page.page;
			mView.showGroupName(mGroup.group_name, mGroup.member_count);
			mView.showMemberCount(mGroup.member_count);
		}else{
			showMembersOnly();
		}
	}
	
	public void setNoDisturb(boolean noDisturb){
		// mLoaded is set only at the end of bindGroup, after setVerifyChecked and setDisturbChecked, so calls
		// before that point are dropped.
		if(mLoaded && mGroup != null){
			// The server flag is the inverse of the switch: turning no-disturb on sends false.
			mService.modifyNeedNotice(mGroup.group_id, !noDisturb)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {
				
				public void onSuccess(Void t) {
					// The cached contact entry is kept in step: no-disturb stores need_notice 0,
					// else 1, the same mapping bindGroup uses for setDisturbChecked.
					GroupInfo item = ContactStore.getInstance().findGroupInfo(mGroup.group_id);
					if(item != null){
						if(noDisturb){
							item.need_notice = 0;
						}else{
							item.need_notice = 1;
						}
					}
					mView.showLongToast("消息免打扰修改成功");
				}

				@Override
				public void call(Object o) {
					onSuccess((Void) o);
				}
			}, new Action1() {
				
				public void onError(Throwable e) {
					if(mView != null){
						Logger.error("修改免打扰失败：" + e);
						if(e instanceof IOException){
							mView.showToast(R.string.live_network_error_check);
						}
					}
				}

				@Override
				public void call(Object o) {
					onError((Throwable) o);
				}
			});
		}
	}

	public void setNeedVerify(boolean needVerify) {
		if(mLoaded && mGroup != null){
			mService.modifyNeedVerify(mGroup.group_id, needVerify)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {
				
				public void onSuccess(Void t) {
					mView.showLongToast("入群验证修改成功");
				}

				@Override
				public void call(Object o) {
					onSuccess((Void) o);
				}
			}, new Action1() {
				
				public void onError(Throwable e) {
					if(mView != null){
						Logger.error("修改入群验证失败：" + e);
						if(e instanceof IOException){
							mView.showToast(R.string.live_network_error_check);
						}
					}
				}

				@Override
				public void call(Object o) {
					onError((Throwable) o);
				}
			});
		}
	}

	public void onGroupNameChanged(Intent data) {
		// Reads the "data" extra that the name editor returns with RESULT_OK and redraws the title
		// with the unchanged member count.
		mGroup.group_name = data.getStringExtra("data");
		mView.showGroupName(mGroup.group_name, mGroup.member_count);
	}

	public void onNoticeChanged(Intent data) {
		mGroup.notification = data.getStringExtra("data");
		mView.showNotice(mGroup.notification);
	}

	public void editGroupName() {
		if(mGroup != null){
			// Passes the name as "data" and the id as "data2", the keys GroupNamePresenter.init
			// also reads; the result comes back under request code 26.
			Intent intent = new Intent(mView.getContext(), LowGroupNameActivity.class);
			intent.putExtra("data", mGroup.group_name);
			intent.putExtra("data2", mGroup.group_id);
			mView.startActivityForResult(intent, 26);
		}
	}
	
	public void editNotice() {
		if(mGroup != null){
			// Same hand-off for the notice, returned under request code 28.
			Intent intent = new Intent(mView.getContext(), LowGroupNoticeActivity.class);
			intent.putExtra("data", mGroup.notification);
			intent.putExtra("data2", mGroup.group_id);
			mView.startActivityForResult(intent, 28);
		}
	}

	public void onActionClick() {
		// Roles 6 and 7 and an unset role do nothing here; bindGroup also does not enable the
		// button for 6 and 7.
		switch (mMemberRole) {
		case 1://申请加入
			joinGroup();
			break;
		case 2:
			mView.confirmQuitGroup();
			break;
		case 3:
			mView.confirmDismissGroup();
			break;
		case 4:
		case 5:
			
			if(mGroup != null){
				// Owners and members who came from search go straight to the group chat and close
				// this screen.
				ChatActivity.start(mView.getContext(), mGroup.tim_group_id, true, true);
				mView.finish();
			}
			break;

		default:
			break;
		}
	}
	
	public void dismissGroup(){
		if(mGroup != null){
			mView.showDefaultLoading(true);
			mService.dismissGroup(mGroup.group_id)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {
				
				public void onSuccess(Void t) {
					// The tim group id is posted before the view check, so listeners hear of the
					// dismissal even after detachView.
					EventBus.getDefault().post(new IndexedText(5, mGroup.tim_group_id));
					if(mView != null){
						mView.finish();
					}
				}

				@Override
				public void call(Object o) {
					onSuccess((Void) o);
				}
			}, new Action1() {
				
				public void onError(Throwable e) {
					showError(e, "解散该群失败：");
				}

				@Override
				public void call(Object o) {
					onError((Throwable) o);
				}
			});
		}
	}
	
	public void quitGroup(){
		if(mGroup != null){
			mView.showDefaultLoading(true);
			mService.quitGroup(mGroup.group_id)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {
				
				public void onSuccess(Void t) {
					// As with dismissal, the event is posted whether or not the view is still
					// attached.
					EventBus.getDefault().post(new IndexedText(4, mGroup.tim_group_id));
					if(mView != null){
						mView.showToast(AppHelper.getString(R.string.live_exited_low_group_txt));
						mView.finish();
					}
				}

				@Override
				public void call(Object o) {
					onSuccess((Void) o);
				}
			}, new Action1() {
				
				public void onError(Throwable e) {
					showError(e, "退出该群失败：");
				}

				@Override
				public void call(Object o) {
					onError((Throwable) o);
				}
			});
		}
	}

	public void showAllMembers() {
		if(mGroup != null){
			Intent intent = new Intent(mView.getContext(), AllLowGroupMembersActivity.class);
			intent.putExtra("data", mGroup.group_id);
			mView.startActivity(intent);
		}
	}

	public void shareGroup() {
		if (mGroup != null) {
			// Asks the server for a page path for the group; the share link is that path appended
			// to the configured resource base url.
			mService.createStaticGroup(mGroup.group_id)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1() {

						public void onSuccess(String url) {
							if (mView != null) {
								mView.dismissLoading();
								// Any dialog from an earlier share is dismissed first so only one
								// stays open.
								if (share != null) {
									share.dismiss();
									share = null;
								}
								// 分享
								String shareTitle = AppHelper.getFormattedString(
										R.string.live_invite_you_join_low_group, mGroup.group_name);
								String subTitle = AppHelper.getFormattedString(
										R.string.live_invite_you_to_study,
										CurrentUser.getNickname());
								String shareUrl = ServerConfig.config.resBaseUrl + url;
								String shareImgUrl = mGroup.group_avatar;
								share = new LiveOneKeyShare(mView.getContext(), shareTitle,
										shareUrl, subTitle, shareImgUrl);
								share.setCollectorId(String.valueOf(mGroup.group_id));
								share.show();
							}
						}

						@Override
						public void call(Object o) {
							onSuccess((String) o);
						}
					}, new Action1() {

						public void onError(Throwable e) {
							if (mView != null) {
								mView.dismissLoading();
								Logger.error("获取html失败：" + e);
								if (e instanceof IOException) {
									mView.showToast(R.string.live_network_error_check);
								}
							}
						}

						@Override
						public void call(Object o) {
							onError((Throwable) o);
						}
					});
		}
	}
	
	public void detachView(){
		// Closing the share dialog and removing the pending runnable keep neither a dialog nor a
		// chat start alive after the screen leaves.
		if(share != null){
			share.dismiss();
		}
		mView = null;
		if(mEnterChatRunnable != null){
			AppHelper.removeCallbacks(mEnterChatRunnable);
		}
	}

	public void loadGroup() {
		mService.getGroupDetail(mParams.groupId)
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1() {
			
			public void onSuccess(LowGroupBO t) {
				// A null body is ignored, leaving any earlier data in place.
				if(mView != null && t != null){
					mView.setErrorViewVisibility(View.GONE);
					mGroup = t;
					Logger.error("lowGroupBO:" + mGroup.toString());
					// The loaded id, tim id and member count are broadcast before binding.
					EventBus.getDefault().post(new GroupLoadedEvent(t.group_id,t.tim_group_id,t.member_count));
					bindGroup();
				}
			}

			@Override
			public void call(Object o) {
				onSuccess((LowGroupBO) o);
			}
		}, new Action1() {
			
			public void onError(Throwable e) {
				// The error view appears only when nothing has loaded yet, so a failed refresh
				// keeps the shown group.
				if(mView != null && mGroup == null){
					mView.setErrorViewVisibility(View.VISIBLE);
				}
				showError(e, "获取群组资料失败：");
			}

			@Override
			public void call(Object o) {
				onError((Throwable) o);
			}
		});
	}
	
	private void bindGroup() {
		if(!mMembersOnly){
			// Dismissal wins over every other flag; a non-member is offered joining when the
			// inviter is the owner even if a request is pending, otherwise a pending request gives
			// role 7. Example: joined, not owner, opened from search gives role 5.
			if(mGroup.is_dismissed == 1){
				mMemberRole = 6;
			}else if(mGroup.is_joined == 0){
				if(mGroup.owner_uid == mParams.inviteUid){
					mMemberRole = 1;
				}else if(mGroup.is_request_join == 1){
					mMemberRole = 7;
				}else{
					mMemberRole = 1;
				}
			}else if(mGroup.owner_uid != CurrentUser.getLoginUid()){
				if(mParams.isSearch){
					mMemberRole = 5;
				}else {
					mMemberRole = 2;
				}
			}else{
				if(mParams.isSearch){
					mMemberRole = 4;
				}else{
					mMemberRole = 3;
				}
			}
			switch (mMemberRole) {
			case 1:
				mView.showNonMemberActions();
				break;
			case 2:
				mView.showMemberActions();
				break;
			case 3:
				mView.showOwnerActions();
				break;
			case 4:
				mView.showSearchedOwnerActions();
				break;
			case 5:
				mView.showSearchedMemberActions();
				break;
			case 6:
				mView.showGroupDismissed();
				break;
			case 7:
				mView.showJoinRequestPending();
				break;
			default:
				break;
			}
			// A dismissed group or a pending request leaves the action button as the view already
			// had it.
			if(mMemberRole != 6 && mMemberRole != 7){
				mView.setActionButtonEnabled(true);
			}
		}
		List<LowGroupMember> groupMembers = mGroup.group_members;
		Logger.error("groupMembers:"+groupMembers);
		if(groupMembers == null){
			groupMembers = new ArrayList<>();
		}
		// The slice sizes plus the appended -1 and -2 entries add up to eight for every role: 7+1
		// for members, 6+2 for owners, 8 for the rest. The list paginate returns must accept add.
		switch (mMemberRole) {
		case 2:
			groupMembers = ListUtils.paginate(groupMembers, 0, 7);
			groupMembers.add(new LowGroupMember(-1L));
			break;
		case 3:
			groupMembers = ListUtils.paginate(groupMembers, 0, 6);
			groupMembers.add(new LowGroupMember(-1L));
			groupMembers.add(new LowGroupMember(-2L));
			break;
		case 1:
		case 4:
		case 5:
		case 6:
		case 7:
			groupMembers = ListUtils.paginate(groupMembers, 0, 8);
			break;
		default:
			break;
		}
		// A members-only reload only swaps the rows; otherwise the grid is built with the group
		// id, name and avatar.
		if(mMembersOnly){
			mView.setRows(groupMembers);
		}else{
			mView.initMemberGrid(groupMembers, mParams.groupId, mGroup.group_name, mGroup.group_avatar);
		}
		Logger.error("群头像地址："+VideoPathUtil.getSmallPicPath(mGroup.group_avatar));
		if(!TextUtils.isEmpty(mGroup.group_name)){
			mView.showGroupName(mGroup.group_name, mGroup.member_count);
		}
		mView.showGroupId(mGroup.group_id);
		mView.showMemberCount(mGroup.member_count);
		if(!TextUtils.isEmpty(mGroup.avatar)){
			mView.showOwner(mGroup.nickname, VideoPathUtil.getSmallPicPath(mGroup.avatar));
		}
		mView.showNotice(mGroup.notification);
		// The category is shown by finding the first second-level label whose id equals the
		// group's label_id; the return ends the search at that match, and no match leaves the
		// category unset.
		mService.loadLabelList(2).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1() {
			
			public void onSuccess(List<CourseLabel> t) {
				if(mView != null){
					mView.dismissLoading();
					if(t != null){
						for(int i = 0; i < t.size(); i++){
							ArrayList<CourseLabel> children = t.get(i).childLabels;
							for(int j = 0; j < children.size(); j++){
								CourseLabel label = children.get(j);
								if(mGroup.label_id.equals(label.label_id)){
									mView.showCategory(label.label_name);
									return;
								}
							}
						}
					}
				}
			}

			@Override
			public void call(Object o) {
				onSuccess((List) o);
			}
		}, new Action1() {
			
			public void onError(Throwable e) {
				showError(e, "获取群类型标签失败：");
			}

			@Override
			public void call(Object o) {
				onError((Throwable) o);
			}
		});
		mView.setVerifyChecked(mGroup.need_verify == 1);
		mView.setDisturbChecked(mGroup.need_notice == 0);
		mLoaded = true;
	}

	private void showError(Throwable e, String msg){
		if(mView != null){
			mView.dismissLoading();
			Logger.error(msg + e.toString());
			if(e instanceof HttpException){
				HttpException httpException = (HttpException) e;
				// Only the listed server codes show a toast, and 408 alone also closes the screen;
				// other codes are just logged. IOException gets the generic network toast.
				switch (httpException.code) {
				case 402://群不存在
					mView.showToast(R.string.live_low_group_does_not_exist_txt);
					break;
				case 404://群已经解散
					mView.showToast(R.string.live_group_dissolution_txt);
					break;
				case 405:
					mView.showToast(R.string.live_invite_group_admin_info_txt);
					break;
				case 406://邀请码过期
					mView.showToast(R.string.live_invite_time_inv_txt);
					break;
				case 408://已申请
					mView.showToast(R.string.live_already_apply_add_group_wait);
					mView.finish();
					break;
				default:
					break;
				}
			}else if(e instanceof IOException){
				mView.showToast(R.string.live_network_error_check);
			}
		}
	}
	
	private void joinGroup() {
		if(mGroup != null){
			mView.showDefaultLoading(true);
			// The inviter uid and invite time from the launch params go with the request.
			mService.joinGroup(mGroup.group_id, mParams.inviteUid, mParams.inviteTime)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Action1() {
				
				public void onSuccess(Void t) {
					// The joined group is announced before the view check, then the chain
					// continues with the owner's profile.
					EventBus.getDefault().post(new TimestampedText(mGroup.group_id, mGroup.tim_group_id));
					if(mView != null){
						loginIm(String.valueOf(mGroup.owner_uid));
					}
				}

				@Override
				public void call(Object o) {
					onSuccess((Void) o);
				}
			}, new Action1() {
				
				public void onError(Throwable e) {
					showError(e, "加入该群失败：");
				}

				@Override
				public void call(Object o) {
					onError((Throwable) o);
				}
			});
		}
	}
	
	private void loginIm(String uid){
		// Tied to the view's lifecycle. Errors are reported through showError, and a failure ends
		// the chain before the chat opens.
		mGroupRepo.getUserDetail(uid).observeOn(AndroidSchedulers.mainThread())
		.compose(mView.bindUntilDestroy())
		.subscribe(new SimpleSubscriber<UserInfoEntity>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				showError(e, "获取群主资料失败：");
			}

			@Override
			public void onNext(UserInfoEntity userInfo) {
				// The owner's profile is cached before the group list is refreshed.
				UserInfoCache.saveUserInfo(userInfo);
				syncContacts();
			}
		});
	}

	private void syncContacts() {
		mService.getGroupList()
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new SimpleSubscriber<List<GroupInfo>>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				showError(e, "刷新群列表失败：");
			}

			@Override
			public void onNext(List<GroupInfo> groups) {
				// The refreshed list is stored in ContactStore before the join is announced and
				// the chat is scheduled.
				ContactStore.getInstance().saveLowGroups(groups);
				EventBus.getDefault().post(new TimestampedEntry(mGroup.group_id, mGroup.tim_group_id));
				scheduleEnterChat();
			}
		});
	}

	private void scheduleEnterChat(){
		mEnterChatRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(mView != null && mGroup != null){
					ChatActivity.start(mView.getContext(), mGroup.tim_group_id, true, true);
					mView.finish();
				}
			}
		};
		// The chat opens after 800 ms; the field keeps the runnable so detachView can cancel it,
		// and run rechecks the view and group.
		AppHelper.postDelayed(mEnterChatRunnable, 800L);
	}

	private void showMembersOnly(){
		// Setting the flag before reloading makes bindGroup keep the current role and buttons and
		// only replace the rows.
		mMembersOnly = true;
		loadGroup();
	}
}
