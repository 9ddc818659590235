/*
 * Handles four jobs for a RoomSettingView: fetching room configuration, sharing through ShareSDK
 * platforms, opening the coupon screen when coupons arrive, and caching splash adverts. attachView
 * creates all three repositories, so it must run before any load. Adverts flow from loadAdverts,
 * which scheduleAdvertRefresh can also trigger, into a background download of each advert image.
 * Only when every image of the current list has downloaded does that list replace the stored
 * adverts. detachView cancels the latest download and refresh tasks, unhooks the share listener
 * and clears the view.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.GetNewCouponActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import rx.functions.Action1;

/**
 * 负责房间配置、第三方分享、体验券和开屏广告的Presenter
 * */
public class ShareAdCouponPresenter {

    /**
     * 请求开屏广告api
     */
    private AppOpenAdApi advertRepository;
    /**
     * Created in attachView and used by loadCoupons, so coupons can only be requested after
     * attaching.
     */
    private CouponApi couponRepository;
    /**
     * 开屏广告列表
     */
    private List<Advert> advertList;
    /**
     * 广告下载任务
     */
    private Runnable downloadTask;
    /**
     * 广告更新任务
     */
    private Runnable refreshTask;
    /**
     * 已下载到本地的广告数量
     */
    private int downloadedCount;
    //是否为首次展示体验券（首次延迟弹出）
    private boolean firstCouponPending = true;
    /**
     * 设置view
     */
    private RoomSettingView view ;
    /**
     * 请求接口
     */
    private DiscoveryApi repository;
    /**
     * 第三方分享平台
     */
    private Platform platform;
    /**
     * 分享的名称
     */
    private String[] shareNames = new String[] {
            AppHelper.getString(R.string.live_weibo), AppHelper.getString(R.string.live_wechat_moments),
            AppHelper.getString(R.string.live_WeChat_txt), "QQ", AppHelper.getString(R.string.live_qq_zone)
    };


    /**
     * 请求房间配置信息
     */
    public void loadConfig() {
        // Needs an attached view at call time, because the lifecycle transformer is taken from the
        // view before subscribing.
        repository.getConfig()
                .compose(RxSchedulers.applySchedulers())
                .compose(view.bindUntilDestroy())
                .subscribe(new SimpleSubscriber<MessageListConfig>() {
                    @Override public void onCompleted() {
                        Logger.info(" *** onCompleted() *** ");
                    }
                    @Override public void onError(Throwable e) {
                        Logger.info(" *** onError() e *** " + e);
                    }
                    @Override public void onNext(MessageListConfig item) {
                        if (item != null) {
                            // Config is saved only while no default label id is stored, so the
                            // first config received wins. The view is updated with every non-null
                            // config.
                            if (TextUtils.isEmpty(LabelSettings.getDefaultLabelId())) {
                                LabelSettings.saveConfig(item);
                            }
                            if (view != null) {
                                view.setFindConfig(item);
                            }
                        }
                    }
                });
    }

