/*
 * Runs as a foreground service that keeps an online-status heartbeat going, listens for JSON
 * commands from an admin IM account, and reacts to screen and login events. After onStartCommand
 * triggers login, a ResultCode event with code 1 starts the alarm-driven heartbeat, and code 6
 * stops it. Each heartbeat reports the static state and the last known coordinates. Admin text
 * messages are dispatched by tag into EventBus posts, CurrentUser updates, log uploads or a
 * delayed one-to-one live request. The inSingleLive, uid, pendingRequest, pendingRoom and roomName
 * fields carry that request between the IM handler, the screen receiver and the notification code.
 */
package com.cyvaza.android.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.singlelive.activity.SingleLiveActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.CacheManager;
import unnamed.CoursePrice;
import unnamed.CourseApi;
import unnamed.CurrentUser;
import unnamed.LiveRoomManager;
import unnamed.MediaFileUtil;
import unnamed.Notice;
import unnamed.PatchInfo;
import unnamed.PatchManager;
import unnamed.ResultCode;
import unnamed.ServerApi;
import unnamed.ServerConfig;
import unnamed.SingleLiveEvent;
import unnamed.SingleLiveRequest;
import unnamed.TaggedValue;
import unnamed.UserInfoCache;
import unnamed.UserInfoEntity;
import unnamed.ValueWithFlag;
import unnamed.FlagEvent;
import unnamed.CameraToggleEvent;
import unnamed.AdvertEvent;
import unnamed.TextWrapper;
import unnamed.UserInfoApi;
import unnamed.ChatNoticeSettings;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SimpleSubscriber;
import rx.Subscription;
import rx.functions.Action1;
import unnamed.Logger;
import com.alibaba.fastjson.JSON;

/**
 * 应用核心服务
 */
public class CoreService extends Service {

	/**
	 * Status code sent by every heartbeat; static so setState and setStateAndForce can change it
	 * without a service instance.
	 */
	private static int state;

	/**
	 * Written by the location callback and read by sendHeartbeat on other threads, hence volatile;
	 * both stay 0.0 until a network fix arrives.
	 */
	private static volatile double latitude;
	private static volatile double longitude;

	private static ServerApi serverApi;
	/**
	 * When true, the outcome of the next heartbeat is posted as a ValueWithFlag event and the flag
	 * is cleared.
	 */
	private static boolean forceReport = false;

	private BroadcastReceiver screenReceiver;
	/**
	 * Set on ACTION_SCREEN_OFF and cleared on ACTION_USER_PRESENT; decides whether a live request
	 * also gets a notification and a wake lock.
	 */
	private boolean screenOff = false;

	/**
	 * True from an accepted "201" request until "204", "205" or a TaggedValue of type 1; while
	 * true, further "201" requests are dropped.
	 */
	private boolean inSingleLive = false;

	/**
	 * Elapsed-realtime of the last heartbeat sent, used to drop calls that arrive within 300 ms of
	 * it.
	 */
	private static long lastHeartbeatTime = 0;
	private static Subscription heartbeatSubscription;
	private BroadcastReceiver heartbeatReceiver;
	private PendingIntent alarmIntent;

	/**
	 * Sets state to 1 without sending a heartbeat, and also lifts the hold that setState keeps
	 * once the state is 9.
	 */
	public static void resetState() {
		state = 1;
	}

	/**
	 * Once the state is 9, this no longer changes it; only resetState or setStateAndForce can. A
	 * heartbeat is sent only when the value actually changes.
	 */
	public static void setState(int state) {
		if (CoreService.state != state && CoreService.state != 9) {
			CoreService.state = state;
			sendHeartbeat();
		}
	}

	/**
	 * Sets forceReport even when the state is unchanged; in that case no heartbeat is sent here
	 * and the flag waits for the next one.
	 */
	public static void setStateAndForce(int state, boolean force) {
		forceReport = force;
		if (CoreService.state != state) {
			CoreService.state = state;
			sendHeartbeat();
		}
	}

	/**
	 * Request kept while the screen is off so the screen receiver can reopen the live screen on
	 * unlock; cleared by clearSingleLive.
	 */
	private UserInfoEntity pendingRoom;
	private String roomName;

	/**
	 * The activity is always started; when the screen is off, the request is also stored,
	 * announced by notification, and the screen is woken for up to 60 s.
	 */
	private void showSingleLiveRequest(UserInfoEntity userInfo, String roomName) {
		SingleLiveActivity.startAsTeacher(userInfo, roomName);
		if (screenOff) {
			pendingRoom = userInfo;
			this.roomName = roomName;
			showSingleLiveNotification(getString(R.string.live_tips_receive_single_live), userInfo, roomName);
			acquireWakeLock();
		}
	}

