/*
 * Wraps the playback-related server endpoints. Each method builds an HttpRequest for a path
 * appended to ServerConfig.config.apiBaseUrl (resBaseUrl for the download) and hands it to
 * ApiClient or HttpClient. Four methods return the Observable produced by ApiClient.
 * uploadPlayEvent instead executes synchronously and returns the ApiResponse, and
 * reportStudentWatch subscribes itself and returns nothing. downloadPlayback downloads and parses
 * the event file on the calling thread before returning, then wraps the events or the failure in
 * an Observable and reports problems as MobclickAgent analytics events.
 */
package unnamed;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;
import rx.functions.Action1;
import rx.Observable;

public class PlaybackApi {

	/**
	 * Relative paths; each request prefixes them with the API base URL.
	 */
	private String urlUploadPlayEvent = "multilive/playback/uploadPlayEvent";
	private String urlJoinInPlayback = "v2/multilive/record/joinInPlayback"; // 加入回放
	private String urlBuyPlayback = "v2/multilive/record/buyPlayBack"; // 回放购买
	private String urlRewardTeacher = "v2/multilive/record/rewardTeacherInPlayback"; // 回放打赏老师
	private String urlStudentReport = "v3/multilive/record/studentReportInPlayback"; // 回放学员观看后上报
	private String urlCacheCourseList = "multilive/playback/cache/getCacheSelectCourseList"; // 缓存视频列表接口

	/**
	 * Sends the event bytes on the calling thread and returns the parsed ApiResponse, throwing on
	 * failure. It uses 15-second connect and read timeouts and one retry, and marks the request as
	 * needing a signature.
	 */
	public ApiResponse uploadPlayEvent(String courseId, byte[] content) throws Throwable {

		HttpRequest httpRequest = CurrentUser
				.createPostRequest(ServerConfig.config.apiBaseUrl
						+ this.urlUploadPlayEvent);
		httpRequest.setConnectTimeout(15000);
		httpRequest.setReadTimeout(15000);
		httpRequest.setRetryCount(1);
		httpRequest.setNeedSign(true);

		httpRequest.addParam("course_id", courseId);
		httpRequest.addBodyParameter("content", content, null, "content");
		httpRequest.addParameter("data_version", (Object) "_300");

		// Both helpers run last, after every parameter has been added.
		ApiClient.applyDnsGuard(httpRequest);
		ApiClient.signRequest(httpRequest);

		return HttpClient.getInstance().execute(httpRequest,
				ApiResponse.class);
	}

	public Observable<String> getJoinInPlayback(String courseId) {

		HttpRequest httpRequest = CurrentUser
				.createPostRequest(ServerConfig.config.apiBaseUrl
						+ this.urlJoinInPlayback);
		httpRequest.addParam("course_id", courseId);
		// Allows up to ten retries, while the other ApiClient calls here leave the retry count at
		// its default.
		httpRequest.setRetryCount(10);

		return ApiClient.requestObject(httpRequest,
				String.class);
	}

	public Observable<Void> rewardTeacherInPlayback(String courseId,
			int reward_amount) {

		HttpRequest httpRequest = CurrentUser
				.createPostRequest(ServerConfig.config.apiBaseUrl
						+ this.urlRewardTeacher);
		httpRequest.addParam("course_id", courseId);
		httpRequest.addParam("reward_amount", String.valueOf(reward_amount));

		return ApiClient.requestObject(
				httpRequest, Void.class);
	}

	public Observable<List<CacheClassInfo>> getCacheCourseList(
			String currentCourseId, long teacherUid, String exist_course_ids) {
		HttpRequest httpRequest = CurrentUser
				.createPostRequest(ServerConfig.config.apiBaseUrl
						+ this.urlCacheCourseList);
		httpRequest.addParam("current_course_id", currentCourseId);
		httpRequest.addParam("teacher_uid", String.valueOf(teacherUid));
		// Sent as given; no formatting or validation happens here.
		httpRequest.addParam("exist_course_ids", exist_course_ids);

		return ApiClient
				.requestList(httpRequest, CacheClassInfo.class);
	}