    /**
     * 设置分享
     */
    public void share(BrowserEvent event) {
        Platform.ShareParams params = new Platform.ShareParams();
        // The image is chosen in this order: imageUrl, then imagePath, then the current user's
        // share background URL.
        if (!TextUtils.isEmpty(event.title)) {
            params.setTitle(event.title);
        }
        if (!TextUtils.isEmpty(event.titleUrl)) {
            params.setTitleUrl(event.titleUrl);
        }
        if (!TextUtils.isEmpty(event.imageUrl)) {
            params.setImageUrl(event.imageUrl);
        } else if (!TextUtils.isEmpty(event.imagePath)){
            params.setImagePath(event.imagePath);
        } else {
            params.setImageUrl(CurrentUser.getShareHeadBackUrl());
        }
        // start setup.
        platform = null;
        // Names are compared with the resource strings in shareNames and the literal "QQ", so
        // event.platformName must equal one of those labels exactly. The array order fixes which
        // index is which platform.
        if (event.platformName.equals(shareNames[0])) {     // sina-weibo
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            if (!TextUtils.isEmpty(event.text)) {
                // The Weibo text is the text, then titleUrl, then a fixed suffix. For example,
                // text "Hi" with titleUrl "u" gives "Hi" + "u" + suffix, and a null titleUrl adds
                // nothing.
                params.setText(event.text + (event.titleUrl == null ? "" : event.titleUrl) + AppHelper.getString(R.string.live_share_from_educhat));
            } else {
                params.setText(AppHelper.getString(R.string.live_friend_qqzome_weibo_share_text) + (event.titleUrl == null ? "" : event.titleUrl) + AppHelper.getString(R.string.live_share_from_educhat));
            }
        } else if (event.platformName.equals(shareNames[1])) {   // wechat-moments
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            // Both WeChat targets set share type 4 and pass titleUrl as the link. QQ and QZone
            // rely on the title URL alone.
            params.setShareType(4);
            if (!TextUtils.isEmpty(event.text)) {
                params.setText(event.text);
            } else {
                params.setText(AppHelper.getString(R.string.live_friend_qqzome_weibo_share_text));
            }
            params.setUrl(event.titleUrl);
        } else if (event.platformName.equals(shareNames[2])) {  // wechat
            platform = ShareSDK.getPlatform(Wechat.NAME);
            params.setShareType(4);
            if (!TextUtils.isEmpty(event.text)) {
                params.setText(event.text);
            } else {
                params.setText(AppHelper.getString(R.string.live_wechat_qq_share_text));
            }
            params.setUrl(event.titleUrl);
        } else if (event.platformName.equals(shareNames[3])) {  // QQ
            platform = ShareSDK.getPlatform(QQ.NAME);
            if (!TextUtils.isEmpty(event.text)) {
                params.setText(event.text);
            } else {
                params.setText(AppHelper.getString(R.string.live_wechat_qq_share_text));
            }
        } else if (event.platformName.equals(shareNames[4])) {  // QQ-zone
            platform = ShareSDK.getPlatform(QZone.NAME);
            if (!TextUtils.isEmpty(event.text)) {
                params.setText(event.text);
            } else {
                params.setText(AppHelper.getString(R.string.live_friend_qqzome_weibo_share_text));
            }
        }
        // end setup.
        if (platform != null) {
            platform.setPlatformActionListener(shareListener);
            platform.share(params);
        }
    }

    /**
     * 第三方分享平台操作监听
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {
        // One listener serves every platform. Results are only shown as toasts, and a failure is
        // also reported.
        @Override
        public void onCancel(Platform platform, int i) {
            Logger.debug("分享取消");
            ToastUtil.showResToast(R.string.live_share_cancel);
        }
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Logger.debug("分享成功");
            ToastUtil.showResToast(R.string.live_share_success);
        }
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Logger.debug(throwable.toString());
            ToastUtil.showResToast(R.string.live_share_error);
            AppHelper.reportError("sharesdk_error", throwable.toString());
        }
    };

    /**
     * 获取体验券信息
     */
    public void loadCoupons(String lessonUuid) {
        couponRepository.getCouponInfos(lessonUuid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1() {
                    public void onCoupons(List<Coupon> coupons) {
                        // A null or empty coupon list is ignored, as is any result that arrives
                        // after detachView.
                        if (view != null && (coupons != null && coupons.size() > 0)) {
                            Logger.debug("\u83b7\u5f97\u4f53\u9a8c\u5238");
                            // 首次获取时延迟3秒再弹出体验券详情
                            if (firstCouponPending) {
                                // The flag is cleared as soon as the delay is scheduled, so any
                                // later result in this presenter's life opens the coupon screen at
                                // once.
                                AppHelper.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The view is checked again after the 3000 ms delay, since
                                        // it may have been detached in the meantime.
                                        if (view != null) {
                                            Intent i = new Intent(view.getContext(), GetNewCouponActivity.class);
                                            i.putParcelableArrayListExtra("data", (ArrayList) coupons);
                                            view.startActivity(i);
                                        }
                                    }
                                }, 3 * 1000);
                                firstCouponPending = false;
                            } else {
                                Intent i = new Intent(view.getContext(), GetNewCouponActivity.class);
                                i.putParcelableArrayListExtra("data", (ArrayList) coupons);
                                view.startActivity(i);
                            }
                        }

                    }

