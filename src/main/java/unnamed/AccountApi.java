/*
 * Builds POST requests for the account endpoints and returns Rx Observables that ApiClient fills
 * with parsed results. Each method starts from CurrentUser.createPostRequest, using the base URL
 * from ServerConfig plus one path field. It then adds form parameters and passes the request to
 * ApiClient.requestObject with the expected result type. The two register methods differ only in
 * where the profile comes from. When an avatar URL is present, they first download it with Glide
 * and save it as a JPEG. Only then do they attach the full image and a scaled copy to the same
 * request, which is sent after both are added.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class AccountApi {
    /**
     * Endpoint paths, each appended to ServerConfig.config.apiBaseUrl by the methods below; the
     * version segment is part of the path itself.
     */
    String otherLoginPath = "v2/account/login/otherSubmit";
    String otherRegisterPath = "v3/account/login/otherRegister";

    String addAttentionListPath = "relation/attention/addList";

    String sendLoginAuthCodePath = "v2/account/login/sendLoginAuthCode";
    String submitLoginPath = "v2/account/login/submit";
    String modifyInfoPath = "v2/account/info/modify";
    String recommendUserPath = "account/info/recommendUser";

    String identifySubmitPath = "v2/account/identify/submit";

    String setSettingPath = "account/setting/set";
    String getSettingPath = "account/setting/get";

    public Observable<NotifySettings> getSettings() {
        // Sends no parameters of its own; the reply is parsed into NotifySettings.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + getSettingPath);
        return ApiClient.requestObject(request, NotifySettings.class);
    }

    /** 使用第三方账号注册 */
    public Observable<LoginResult> registerOther(final ThirdPartyLogin login)  {
        final HttpRequest request =  CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + otherRegisterPath);
        // The request is marked for signing; the avatar parameters added later inside flatMap go
        // into this same object before it is sent, which is why it is final.
        request.setNeedSign(true);
        request.addParam("open_id",login.openId);
        request.addParam("platform_type",String.valueOf(login.platformType));
        request.addParam("device_id",AppHelper.getDeviceId());
        request.addParam("nickname",login.nickname);
        request.addParam("gender",String.valueOf(login.gender));
        // union_id and job_title are sent only when non-empty, so null and an empty string both
        // leave the field out.
        if(!TextUtils.isEmpty(login.unionid))
            request.addParam("union_id",login.unionid);
        // -2 means no verification type, and the field is left out; any other value, 0 included,
        // is sent as its decimal string.
        if(login.verifyType!=-2)
            request.addParam("verified_type",String.valueOf(login.verifyType));
        String jobTitle = login.jobTitle;
        if(!TextUtils.isEmpty(jobTitle))
            request.addParam("job_title",jobTitle);
        request.addParam("access_token",login.accessToken);

        Logger.log("UserIcon:" + login.avatar);
        // Without an avatar the request goes straight to ApiClient; with one, the upload has to
        // wait for the download below to finish.
        if (login.avatar!= null) {
            Observable.OnSubscribe<File> subscribe = new Observable.OnSubscribe<File>() {
                @Override
                public void call(Subscriber<? super File> callback) {
                    callback.onStart();
                    // The download runs through Glide, and its callbacks decide whether
                    // registration continues.
                    Glide.with(AppHelper.getContext()).load(login.avatar).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The bitmap is written to a new cache file so that flatMap can read
                            // it back by path and attach it as a file.
                            String output = CacheManager.createPictureCachePath();
                            File file = new File(output);
                            BitmapUtils.saveJpeg(resource,file);
                            callback.onNext(file);
                            callback.onCompleted();
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load ends the stream with the error, so flatMap never runs
                            // and no register request is made.
                            callback.onError(e);
                            callback.onCompleted();
                        }
                    });
                }
            };
            // Observable.create defers the Glide call until subscription; subscribeOn(mainThread)
            // makes that call run on the main thread, where Glide's into must be called.
            return Observable.create(subscribe)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<File, Observable<LoginResult>>() {
                        @Override
                        public Observable<LoginResult> call(File file) {
                            // paths[0] names the full-size upload and paths[1] the scaled one;
                            // both use the repeated files, types and filenames keys, added in the
                            // same order for each image.
                            String[] paths = MediaFileUtil.generateImagePaths();
                            request.addParam("avatar",paths[0]);
                            request.addFile("files",file,"image/jpeg",paths[0]);
                            request.addParam("types","image");
                            request.addParam("filenames",paths[0]);

                            // The second image is decoded again from the saved file and scaled,
                            // then sent as in-memory JPEG bytes instead of as a file.
                            Bitmap bitmap =   BitmapUtils.decodeScaledFile(file.getAbsolutePath());
                            bitmap = MediaFileUtil.scaleBitmap(bitmap);
                            byte[] buffer = BitmapUtils.toJpegBytes(bitmap);
                            request.addFile("files",buffer,"image/jpeg",paths[1]);
                            request.addParam("types","image");
                            request.addParam("filenames",paths[1]);
                            // The request is sent only here, after both images and their
                            // parameters are attached.
                            return ApiClient.requestObject(request ,LoginResult.class);
                        }
                    });
        }else {
            return ApiClient.requestObject(request,LoginResult.class);
        }
    }
    /**
     * 注册平台帐号
     * @param db 平台信息
     * @param _platformType 平台类型
     * @param gender 性别
     */
    public Observable<LoginResult> registerPlatform(final PlatformDb db, int _platformType, int gender, String unionid, int verifyType) {
        final int platformType = _platformType;
        final HttpRequest request =  CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + otherRegisterPath);
        request.setNeedSign(true);
        // Same request shape as registerOther, but the fields come from the ShareSDK PlatformDb
        // and the caller's arguments.
        request.addParam("open_id",db.getUserId());
        request.addParam("platform_type",String.valueOf(platformType));
        request.addParam("device_id",AppHelper.getDeviceId());
        // getUserName must not return null, since length() is called on it; example: a
        // 20-character name keeps only its first 15 characters, a cut that registerOther does not
        // make.
        String nickname = db.getUserName();
        //注册帐号昵称不能超过十五个字符
        if(nickname.length() > 15){
            nickname = nickname.substring(0,15);
        }
        request.addParam("nickname",nickname);
        request.addParam("gender",String.valueOf(gender));
        if(!TextUtils.isEmpty(unionid))
            request.addParam("union_id",unionid);
        if(verifyType!=-2)
            request.addParam("verified_type",String.valueOf(verifyType));
        // The job title is read from the PlatformDb under the key job_title; an absent or empty
        // value leaves the field out.
        String jobTitle = db.get("job_title");
        if(!TextUtils.isEmpty(jobTitle))
            request.addParam("job_title",jobTitle);
        request.addParam("access_token",db.getToken());

        Logger.log("UserIcon:" + db.getUserIcon());
        // getUserIcon is read again inside the Glide call at subscription time, not captured here.
        if (db.getUserIcon() != null) {
            Observable.OnSubscribe<File> subscribe = new Observable.OnSubscribe<File>() {
                @Override
                public void call(Subscriber<? super File> callback) {
                    callback.onStart();
                    Glide.with(AppHelper.getContext()).load(db.getUserIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            String output = CacheManager.createPictureCachePath();
                            File file = new File(output);
                            BitmapUtils.saveJpeg(resource,file);
                            callback.onNext(file);
                            callback.onCompleted();
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            callback.onError(e);
                            callback.onCompleted();
                        }
                    });
                }
            };
            // Download, save and the two-image attach run exactly as in registerOther, on the same
            // shared request.
            return Observable.create(subscribe)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<File, Observable<LoginResult>>() {
                        @Override
                        public Observable<LoginResult> call(File file) {
                            String[] paths = MediaFileUtil.generateImagePaths();
                            request.addParam("avatar",paths[0]);
                            request.addFile("files",file,"image/jpeg",paths[0]);
                            request.addParam("types","image");
                            request.addParam("filenames",paths[0]);

                            Bitmap bitmap =   BitmapUtils.decodeScaledFile(file.getAbsolutePath());
                            bitmap = MediaFileUtil.scaleBitmap(bitmap);
                            byte[] buffer = BitmapUtils.toJpegBytes(bitmap);
                            request.addFile("files",buffer,"image/jpeg",paths[1]);
                            request.addParam("types","image");
                            request.addParam("filenames",paths[1]);
                            return ApiClient.requestObject(request ,LoginResult.class);
                        }
                    });
        }else {
            return ApiClient.requestObject(request,LoginResult.class);
        }
    }

    /** 修改个人昵称 */
    public Observable<Void> modifyNickname(String nickname)  {

        final HttpRequest request =  CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + modifyInfoPath);
        request.addParam("nickname",nickname);

        return ApiClient.requestObject(request,Void.class);
    }

    /** 使用第三方账号登陆 */
    public Observable<LoginResult> loginOther(String openId,int plateformType,long guestId,String keyToken,String unionId, String accessToken) {

        final HttpRequest request =  CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + otherLoginPath);
        request.addParam("open_id",openId);
        request.addParam("platform_type",String.valueOf(plateformType));
        request.addParam("device_id",AppHelper.getDeviceId());
        // guestId is sent as its decimal string under guest_key; for example 1024 becomes "1024".
        request.addParam("guest_key",String.valueOf(guestId));
        request.addParam("key_token",keyToken);
        // union_id is added only for platform type 2 with a non-empty id; other platform types
        // never send it from this method.
        if(plateformType==2&&!TextUtils.isEmpty(unionId))request.addParam("union_id",unionId);
        request.addParam("access_token",accessToken);

        return ApiClient.requestObject(request, LoginResult.class);
    }

    /**
     * 把手机号码发送到服务器来获取验证码
     * @param phone 用户输入的手机号码
     * @param nation_code 区号代码
     */
    public Observable<Void> sendLoginAuthCode(String phone, String nation_code){
        // Only asks the server to send a code; nothing is parsed from the reply, hence Void.
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + sendLoginAuthCodePath);
        request.addParam("phone",phone);
        request.addParam("nation_code",nation_code);

        return ApiClient.requestObject(request, Void.class);
    }

    /**
     * 提交登录信息到服务器，由服务器返回登录凭证
     * @param phone 用户输入的手机号码
     * @param auth_code 用户输入的手机验证码
     * @return 登录凭证信息，包括昵称、ID、login_token
     */
    public Observable<LoginResult> submitLogin(String nation_code,String phone,String auth_code){
        HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + submitLoginPath);
        request.addParam("nation_code",nation_code);
        request.addParam("phone",phone);
        request.addParam("auth_code",auth_code);
        // device_id goes with the code, the same value the register calls send.
        request.addParam("device_id",AppHelper.getDeviceId());

        return ApiClient.requestObject(request,LoginResult.class);
    }

    public Observable<Void> addAttention(String uids) {

        final HttpRequest request =  CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + addAttentionListPath);
        // uids is passed through as a single target_uids value, so its format is up to the caller.
        request.addParam("target_uids",uids);

        return ApiClient.requestObject(request,Void.class);
    }

    public Observable<Void> setLanguage(String language) {
        final HttpRequest request = CurrentUser.createPostRequest(ServerConfig.config.apiBaseUrl + setSettingPath);
        // Sets only the language key through the settings set endpoint.
        request.addParam("language", language);
        return ApiClient.requestObject(request, Void.class);
    }

}