	/**
	 * The download and the parse happen immediately, not on subscription. The result is an error
	 * Observable for download failures, a missing file or the three caught parse exceptions.
	 * Otherwise it is a successful Observable with the parsed events, which may be null.
	 */
	public Observable<PlaybackEvent[]> downloadPlayback(String downloadUrl,
			String courseId) {

		Observable<PlaybackEvent[]> response = null;
		HttpRequest httpRequest = new HttpRequest(ServerConfig.config.resBaseUrl
				+ downloadUrl);
		httpRequest.setTag("playback");
		httpRequest.setRetryCount(10);
		httpRequest.setConnectTimeout(10000);
		File file = null;
		try {
			// Any Throwable from the download becomes an error Observable, and the method returns
			// without parsing.
			file = HttpClient.getInstance().download(httpRequest, File.class);
		} catch (Throwable throwable) {
			response = Observable.error(throwable);
			return response;
		}

		if (file != null && file.exists()) {
			try {
				FileInputStream fileInputStream = new FileInputStream(file);
				PlaybackParser playbackParser = new PlaybackParser();
				// parseIndex takes the data version from the download URL, not from the file
				// contents. The value -1 is reported as a missing version.
				int dataVersion = playbackParser.parseIndex(downloadUrl);
				// A missing version and a version below 300 are both only reported as analytics
				// events; parsing still goes ahead with that version.
				if (dataVersion == -1) {

					String message = "没有拿到事件文件版本号 download_url=["
							+ downloadUrl + "]," + "courseId=[" + courseId + "]";
					MobclickAgent.onEvent(AppHelper.getContext(),
							"play_back_error", message);
				} else if (dataVersion < 300) {
					String message = "事件文件的版本号小于300，不能处理！" + "courseId=["
							+ courseId + "]";
					MobclickAgent.onEvent(AppHelper.getContext(),
							"play_back_error", message);
				}
				// 回放事件过大，会出现崩溃
				try {
					PlaybackEvent[] playbackEvent = playbackParser.parseRecords(fileInputStream, dataVersion);
					response = Observable.just(playbackEvent);
				} catch (OutOfMemoryError e) {
					MobclickAgent.onEvent(AppHelper.getContext(),
							"play_back_error", "" + courseId
									+ "]");
					PlaybackEvent[] playbackEvent = null;
					response = Observable.just(playbackEvent);
				}
			} catch (FileNotFoundException | NumberFormatException | StringIndexOutOfBoundsException e) {
				response = Observable.error(e);
			}
		} else {
			AppLog.logError("回放事件下载后不存在！");
			MobclickAgent.onEvent(AppHelper.getContext(), "play_back_error",
					"回放事件下载后不存在！");

			// A download that returns no file, or a file that does not exist, is logged, reported
			// and turned into a FileNotFoundException error.
			FileNotFoundException exception = new FileNotFoundException();
			response = Observable.error(exception);
		}

		return response;
	}

	public Observable<Void> buyPlayback(String courseId) {
		HttpRequest httpRequest = CurrentUser
				.createPostRequest(ServerConfig.config.apiBaseUrl
						+ this.urlBuyPlayback);
		httpRequest.addParam("course_id", courseId);

		return ApiClient.requestObject(httpRequest,
				Void.class);

	}

	/**
	 * Fire-and-forget: it subscribes right away, logs an empty info message on success and ignores
	 * errors, so callers never learn the outcome.
	 */
	public void reportStudentWatch(String playbackWatchId) {

		HttpRequest httpRequest = CurrentUser
				.createPostRequest(ServerConfig.config.apiBaseUrl
						+ this.urlStudentReport);
		httpRequest.addParam("playback_watch_id", playbackWatchId);

		Observable<Void> response = ApiClient.requestObject(httpRequest,
				Void.class);

		Action1<Void> onSuccess = new Action1<Void>() {
			@Override
			public void call(Void data) {
				AppLog.logInfo("");
			}
		};
		Action1<Throwable> onError = new Action1<Throwable>() {
			@Override
			public void call(Throwable data) {

			}
		};
		response.subscribe(onSuccess, onError);

	}
}