                    @Override
                    public void call(Object o) {
                        // Action1 is used without types, so call casts the emitted value to a List
                        // and forwards it.
                        onCoupons((List) o);
                    }
                }, new Action1() {
                    public void onCouponsError(Throwable e) {
                        if (view != null) {
                            Logger.debug("\u83b7\u53d6\u4f53\u9a8c\u5238\u8be6\u60c5\u5931\u8d25\uff1a" + e.toString());
                            // Only an IOException produces a toast. Other errors are only logged,
                            // and once detached nothing happens at all.
                            if (e instanceof IOException) {
                                view.showToast(R.string.live_network_error_check);
                            }
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onCouponsError((Throwable) o);
                    }
                });
    }

    /**
     * P层和V层绑定的时候调用，持有View
     */
    public void attachView(RoomSettingView view) {
        this.view = view;
        repository = new DiscoveryApi();
        advertRepository = new AppOpenAdApi();
        couponRepository = new CouponApi();//体验券
    }

    /**
     * P层和V层解除绑定的时候调用，释放View
     */
    public void detachView() {
        if (downloadTask != null) {
            AsyncTask.remove(downloadTask);
        }
        if (refreshTask != null) {
            AppHelper.removeCallbacks(refreshTask);
        }
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
        view = null;
    }

    /**
     * 请求开屏广告
     */
    public void loadAdverts() {
        // The subscription is not tied to the view's lifecycle, so it may complete after
        // detachView and still update the advert state.
        advertRepository.getAdList()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Action1() {
                    public void onAdverts(List<Advert> advertBOs) {
                        // A non-empty list replaces advertList and starts downloading. An empty or
                        // null list leaves the stored adverts and the update flag untouched.
                        if (advertBOs != null && advertBOs.size() > 0) {
                            advertList = advertBOs;
                            Logger.debug("mAdvertBOs:" + advertList.toString());
                            downloadAdverts(advertList);
                        } else {
                            Logger.debug("\u6c92\u6709\u5f00\u5c4f\u5e7f\u544a");
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onAdverts((List) o);
                    }
                }, new Action1() {
                    public void onAdvertsError(Throwable e) {
                        Logger.debug("请求开屏广告失败：" + e.toString());
                    }

                    @Override
                    public void call(Object o) {
                        onAdvertsError((Throwable) o);
                    }
                });
    }

    /**
     * 请求开屏广告更新
     */
    public void scheduleAdvertRefresh() {

        // Each call replaces refreshTask, so detachView cancels only the most recently scheduled
        // one.
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // After the 7000 ms delay, adverts are fetched only if the stored flag says an
                // update is needed. downloadAdvert clears that flag once a full list is saved.
                if (CurrentUser.isNeedUpdateAdvert()) {
                    Logger.debug("需要更新开屏广告");
                    loadAdverts();
                }
            }
        };
        AppHelper.postDelayed(refreshTask, 7 * 1000);
    }

    private void downloadAdvert(final Advert advert, final List<Advert> adverts) {
        File file = null;
        try {
            // Integer.MIN_VALUE for width and height is Glide's original-size marker. get() blocks
            // until the file is ready, which is why this runs inside the download task.
            file = Glide.with(view.getContext())
                    .load(ServerConfig.config.resBaseUrl + advert.res_url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            Logger.debug("file:" + file);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("Exception:" + e + "download_url:" + advert.res_url);
        } finally {
            if (file != null) {
                ++downloadedCount;
                // The list is saved only when every advert of the current list succeeded. With 3
                // adverts and one failing, the count stops at 2, nothing is saved, and the update
                // flag stays set for a later refresh.
                if (downloadedCount == adverts.size() && adverts == advertList) {
                    // The stored adverts are replaced as a whole, not merged.
                    RecordDao.getInstance().deleteAll(Advert.class);
                    RecordDao.getInstance().saveAll(advertList);
                    CurrentUser.setNeedUpdateAdvert(false);
                    Logger.debug("开屏广告更新完毕");
                }
            }
        }
    }

    private void downloadAdverts(final List<Advert> adverts) {
        downloadTask = new Runnable() {
            @Override public void run() {
                // One task at a time; the count is reset when the task starts, so it is compared
                // against this task's list size.
                synchronized (ShareAdCouponPresenter.this) {
                    downloadedCount = 0;
                    for (int i = 0; i < adverts.size(); i++) {
                        // A newer list has replaced this one; its own task downloads it.
                        if (adverts != advertList) {
                            break;
                        }
                        final Advert advert = adverts.get(i);
                        downloadAdvert(advert, adverts);
                    }
                }
            }
        };

        // Only the latest task is kept in downloadTask, so detachView can remove that one alone.
        AsyncTask.execute(downloadTask);
    }
}