	/**
	 * Delayed task posted by tag "201"; tag "204" removes it if the cancel comes from the same
	 * uid.
	 */
	private Runnable pendingRequest;

	private String uid;

	/**
	 * Looks up the caller stored in uid by "201", parsed as an integer, in the user cache, and
	 * falls back to a network fetch whose result is cached before the request is shown.
	 */
	private void handleSingleLiveRequest(final SingleLiveRequest request) {
		UserInfoEntity userInfoEntity = UserInfoCache.getUserInfo(Integer.valueOf(uid));
		if (userInfoEntity != null) {
			showSingleLiveRequest(userInfoEntity, request.room_id);
		} else {
			final UserInfoApi infoApi = new UserInfoApi();
			infoApi.getUserDetail(uid).subscribe(new SimpleSubscriber<UserInfoEntity>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(UserInfoEntity data) {
					if (data != null) {
						UserInfoCache.saveUserInfo(data);
					}
					showSingleLiveRequest(data, request.room_id);
				}

				@Override
				public void onError(Throwable e) {
					Logger.error(e, "接到一对一请求,但是请求用户信息失败");
				}
			});
		}
	}

	/**
	 * The dialog only appears if expired_time is still ahead of the current clock and an activity
	 * is current; a show_duration of 0 becomes 5, so the dialog closes after 5 × 1000 = 5000 ms.
	 */
	private void showCancelDialog(final Notice notice) {
		if (notice != null) {
			long currentTime = System.currentTimeMillis();
			if (notice.expired_time > currentTime) {
				AppHelper.post(new Runnable() {
					@Override
					public void run() {
						if (notice.show_duration == 0) {
							notice.show_duration = 5;
						}
						CoreActivity activity = CoreActivity.getCurrent();
						if (activity != null) {
							final CancelConfirmDialog dialog = new CancelConfirmDialog()
									.setMessage(notice.content)
									.setPositiveButton(R.string.live_complete)
									.showDialog(activity.getSupportFragmentManager());
							AppHelper.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (dialog != null) {
										dialog.dismiss();
									}
								}
							}, notice.show_duration * 1000);
						}

					}
				});
			}
		}

	}

	/**
	 * Posts an insistent, ongoing notification under id 4097 that opens SingleLiveActivity;
	 * clearSingleLive cancels the same id and also runs 50 s later, so an unanswered request does
	 * not linger.
	 */
	private void showSingleLiveNotification(String title, UserInfoEntity userInfo, String roomName) {

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(CoreService.this);

		// FLAG_UPDATE_CURRENT with request code 0 makes a later request replace the extras of the
		// earlier pending intent.
		PendingIntent contentIntent = PendingIntent.getActivity(CoreService.this, 0,
				SingleLiveActivity.createIntent(userInfo, roomName, true), PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(R.drawable.notif_icon);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(title);
		builder.setContentText(getString(R.string.live_tip_touch_read));
		builder.setTicker(title);
		builder.setOngoing(true);

		Notification notification;

		// builder.build() exists from API 16; older versions use getNotification() instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}

		// FLAG_INSISTENT repeats the alert until the notification is cancelled or opened;
		// FLAG_AUTO_CANCEL removes it on tap.
		notification.vibrate = new long[]{1000, 1000};
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_INSISTENT;

		manager.notify(4097, notification);

		AppHelper.postDelayed(new Runnable() {
			@Override
			public void run() {
				clearSingleLive();
			}
		}, 50 * 1000);
	}

	/**
	 * 发送指令管理接口回复消息
	 */
	private void sendCommandReply(String msg, String ret, String fromUid) {
		// The reply goes as a one-to-one text message to fromUid; its body is a JSON object tagged
		// 985, with the status text in msg and any detail, such as a URL or an error, in result.
		TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, fromUid);
		TIMMessage imMessage = new TIMMessage();
		TIMTextElem textElem = new TIMTextElem();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tag", 985);
		jsonObject.put("msg", msg);
		jsonObject.put("result", ret);

		textElem.setText(jsonObject.toString());
		imMessage.addElement(textElem);

		timConversation.sendMessage(imMessage, new TIMValueCallBack() {
			@Override
			public void onError(int errCode, String errMsg) {
				imMessage.remove();
			}

			@Override
			public void onSuccess(Object o) {
				onMessageSent((TIMMessage) o);
			}

			public void onMessageSent(TIMMessage message) {
				// 发送成功， 移除消息对象
				message.remove();
			}
		});

		imMessage.remove();
	}

	/**
	 * 判断是不是App后台管理员账号的消息
	 */
	private boolean isAdminMessage(TIMMessage message) {
		// Environment type 0 selects the development admin account and any other value the
		// production one; onMsg ignores messages from all other senders.
		final String ADMIN_UID = ServerConfig.config.getEnvType() == 0 ? "liveadminDev" : "liveadmin";
		String sender = message.getSender();
		return ADMIN_UID.equals(sender);
	}

	/**
	 * 解析并处理后台管理员发来的JSON指令消息
	 */
	private boolean handleCommandJson(String msg) {

		// Returns true when the text parses to a JSON object with a non-empty tag, even if the tag
		// is unknown; returns false for null, a missing tag or a fastjson JSONException, and onMsg
		// only logs on true.
		AppLog.logInfo("尝试转换成一对一会话握手的JsonBO");

		try {
			JSONObject jsonObject = JSON.parseObject(msg);
			if (jsonObject == null) {
				AppLog.logInfo("尝试转换成一对一会话握手的JsonBO ----失败 01");
				return false;
			}
			String ctag = jsonObject.getString("tag");
			if (TextUtils.isEmpty(ctag)) {
				AppLog.logInfo("非一对一会话json");
				return false;
			}
			String content = jsonObject.getString("msg");

			// These tags also switch chat notices on with a count of 1 before their own case runs.
			if ("101".equals(ctag) || "102".equals(ctag) || "1021".equals(ctag)
					|| "105".equals(ctag) || "1051".equals(ctag) || "106".equals(ctag)
					|| "1061".equals(ctag) || "107".equals(ctag)
					) {
				ChatNoticeSettings.setShowNotice(true);
				ChatNoticeSettings.setNoticeShowNum(1);
			}

			// Each tag maps to one action; tags that match no case fall to default and still count
			// as handled.
			switch (ctag) {
				case "995": {
					applyPatch(content);
				}
				break;
				case "gid": {
					SingleLiveEvent gidEvent = new SingleLiveEvent(3);
					gidEvent.groupId = content;
					EventBus.getDefault().post(gidEvent);
				}
				break;
				case "203": {
					SingleLiveRequest acceptedRequest = JSON.parseObject(content, SingleLiveRequest.class);
					SingleLiveEvent accepted = new SingleLiveEvent(2);
					accepted.recordId = acceptedRequest.record_id;
					EventBus.getDefault().post(accepted);
				}
				break;
				case "202":
					EventBus.getDefault().post(new SingleLiveEvent(1));
					break;
				// Only one request is handled at a time: a valid one sets inSingleLive, records
				// uid and shows the request after 3000 ms, so a "204" arriving within that window
				// can remove it.
				case "201": {// 一对一会话请求
					AppLog.logInfo("收到一对一会话请求");
					if (inSingleLive) {
						AppLog.logInfo("在接听一对一电话的时候,又收到了新的请求,忽略之...");
						return true;
					}

					final SingleLiveRequest request = JSON.parseObject(content, SingleLiveRequest.class);

					// A null request or uid is treated as handled without changing any state.
					if (request == null || request.uid == null) {
						return true;
					}

					inSingleLive = true;
					uid = request.uid;
					// 延迟3s启动
					pendingRequest = new Runnable() {
						@Override
						public void run() {
							handleSingleLiveRequest(request);
						}
					};
					AppHelper.postDelayed(pendingRequest, 3000L);
				}
				break;
				case "204": {// 对方取消一对一会话请求
					AppLog.logInfo("对方取消一对一会话请求");
					final SingleLiveRequest canceledRequest = JSON.parseObject(content, SingleLiveRequest.class);
					// The pending task is removed only when the cancel comes from the stored uid,
					// but the notification is cleared and inSingleLive reset whoever sends it.
					if (pendingRequest != null && canceledRequest.uid.equals(uid)/*只算与当前通话的用户的取消请求*/) {
						AppHelper.removeCallbacks(pendingRequest);
					}
					clearSingleLive();
					inSingleLive = false;
					SingleLiveEvent canceled = new SingleLiveEvent(0);
					canceled.peerUid = canceledRequest.uid;
					EventBus.getDefault().post(canceled);
				}
				break;
				case "205": {
					AppLog.logInfo("收到课程结束指令");
					CoursePrice entity = JSON.parseObject(content, CoursePrice.class);
					EventBus.getDefault().post(entity);
					inSingleLive = false;
				}
				break;

				// Tags from here to "110" only update CurrentUser fields and post FlagEvent or
				// CameraToggleEvent.
				case "102":
				case "1051":
					CurrentUser.setUserType(true);
					CurrentUser.setVerifyStatus(1);
					EventBus.getDefault().post(new FlagEvent(true));
					break;
				case "1021":
					CurrentUser.setVerifyStatus(2);
					break;
				case "105":
					CurrentUser.setUserType(false);
					CurrentUser.setVerifyStatus(2);
					EventBus.getDefault().post(new FlagEvent(true));
					break;
				case "106":
				case "1081":
					CurrentUser.setVipStatus(1);
					EventBus.getDefault().post(new FlagEvent(false));
					EventBus.getDefault().post(new CameraToggleEvent(true));
					break;
				case "1061":
					CurrentUser.setVipStatus(2);
					EventBus.getDefault().post(new CameraToggleEvent(false));
					break;
				case "108":
					CurrentUser.setVipStatus(2);
					EventBus.getDefault().post(new FlagEvent(true));
					EventBus.getDefault().post(new CameraToggleEvent(false));
					break;
				case "999":
					showCancelDialog(JSONObject.parseObject(content, Notice.class));
					break;
				case "107":
					EventBus.getDefault().post(new FlagEvent(false));
					break;
				case "110":
					EventBus.getDefault().post(new FlagEvent(false));
					break;
				case "997":
					// AdvertEvent is posted only when the flag goes from false to true, so
					// repeated "997" messages while it is set add no further events.
					if (!CurrentUser.isNeedUpdateAdvert()) {
						CurrentUser.setNeedUpdateAdvert(true);
						EventBus.getDefault().post(new AdvertEvent());
					}
					break;

				// 消息体：coupon_id
				case "996": {
					Logger.info("CoreService--用户获得新的体验券");
					JSONObject couponObject = JSON.parseObject(content);
					if (couponObject != null) {
						String couponId = couponObject.getString("coupon_id");
						if (!TextUtils.isEmpty(couponId)) {
							// A sticky post keeps the coupon id for subscribers that register
							// later.
							EventBus.getDefault().postSticky(new TextWrapper(couponId));
						}
					}
				}
				break;

				// 上传本地日志文件的指令
				case "985": {
					JSONObject obj = JSON.parseObject(content);
					final String fileName = obj.getString("file_name");
					final String fromUid = obj.getString("from_uid");
					AppLog.logInfo("receive cmd to upload log file [%s]", fileName);
					AppLog.logInfo("cmd from %s", fromUid);

					if (!TextUtils.isEmpty(fileName)) {
						// File checks and the upload run off the calling thread, and each outcome
						// is reported back to fromUid.
						AsyncTask.execute(new Runnable() {
							@Override public void run() {
								String yetFileName = fileName;
								// A name without ".txt" gets it appended, so "app" becomes
								// "app.txt"; a name containing ".txt" anywhere, such as "a.txt.1",
								// is left as it is.
								if (!yetFileName.contains(".txt")) {
									yetFileName = yetFileName + ".txt";
								}
								final File logFile = new File(CacheManager.getLogDir(), yetFileName);
								final File logDir = new File(String.valueOf(CacheManager.getLogDir()));
								// The file must resolve inside the log directory and exist; a name
								// like "../x" resolves outside and gets the "does not exits"
								// reply.
								if (isInsideDir(logDir, logFile) && logFile.exists()) {
									// The upload name is built from the name as received, not the
									// suffixed one, and the success reply carries resBaseUrl +
									// "user/qavlog/" + that name.
									final String dstFileName = MediaFileUtil.buildTxtPath(fileName);
									AppLog.logInfo("start upload log file");
									sendCommandReply("start upload! wait a second", "", fromUid);
									new CourseApi().uploadFile(logFile, dstFileName).subscribe(new SimpleSubscriber<Void>() {
										@Override public void onStart() {}

										@Override public void onSuccess(Void data) {
											sendCommandReply("upload success!", ServerConfig.config.resBaseUrl + "user/qavlog/" + dstFileName, fromUid);
											AppLog.logInfo("upload success!,[%s]", ServerConfig.config.resBaseUrl + "user/qavlog/" + dstFileName);
										}

										@Override public void onError(Throwable e) {
											sendCommandReply("upload err!", e.getMessage(), fromUid);
											AppLog.logThrowableWithMessage(e, "upload log file error");
										}
									});
								} else {
									sendCommandReply("log file does not exits", "", fromUid);
									AppLog.logError("log file does not exits");
								}
							}
						});
					} else {
						sendCommandReply("file name must not be null", "", fromUid);
						AppLog.logError("log file name == null");
					}
				}
				break;
				default:
					break;
			}
			return true;
		} catch (JSONException e) {
			AppLog.logThrowableWithMessage(e, "尝试转换成一对一会话握手的JsonBO ----失败 03 ,%s");
		}
		return false;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symlinks, and appends a separator to the
	 * base so "/logs2/a" is not taken as inside "/logs"; any IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Every Throwable from parsing or applying the patch is logged and swallowed.
	 */
	private void applyPatch(String content) {
		try {
			PatchInfo patchInfo = JSON.parseObject(content, PatchInfo.class);
			if (patchInfo == null) {
				AppLog.logError("解析补丁包推送失败,patchBO==null");
			}
			PatchManager.applyPatch(patchInfo);
		} catch (Throwable t) {
			AppLog.logThrowableWithMessage(t, "解析补丁包推送失败,parse err");
		}
	}

	/**
	 * The receiver object is created once and reused; onDestroy unregisters it.
	 */
	private void registerScreenReceiver() {
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		if (screenReceiver == null) {
			screenReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						screenOff = true;
					} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
						screenOff = false;
						if (inSingleLive) {
							if (pendingRoom != null && roomName != null) {
								SingleLiveActivity.startAsTeacher(pendingRoom, roomName);
							}
							clearSingleLive();
						}
					}
				}
			};
		}
		registerReceiver(screenReceiver, screenFilter);
	}

	/**
	 * Requires either location permission and a network provider; the single fix arrives on the
	 * calling thread's looper and only updates the static coordinates used by the next heartbeat.
	 */
	private void requestLocation() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if (manager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
				manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						longitude = location.getLongitude();
						latitude = location.getLatitude();
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {}

					@Override
					public void onProviderEnabled(String provider) {}

					@Override
					public void onProviderDisabled(String provider) {}
				}, Looper.myLooper());
			}
		}
	}

	/**
	 * The screen-bright lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, the 60 000 ms timeout
	 * releases it without an explicit release, and ON_AFTER_RELEASE keeps the screen on for a
	 * while afterwards.
	 */
	private void acquireWakeLock() {
		PowerManager pm = (PowerManager) AppHelper.getContext().getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, getClass().getSimpleName());
		wakeLock.acquire(60 * 1000L);
	}

	/**
	 * Does nothing while heartbeatReceiver is set, so repeated login events add no second receiver
	 * or alarm; stopHeartbeat clears it so a later call registers again.
	 */
	private synchronized void startHeartbeat() {
		AppLog.logInfo("app 活跃心跳已启动");
		if (heartbeatReceiver == null) {
			heartbeatReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					requestLocation();
					sendHeartbeat();
				}
			};
			registerReceiver(heartbeatReceiver, new IntentFilter("com.cyvaza.android.live_action_heartbeat"));
			if (alarmIntent == null) {
				alarmIntent = PendingIntent.getBroadcast(this, -2016315,
						new Intent("com.cyvaza.android.live_action_heartbeat"), PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// Wakeup alarm every 120 000 ms of elapsed time; a first trigger of 120 000 ms
				// since boot is normally already past, so it fires at once. Each broadcast
				// refreshes location and sends a heartbeat.
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 2 * 60 * 1000L, 2 * 60 * 1000L, alarmIntent);
			}
			// A location fix requested here only reaches a later heartbeat, not the one sent next.
			requestLocation();
			sendHeartbeat();
		}
	}

	/**
	 * Cancels the in-flight report, the alarm and the receiver; the IllegalArgumentException
	 * thrown for an unregistered receiver is ignored.
	 */
	private void stopHeartbeat() {
		if (heartbeatSubscription != null) {
			heartbeatSubscription.unsubscribe();
		}
		if (alarmIntent != null) {
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(alarmIntent);
			alarmIntent = null;
		}
		if (heartbeatReceiver != null) {
			try {
				unregisterReceiver(heartbeatReceiver);
			} catch (IllegalArgumentException ignored) {}
			heartbeatReceiver = null;
		}
	}

	/**
	 * Throttled by 300 ms: with lastHeartbeatTime at 10 000, a call at 10 200 is dropped and one
	 * at 10 300 goes out. heartbeatSubscription keeps only the newest report.
	 */
	private static void sendHeartbeat() {
		if (serverApi == null) {
			serverApi = new ServerApi();
		}
		if (SystemClock.elapsedRealtime() - lastHeartbeatTime < 300) return;
		lastHeartbeatTime = SystemClock.elapsedRealtime();
		heartbeatSubscription =
				serverApi.reportOnlineStatus(state, longitude, latitude).subscribe(new Action1() {
					public void onSuccess(Void aVoid) {
						AppLog.logInfo("app心跳完成，当前状态:%d", state);
						if (forceReport) {
							EventBus.getDefault().post(new ValueWithFlag(state));
							forceReport = false;
						}
					}

					@Override
					public void call(Object o) {
						onSuccess((Void) o);
					}
				}, new Action1() {
					public void onError(Throwable e) {
						if (forceReport) {
							EventBus.getDefault().post(new ValueWithFlag(state, false));
							forceReport = false;
						}
						AppLog.logThrowableWithMessage(e, "app 心跳异常");
					}

					@Override
					public void call(Object o) {
						onError((Throwable) o);
					}
				});
	}

	/**
	 * Shared by the 50 s timer, the unlock receiver, tag "204" and TaggedValue type 0; cancelling
	 * id 4097 when no notification is shown has no effect.
	 */
	private void clearSingleLive() {
		roomName = null;
		pendingRoom = null;
		NotificationManager manager = (NotificationManager)
				CoreService.this.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(4097);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Starts in the foreground with an empty notification under id -2016315; on API 18 and
		// later it also starts InnerService, which uses the same id.
		resetState();
		EventBus.getDefault().register(this);
		registerScreenReceiver();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			startForeground(-2016315, new Notification());
		} else {
			startForeground(-2016315, new Notification());
			startService(new Intent(this, InnerService.class));
		}
	}

	/**
	 * Calls startForeground with the service's notification id and then stopSelf; its onDestroy
	 * calls stopForeground(true), which removes the notification posted under that id.
	 */
	public static class InnerService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			try {
				startForeground(-2016315, new Notification());
				stopSelf();
			} catch (Exception e) {
				Logger.warn("CoreService$InnerService 设置前台失败");
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			stopForeground(true);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		stopHeartbeat();
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Both ResultCode handlers receive every ResultCode; this one starts the heartbeat, on the
	 * main thread, only for code 1.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onImLoginSuccess(ResultCode resultCode) {
		if (resultCode.getCode() == 1) {
			startHeartbeat();
		}
	}

	/**
	 * Stops the heartbeat, on a background thread, only for code 6.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onLogoutEvent(ResultCode resultCode) {
		if (6 == resultCode.getCode()) {
			stopHeartbeat();
		}
	}

	/**
	 * Only messages from the admin account are processed: the conversation is marked read and each
	 * text element goes to handleCommandJson, while other element types are skipped.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onMsg(TIMMessage msg) {
		if (!isAdminMessage(msg)) {
			return;
		}
		msg.getConversation().setReadMessage();
		long ecount = msg.getElementCount();
		for (int i = 0; i < ecount; i++) {
			TIMElem elem = msg.getElement(i);
			if (elem == null) {
				continue;
			}
			// 只处理文本消息
			if (elem.getType() == TIMElemType.Text) {
				TIMTextElem e = (TIMTextElem) elem;
				String c = e.getText();
				AppLog.logInfo("收到后台管理员发来的消息 : " + c);
				if (handleCommandJson(c)) {
					AppLog.logInfo("已处理一对一会话握手消息");
				}
			}
		}
	}

	/**
	 * Type 0 clears the stored request and its notification; type 1 ends the live flag so a new
	 * "201" is accepted; other types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onReceiveCallFinished(TaggedValue event) {
		switch (event.type) {
			case 0:
				clearSingleLive();
				break;
			case 1:
				inSingleLive = false;
				break;
			default:
				break;
		}
	}

	/**
	 * START_STICKY asks the system to recreate the service after it is killed; each start replaces
	 * serverApi, resets state to 1 and runs the server config fetch and login again.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.logInfo("CoreService onStart");
		serverApi = new ServerApi();
		resetState();
		LiveRoomManager.getInstance().fetchServerConfig();
		LiveRoomManager.getInstance().login();
		return Service.START_STICKY;
	}
}
