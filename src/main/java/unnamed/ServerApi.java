/*
 * Builds POST requests to the app server and sends them through ApiClient.requestObject. Some
 * methods return the parsed result as an Observable; others fire the request and drop the result.
 * Each request starts from CurrentUser.createPostRequest and then gets its parameters and
 * sometimes a request type. reportDevice first works out a device identifier from several platform
 * sources.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import rx.Observable;

/**
 * 这个类用于处理所有和服务器相关的功能
 */
public class ServerApi {

    /**
     * These URLs are built once, when a ServerApi is constructed, from the base URL configured at
     * that moment. A later change to the base URL does not reach an existing instance.
     */
    String activeReportUrl = ServerConfig.config.apiBaseUrl + "base/report/active";
    String imNotifyUrl = ServerConfig.config.apiBaseUrl + "im/notify";
    String versionUrl = ServerConfig.config.apiBaseUrl + "base/version/android";
    String serverConfigUrl = ServerConfig.config.apiBaseUrl + "base/getServerConfig";
    String patchUrl = ServerConfig.config.apiBaseUrl + "base/version/getPatch";
    String deviceReportUrl = ServerConfig.config.apiBaseUrl + "base/report/device";
    String bugGatherUrl = ServerConfig.config.apiBaseUrl + "base/bug/gather";
    String uploadLogUrl = ServerConfig.config.apiBaseUrl + "base/rate/uploadLog";

    /**
     * Returns true when every character is '0', and also for an empty string, since the loop then
     * never runs. "0000" gives true and "0001" gives false. Callers must not pass null.
     */
    private boolean isAllZeros(String str) {
        boolean isAllZeros = false;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0') {
                return isAllZeros;
            }
        }

        isAllZeros = true;
        return isAllZeros;
    }

    /**
     * 获取服务器配置
     */
    public Observable<AppConfig> fetchServerConfig() {
        HttpRequest request = CurrentUser.createPostRequest(serverConfigUrl);
        return ApiClient.requestObject(request, AppConfig.class);
    }

    /**
     * 上报在线状态
     */
    public Observable<Void> reportOnlineStatus(int status, double longitude, double latitude) {
        HttpRequest request = CurrentUser.createPostRequest(activeReportUrl);
        request.setRequestType(2);
        // Coordinates and status are sent as their String.valueOf text; for example, 116.5 becomes
        // "116.5".
        request.addParam("uid", CurrentUser.getLoginUidString());
        request.addParam("longitude", String.valueOf(longitude));
        request.addParam("latitude", String.valueOf(latitude));
        request.addParam("packageident", "com.cyvaza.android.live");
        request.addParam("device_name", Build.MODEL);
        request.addParam("deviceos", Build.VERSION.RELEASE);
        request.addParam("online_status", String.valueOf(status));
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * 消息推送
     */
    public Observable<Void> sendImNotify(String receiverUid, String message) {
        HttpRequest request = CurrentUser.createPostRequest(imNotifyUrl);
        request.addParam("content", message);
        request.addParam("to_uid", receiverUid);
        request.setRequestType(3);
        // Connect timeout of 5000 ms for this request only.
        request.setConnectTimeout(5000);
        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * 上报异常日志
     */
    public void reportBug(String throwable) {
        HttpRequest request = CurrentUser.createPostRequest(bugGatherUrl);
        request.addParam("text", throwable);
        // Subscribing with empty callbacks means both the result and any error are ignored here.
        ApiClient.requestObject(request, Void.class).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * 上报日志
     */
    public void uploadLog(String recordType, int netLossRate, int averageDelay, boolean isSuccess, String roleName, String recordId) {
        HttpRequest request = CurrentUser.createPostRequest(uploadLogUrl);
        request.addParam("record_type", recordType);
        request.addParam("record_id", recordId);
        request.addParam("uid", CurrentUser.getLoginUidString());
        // Mind the mapping: averageDelay is sent as avg_rate and netLossRate as lost_rate.
        request.addParam("avg_rate", String.valueOf(averageDelay));
        request.addParam("lost_rate", String.valueOf(netLossRate));
        request.addParam("role_name", roleName);
        // Reads the upload speed from NetSpeedTester.stopSpeedTest() at the moment this log is
        // built.
        request.addParam("up_speed", String.valueOf(NetSpeedTester.stopSpeedTest()));
        request.addParam("ext_info", isSuccess ? "切换角色成功" : "切换角色失败");
        // As in reportBug, the result and any errors are ignored.
        ApiClient.requestObject(request, Void.class).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * 获取补丁包
     */
    public Observable<PatchInfo> fetchPatch() {
        HttpRequest request = CurrentUser.createPostRequest(patchUrl);
        return ApiClient.requestObject(request, PatchInfo.class);
    }

    /**
     * 上报登录设备
     */
    public Observable<String> reportDevice() {
        HttpRequest request = CurrentUser.createPostRequest(deviceReportUrl);

        // Tries three sources in turn, each only if the one before gave nothing usable: the
        // telephony device ID, then Build.SERIAL, then the secure ANDROID_ID setting.
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) AppHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Any throwable is swallowed and leaves deviceId null, so the fallbacks run.
                deviceId = telephonyManager.getDeviceId();
            } catch (Throwable e) {
            }
        }

        // The null check comes first because isAllZeros cannot take null; an ID made only of zeros
        // counts as unusable.
        if (deviceId == null || isAllZeros(deviceId)) {
            deviceId = Build.SERIAL;
        }

        // TextUtils.isEmpty covers both null and "" before isAllZeros is reached. If reading
        // ANDROID_ID also throws, deviceId keeps its previous value, which may be null or empty.
        if (TextUtils.isEmpty(deviceId) || isAllZeros(deviceId)) {
            try {
                deviceId = Settings.Secure.getString(AppHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
            }
        }

        request.addParam("devid", deviceId);
        request.addParam("devicename", Build.MODEL);
        request.addParam("deviceos", Build.VERSION.RELEASE);
        request.addParam("appversion", AppConstants.MAKE_REMOTE_LIVE_VERSION);
        request.addParam("packageident", "com.cyvaza.android.live");
        request.addParam("channel", ChannelUtils.getChannel());
        request.setRequestType(100);
        return ApiClient.requestObject(request, String.class);
    }
}
