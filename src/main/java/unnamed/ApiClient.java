/*
 * Turns an HttpRequest into an RxJava Observable that, on subscription, reroutes the request by
 * resolved address, signs it, runs it synchronously through HttpClient on the I/O scheduler and
 * unwraps the ApiResponse envelope. A code of 0 yields the content as one converted object or as a
 * parsed list. Any other code, a null envelope or a thrown error ends in onError, and code 208
 * also logs the current user out. Signing sorts and joins the parameters before encrypting them,
 * and the address check may start a background probe, with a shared flag allowing one at a time.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.xccore.XcCore;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.xutils.common.util.KeyValue;
import org.xutils.http.body.BodyItemWrapper;
import rx.Observable;
import rx.Subscriber;

public class ApiClient {

	/**
	 * True while a probe started by verifyHostReachable is in flight; volatile because the worker
	 * thread clears it while later callers read it under the class lock.
	 */
	private static volatile boolean dnsCheckRunning = false;

	/**
	 * Nothing runs until subscription, and each subscriber triggers a fresh request. Content is
	 * converted by resultClass: String passes as is, Integer and Long go through valueOf, anything
	 * else is parsed as JSON, so a body of "abc" with Integer.class throws and ends in onError
	 * after an http_error report.
	 */
	public static <T> Observable<T> requestObject(final HttpRequest params, final Class<T> resultClass) {
		return Observable.create(new Observable.OnSubscribe<T>() {
			@Override
			public void call(Subscriber<? super T> callback) {
				callback.onStart();
				// A null request ends the stream with code -1 before any network work.
				if (params == null) {
					callback.onError(new HttpException("params can't be null", -1, null));
					return;
				}
				// Rerouting and signing both change params in place, and both must happen before
				// execute sends it.
				applyDnsGuard(params);
				ApiResponse result;
				signRequest(params);
				try {
					result = HttpClient.getInstance().execute(params, ApiResponse.class);
				} catch (Throwable throwable) {
					handleRequestError(callback, throwable, params);
					return;
				}
				// A null envelope takes the same error path as a thrown exception, with code 0
				// here and -1 in requestList.
				if (result == null) {
					Throwable throwable = new HttpException("result bo == null", 0, null);
					handleRequestError(callback, throwable, params);
					return;
				}
				// Code 0 is success; an empty content string emits a single null item followed by
				// onCompleted rather than an error.
				if (result.code == 0) {
					if (!TextUtils.isEmpty(result.content)) {
						try {
							T data;
							if (resultClass == String.class) {
								data = (T) result.content;
							} else if (resultClass == Integer.class) {
								data = (T) Integer.valueOf(result.content);
							} else if (resultClass == Long.class) {
								data = (T) Long.valueOf(result.content);
							} else {
								data = JSON.parseObject(result.content, resultClass);
							}
							// A NullPointerException thrown by the subscriber's onNext is only
							// logged, so onCompleted still follows.
							try {
								callback.onNext(data);
							} catch (NullPointerException npe) {
								AppLog.logThrowable(npe);
							}
							callback.onCompleted();

						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
							// 如果此类json异常
							AppHelper.reportError("http_error", throwable.getMessage());
							try {
								callback.onError(throwable);
							} catch (Throwable onErrException) {
								AppLog.logThrowable(onErrException);
							}
						}
					} else {
						try {
							callback.onNext(null);
						} catch (NullPointerException npe) {
							AppLog.logThrowable(npe);
						}
						callback.onCompleted();
					}
				} else {
					// Code 208 logs the URL with every file and body parameter, shows the relogin
					// toast and logs the current user out before failing the stream.
					if (result.code == 208) {
						AppLog.logError("登陆失效，重新登陆url=" + params.getUri() + "\n" + buildParamDump(params));
						ToastUtil.showResToast(R.string.live_tip_relogin);
						CurrentUser.logout();
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					} else if (result.code == 217) {
						ToastUtil.showToast(AppHelper.getString(R.string.live_token_fail_too_much));
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					} else if (result.code == -3) {
						AppLog.logError("服务器狗带，download_url = %s", params.getUri());
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					} else {
						AppLog.logError("msg:%s,code:%d,content:%s", result.msg, result.code, result.content);
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					}
				}
			}
		}).subscribeOn(SchedulerProvider.ioScheduler());
	}

	/**
	 * 如果有攻击提示倾向就立刻使用ip去发送数据，同时记录下来
	 */
	public static void applyDnsGuard(HttpRequest request) {
		// Only env type 2 is rerouted. When the fixed API host resolves to an address listed in
		// ipAddresses, that address replaces the host in the URI, and the Host header keeps the
		// original name for the server.
		if (ServerConfig.config.getEnvType() == 2) {
			try {
				InetAddress address = InetAddress.getByName("api.streaming.example");
				String hostAddress = address.getHostAddress();
				if (ServerConfig.EnvConfig.ipAddresses.contains(hostAddress)) {
					request.setUri(request.getUri().replace("api.streaming.example", hostAddress));
					request.addHeader("host", "api.streaming.example");
					return;
				} else if (!ServerConfig.EnvConfig.ipAddresses.contains(hostAddress)) {
					AppLog.logError("疑似dns劫持");
					request.setUri(request.getUri().replace("api.streaming.example", ServerConfig.EnvConfig.ipAddresses.get(0)));
					if (!ServerConfig.EnvConfig.fallbackIps.contains(hostAddress)) {
						verifyHostReachable(hostAddress);
					}
				}
			} catch (Throwable throwable) {
				// A failed lookup also falls back to the first configured IP.
				AppLog.logError("疑似dns劫持");
				request.setUri(request.getUri().replace("api.streaming.example", ServerConfig.EnvConfig.ipAddresses.get(0)));
			}
			// Both fallback paths need the Host header because the URI now names an IP.
			request.addHeader("host", "api.streaming.example");
		}
	}

	/**
	 * 尝试使用ip:hostAddress请求，查看是否能得到自己服务器的返回
	 */
	private static synchronized void verifyHostReachable(final String hostAddress) {
		// The class lock makes check-and-set atomic: calls arriving while a probe is in flight do
		// nothing, and the flag clears only at the end of the worker's run.
		if (!dnsCheckRunning) {
			dnsCheckRunning = true;
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					boolean reachable = false;
					// The probe sends a signed POST for the server time straight to the resolved
					// address, with the Host header and one retry; content that parses as a long
					// sets reachable, while a failure or non-numeric content leaves it false.
					String syncTimeUrl = ServerConfig.config.apiBaseUrl + "/base/timer/sysTime";
					syncTimeUrl = syncTimeUrl.replace("api.streaming.example", hostAddress);
					HttpRequest timeRequest = CurrentUser.createPostRequest(syncTimeUrl);
					timeRequest.addHeader("host", "api.streaming.example");
					timeRequest.setRetryCount(1);
					signRequest(timeRequest);
					try {
						ApiResponse apiResponse = HttpClient.getInstance().execute(timeRequest, ApiResponse.class);
						if (apiResponse != null && !TextUtils.isEmpty(apiResponse.content)) {
							Long.valueOf(apiResponse.content);
							reachable = true;
						}
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
					// 能返回时间也证明不了是自己的服务器：两种情况都只记为已检查，不加入可信ip
					if (reachable) {
						ServerConfig.EnvConfig.fallbackIps.add(hostAddress);
					} else {
						ServerConfig.EnvConfig.fallbackIps.add(hostAddress);
					}
					// The address is now in fallbackIps, so later applyDnsGuard calls stop probing
					// it; only then is the flag released.
					dnsCheckRunning = false;
				}
			});
		}
	}

	/**
	 * Writes each body parameter as key:value at info level; a null list throws
	 * NullPointerException.
	 */
	public static void logParams(List<KeyValue> bodyParams) {
		for (KeyValue bodyParam : bodyParams) {
			Logger.logInfo("%s:%s", bodyParam.key, bodyParam.getValueStr());
		}
	}

	/**
	 * Same flow as requestObject, but content is always parsed as a JSON array of resultClass; a
	 * null envelope carries code -1, and a parse failure is reported and sent to onError without
	 * being logged first.
	 */
	public static <T> Observable<List<T>> requestList(final HttpRequest params, final Class<T> resultClass) {
		return Observable.create(new Observable.OnSubscribe<List<T>>() {
			@Override
			public void call(Subscriber<? super List<T>> callback) {
				callback.onStart();
				if (params == null) {
					callback.onError(new HttpException("params can't be null", -1, null));
					return;
				}

				applyDnsGuard(params);
				ApiResponse result;
				signRequest(params);
				try {
					result = HttpClient.getInstance().execute(params, ApiResponse.class);
				} catch (Throwable throwable) {
					handleListRequestError(callback, throwable, params);
					return;
				}
				if (result == null) {
					Throwable throwable = new HttpException("result coreBO == null", -1, null);
					handleListRequestError(callback, throwable, params);
					return;
				}
				if (result.code == 0) {
					if (!TextUtils.isEmpty(result.content)) {
						try {
							List<T> data = JSON.parseArray(result.content, resultClass);
							try {
								callback.onNext(data);
							} catch (NullPointerException npe) {
								AppLog.logThrowable(npe);
							}
							callback.onCompleted();

						} catch (Throwable throwable) {
							// 如果此类json异常
							AppHelper.reportError("http_error", throwable.getMessage());
							try {
								callback.onError(throwable);
							} catch (Throwable onErrException) {
								AppLog.logThrowable(onErrException);
							}
						}
					} else {
						try {
							callback.onNext(null);
						} catch (NullPointerException npe) {
							AppLog.logThrowable(npe);
						}
						callback.onCompleted();
					}
				} else {
					if (result.code == 208) {
						AppLog.logError("登陆失效，重新登陆url=" + params.getUri() + "\n" + buildParamDump(params));
						ToastUtil.showResToast(R.string.live_tip_relogin);
						CurrentUser.logout();
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					} else if (result.code == 217) {
						ToastUtil.showToast(AppHelper.getString(R.string.live_token_fail_too_much));
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					} else if (result.code == -3) {
						AppLog.logError("服务器狗带，download_url = %s", params.getUri());
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					} else {
						AppLog.logError("msg:%s,code:%d,content:%s", result.msg, result.code, result.content);
						try {
							callback.onError(new HttpException(result.msg, result.code, result.content));
						} catch (Throwable throwable) {
							AppLog.logThrowable(throwable);
						}
					}
				}
			}
		}).subscribeOn(SchedulerProvider.ioScheduler());
	}

	/**
	 * Call after all parameters are added, since the signature covers only what is present when
	 * computeSign runs; sign and appkey come afterwards and are excluded from the signed string.
	 */
	public static void signRequest(HttpRequest params) {
		String signature = computeSign(params);
		params.addParam("sign", signature);
		params.addParam("appkey", "liveapi");
		params.setNeedSign(false);
	}

	/**
	 * A 502 from the xUtils HTTP layer also shows the bad-server toast; every error is reported as
	 * http_error with its message before onError, and a failure inside onError is only logged.
	 */
	private static <T> void handleRequestError(Subscriber<? super T> callback, Throwable throwable, HttpRequest params) {
		if (throwable instanceof org.xutils.ex.HttpException &&
				((org.xutils.ex.HttpException) throwable).getCode() == 502) {
			ToastUtil.showResToast(R.string.live_tip_bad_server);
		}
		AppHelper.reportError("http_error", throwable.getMessage());
		try {
			callback.onError(throwable);
		} catch (Throwable onErrException) {
			AppLog.logThrowable(onErrException);
		}
	}

	/**
	 * Lists file parameters, then body parameters, one key:value per line, for the relogin log.
	 */
	private static String buildParamDump(HttpRequest params) {
		StringBuilder builder = new StringBuilder();
		for (KeyValue formParam : params.getFileParams()) {
			builder.append(formParam.key).append(":").append(formParam.getValueStr()).append("\n");
		}
		for (KeyValue bodyParam : params.getBodyParams()) {
			builder.append(bodyParam.key).append(":").append(bodyParam.getValueStr()).append("\n");
		}
		return builder.toString();
	}

	/**
	 * Same handling as handleRequestError, typed for list subscribers.
	 */
	private static <T> void handleListRequestError(Subscriber<? super List<T>> callback, Throwable throwable, HttpRequest params) {
		if (throwable instanceof org.xutils.ex.HttpException &&
				((org.xutils.ex.HttpException) throwable).getCode() == 502) {
			ToastUtil.showResToast(R.string.live_tip_bad_server);
		}
		AppHelper.reportError("http_error", throwable.getMessage());
		try {
			callback.onError(throwable);
		} catch (Throwable onErrException) {
			AppLog.logThrowable(onErrException);
		}
	}

	@NonNull
	private static String computeSign(HttpRequest params) {
		String signature;
		// Query, body and file parameters merge into one set; the array is sized for all of them
		// while i counts only the entries kept.
		Set<KeyValue> paramList = new HashSet<>(params.getQueryStringParams());
		paramList.addAll(params.getBodyParams());
		paramList.addAll(params.getFileParams());
		String[] arrParam = new String[paramList.size()];
		int i = 0;
		for (KeyValue param : paramList) {
			// Skipped: file-related keys, sign and appkey, raw bytes or File bodies, and
			// parameters whose string value is empty.
			if ("files".equals(param.key) ||
					"file".equals(param.key) ||
					"types".equals(param.key) ||
					"filenames".equals(param.key) ||
					"sign".equals(param.key) ||//排除sign
					"appkey".equals(param.key) ||// 排除appkey
					(param.value instanceof BodyItemWrapper && (((BodyItemWrapper) param.value).getValue() instanceof byte[])) ||
					(param.value instanceof BodyItemWrapper && (((BodyItemWrapper) param.value).getValue() instanceof File)) ||
					param.value instanceof byte[] ||
					TextUtils.isEmpty(param.getValueStr())) {
				continue;
			}
			arrParam[i++] = param.key + param.getValueStr();
		}
		// Only the first i slots are sorted, case-insensitively; for a=1 and B=2 the entries a1
		// and B2 join as a1B2.
		Arrays.sort(arrParam, 0, i, String.CASE_INSENSITIVE_ORDER);
		StringBuilder sb = new StringBuilder();
		for (int j = 0; j < i; j++) {
			sb.append(arrParam[j]);
		}
		signature = sb.toString();
		// The joined string goes through XcCore.encryptHttpRequest with the app context, and that
		// output becomes the sign value.
		signature = XcCore.encryptHttpRequest(AppHelper.getContext(), signature);
		return signature;
	}
}
