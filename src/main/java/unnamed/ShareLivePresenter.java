/*
 * Runs the screen for starting a multi-person live broadcast. It collects a cover image, title,
 * price, label and share channel from an ActivityView. Publishing posts a live dynamic through
 * CourseApi, then shares it through ShareSDK or an in-app share screen, then shows a countdown,
 * checks the network and opens MultiLiveActivity. Call attachView before any other method, because
 * the other methods use view and liveRepository. After release nulls view, asynchronous callbacks
 * check for null. Shared state marks progress: maxPrice is -1 until a price limit is known,
 * labelId is empty until labels arrive, and shareStarted makes sure one share leads to exactly one
 * countdown.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.MultiLiveActivity;
import com.cyvaza.android.live.av.multilive.view.CountDownDialog;
import com.cyvaza.android.live.im.activity.InnerShareActivity;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

public class ShareLivePresenter implements PlatformActionListener {
    private ActivityView view;
    private CourseApi liveRepository;

    private String coverPath;
    private String shareTitle;
    /**
     * Set when a share is launched. The first of onComplete, onCancel, onError or
     * onShareCallbackMissing that finds it true shows the countdown and clears it, so a later
     * callback does not open a second countdown.
     */
    private boolean shareStarted;

    private Platform sharePlatform;
    /**
     * Set by onChannelChecked and read once by onClearClick. This lets a click that just changed
     * the channel be told apart from a click on the channel already selected.
     */
    private boolean categoryChecked;
    /**
     * Position of the checked child in the channel RadioGroup. -1 skips sharing, 0 uses the in-app
     * share screen, and 1 to 5 pick ShareSDK platforms. The default 2 selects WechatMoments.
     */
    private int shareChannel = 2;
    /**
     * Stored in hundredths of the chosen price index; setPrice turns index 3 into 300.
     */
    private int price;
    private boolean onlyVisibleChecked;
    private String title;
    private List<String> tags = new ArrayList<>();
    private String labelId;
    private DynamicLive moment;
    private List<PublishLabel> labels;
    private GradeConfig priceConfig;
    /**
     * Highest price index the user may pick. -1 means no limit is known yet, which blocks both
     * paid prices and publishing; 0 allows only a free broadcast.
     */
    private int maxPrice = -1;
    private SimpleTarget<Bitmap> coverTarget;
    /**
     * Kept so release can cancel a compression still running when the screen goes away.
     */
    private AsyncTask<Bitmap, Object, File> compressTask;
    private int dataType;
    private int screenWidth;
    private int groupId;
    private String timGroupId;

    /**
     * Runs after the dynamic is published. Channel -1 goes straight to the countdown. Channel 0
     * opens InnerShareActivity and sets shareStarted, so onShareCallbackMissing can start the
     * countdown later. Other channels first ask the server for a static page and share its
     * address.
     */
    private void shareLiveRoom(String moment_id) {
        if (shareChannel == -1) {
            view.dismissLoading();
            showCountDown();
        } else if (shareChannel == 0) {
            InnerShareActivity.startWithUserInfo(1,
                    view.getContext(),
                    new NicknameCard(title, tags.get(0), moment.dynamic_id, CurrentUser.getNickname()));
            shareStarted = true;
        } else {
            AppLog.logInfo("获取html");
            // The server returns a relative page path, so every URL below is built by prefixing
            // ServerConfig.config.resBaseUrl.
            liveRepository.createStaticLive(moment_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(view.bindUntilDestroy())
                    .subscribe(new Action1<String>() {
                               @Override
                               public void call(String html_url) {
                                   Platform.ShareParams shareParams = new Platform.ShareParams();
                                   if (!TextUtils.isEmpty(shareTitle)) {
                                       shareParams.setTitle(shareTitle);
                                   }
                                   if (!TextUtils.isEmpty(html_url)) {
                                       shareParams.setTitleUrl(ServerConfig.config.resBaseUrl + html_url);
                                   }
                                   // Default text for all platforms. The Weibo case replaces it
                                   // with text that has the page URL and a source suffix added,
                                   // because no separate url parameter is set for Weibo.
                                   shareParams.setText(AppHelper.getFormattedString(R.string.live_live_share_text,CurrentUser.getNickname(), title));
                                   if (!TextUtils.isEmpty(coverPath)){
                                       shareParams.setImagePath(coverPath);
                                   }
                                   switch (shareChannel) {
                                       // Both WeChat targets share as a webpage and need setUrl in
                                       // addition to the title URL.
                                       case 1:
                                           sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
                                           //微信
                                           shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                           shareParams.setUrl(ServerConfig.config.resBaseUrl + html_url);
                                           break;
                                       case 2:

                                           sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                                           //朋友圈
                                           shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                           shareParams.setUrl(ServerConfig.config.resBaseUrl + html_url);
                                           break;
                                       case 3:
                                           sharePlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
                                           shareParams.setText(AppHelper.getFormattedString(R.string.live_live_share_text,CurrentUser.getNickname(), title) + ServerConfig.config.resBaseUrl + html_url + AppHelper.getString(R.string.live_share_from_educhat));
                                           break;
                                       // QQ and QZone rely on the title, titleUrl, text and image
                                       // already set above.
                                       case 4:
                                           sharePlatform = ShareSDK.getPlatform(QQ.NAME);
                                           break;
                                       case 5:
                                           sharePlatform = ShareSDK.getPlatform(QZone.NAME);
                                           break;
                                       default:
                                           break;
                                   }
                                   if (sharePlatform != null) {
                                       // This presenter receives the platform result through
                                       // onComplete, onCancel or onError. release clears this
                                       // listener again.
                                       sharePlatform.setPlatformActionListener(ShareLivePresenter.this);
                                       sharePlatform.share(shareParams);
                                       shareStarted = true;
                                       AppLog.logInfo("执行分享");
                                   }
                               }
                           }
                    ,new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AppLog.logInfo("获取html失败：" + throwable.getMessage());
                            AppHelper.reportError("start_multi_live_failed", "开播时,获取分享html失败," + throwable.toString());
                            if (view != null) {
                                view.dismissLoading();
                                showCountDown();
                            }
                        }
                    });
        }
    }

    /**
     * Config amounts are in hundredths, so dividing by 100 gives a price index. For example,
     * multilive_max_price 500 allows indexes up to 5. Needs priceConfig to be non-null.
     */
    private void updatePriceLimit() {
        maxPrice = priceConfig.multilive_max_price / 100;
        int maxPriceShow = priceConfig.multilive_show_max_price / 100;
        view.setMaxShowPrice(maxPriceShow);
    }

    /**
     * The dialog is built inside a posted Runnable, so view is checked again there, since release
     * may have run in between. The dialog cannot be cancelled, so its finish callback, which calls
     * checkNetworkAndStart, is the only way forward.
     */
    private void showCountDown() {
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo("倒数开始");
                if (view != null) {
                    CountDownDialog countDownDialog = new CountDownDialog(view.getContext(), R.style.dialog, new CountDownDialog.FinishListener() {
                        @Override
                        public void onFinish(CountDownDialog dialog) {
                            checkNetworkAndStart();
                        }
                    });
                    countDownDialog.setCancelable(false);
                    countDownDialog.setCanceledOnTouchOutside(false);
                    countDownDialog.show();
                }
            }
        });
    }

    /**
     * Validates before any network call, in order: IM readiness, cover, title, title length, then
     * loaded labels and price limit. Only when all pass does it show a non-cancelable loading and
     * publish.
     */
    private void publishDynamic() {
        if (!LiveRoomManager.getInstance().canEnterRoom()) {
            view.showToast(R.string.live_failure_login_im);
            // When the room cannot be entered, the core service is launched, and the user must tap
            // publish again.
            view.launchService(CoreService.class);
        } else if (TextUtils.isEmpty(coverPath)) {
            view.showToast(R.string.live_please_add_cover);
        } else {
            title = view.getTitleText();
            if (TextUtils.isEmpty(title)) {
                view.showToast(R.string.live_input_title);
            } else if (title.replaceAll("[^\\x00-\\xff]", "**").length() > 400) {
                view.showToast(R.string.live_over_max_length);
            } else if (TextUtils.isEmpty(labelId) || maxPrice == -1) {
                view.showLoadFailed();
            } else {
                view.showNonCancelableLoading(AppHelper.getString(R.string.live_tip_creating_live_room));
                ArrayList<File> images = new ArrayList<>();
                ArrayList<String> types = new ArrayList<>();
                // coverPath is already known to be non-empty here, so exactly one image goes into
                // the request.
                if (!TextUtils.isEmpty(coverPath)) {
                    images.add(new File(coverPath));
                    types.add("image");
                }
                AppLog.logInfo("发布直播动态");
                (dataType == 1
                        ? liveRepository.publishDynamic(1,
                                title,
                                price,
                                labelId,
                                images,
                                types,
                                onlyVisibleChecked ? 1 : 0,
                                tags,
                                0,
                                0,
                                timGroupId)
                        : groupId > 0
                        ? liveRepository.publishDynamic(1,
                                title,
                                price,
                                labelId,
                                images,
                                types,
                                0,
                                tags,
                                groupId,
                                onlyVisibleChecked ? 1 : 0,
                                timGroupId)
                        : liveRepository.publishDynamic(1,
                                title,
                                price,
                                labelId,
                                images,
                                types,
                                0,
                                tags,
                                0,
                                0,
                                timGroupId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(view.bindUntilDestroy())
                        .subscribe(new SimpleSubscriber<DynamicLive>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onNext(DynamicLive liveMoment) {
                                // The loading indicator stays up on success; shareLiveRoom or the
                                // share callbacks dismiss it.
                                if (liveMoment != null) {
                                    moment = liveMoment;
                                    // Posts an EventBus NamedPath carrying the new dynamic id. The
                                    // code depends on dataType, groupId and the only-visible flag.
                                    // When dataType is not 1 and groupId is not positive, no event
                                    // is posted.
                                    if (dataType == 1) {
                                        if (onlyVisibleChecked) {
                                            EventBus.getDefault().post(new NamedPath("801", moment.dynamic_id));
                                        } else {
                                            EventBus.getDefault().post(new NamedPath("805", moment.dynamic_id));
                                        }
                                    } else {
                                        if (groupId > 0) {
                                            if (onlyVisibleChecked) {
                                                EventBus.getDefault().post(new NamedPath("800", moment.dynamic_id));
                                            } else {
                                                EventBus.getDefault().post(new NamedPath("805", moment.dynamic_id));
                                            }
                                        }
                                    }
                                    // Only reached with a non-null moment, which startLive later
                                    // reads for live_room_id.
                                    shareLiveRoom(liveMoment.dynamic_id);
                                } else {
                                    view.dismissLoading();
                                    view.showToast(R.string.live_server_error);
                                    AppHelper.reportError("start_multi_live_failed", "开播时发布直播动态失败,moment == null");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppLog.logThrowable(e);
                                if (view != null) {
                                    view.dismissLoading();
                                }
                                ToastUtil.showResToast(R.string.live_failure_operate);
                                AppHelper.reportError("start_multi_live_failed", "开播时发布直播动态失败," + e.toString());
                            }
                        });
            }
        }
    }

    /**
     * On Wi-Fi the broadcast starts at once. Otherwise a confirmation dialog appears; its negative
     * button only closes the dialog and leaves this screen open.
     */
    private void checkNetworkAndStart() {
        if (NetSpeedTester.isWifiConnected()) {
            startLive();
        } else {
            if (view != null) {
                view.dismissLoading();
                new CancelConfirmDialog().setMessage(R.string.live_alert_msg_none_wifi).
                        setPositiveButton(R.string.live_determine, new CancelConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onClick(CancelConfirmDialog dialog) {
                                startLive();
                            }
                        }).setNegativeButton(R.string.live_cancel).show(view.getSupportFragmentManager());
            }
        }
    }

    /**
     * Requires the audio recording permission. Without it, the user sees a dialog and the screen
     * stays open. With it, the live activity starts from the published moment and this screen is
     * finished. Needs moment to be set by a successful publish.
     */
    private void startLive() {
        if (!AppHelper.canRecordAudio()){
            AppHelper.reportError("start_multi_live_failed","no_mic_perm");
            if (view != null) {
                new CancelConfirmDialog().setMessage(R.string.live_has_mic_perm).setPositiveButton(R.string.live_determine, null).show(view.getSupportFragmentManager());
            }
        }else {
            // tags.get(0) requires at least one tag; for an empty list this call throws.
            MultiLiveActivity.startMultiLive(moment.live_room_id,moment.dynamic_id,title, tags.get(0));
            if (view != null) {
                view.finish();
            }
        }
    }

    /**
     * Retry path used by loadLabels and loadInitialData. Unlike initFromIntent, it shows loading,
     * and it shows a success toast only when a config actually arrives.
     */
    private void loadPriceConfig() {
        view.showDefaultLoading(true);
        liveRepository.getGradeConfig(CurrentUser.getUserGrade())
                .observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilDestroy())
                .subscribe(new Action1<GradeConfig>() {
                    @Override
                    public void call(GradeConfig gradeConfig) {
                        if (view != null) {
                            view.dismissLoading();
                            if (gradeConfig != null) {
                                priceConfig = gradeConfig;
                                maxPrice = gradeConfig.multilive_max_price / 100;
                                int maxPriceShow = gradeConfig.multilive_show_max_price / 100;
                                view.setMaxShowPrice(maxPriceShow);
                                view.showToastWithDuration(R.string.live_data_loaded, Gravity.CENTER);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.debug("请求等级收费范围失败：" + throwable.toString());
                            view.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Picks the first label as the default, and shows the label list only when there is more than
     * one to choose from. If the price limit is still missing, it chains into loadPriceConfig, so
     * one loading indicator covers both requests.
     */
    private void loadLabels() {
        view.showDefaultLoading(true);
        liveRepository.getSecondGradeLabels()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindUntilDestroy())
                .subscribe(new Action1<List<PublishLabel>>() {
                    @Override
                    public void call(List<PublishLabel> results) {
                        if (view != null) {
                            if (results != null) {
                                labels = results;
                                if (labels.size() > 0) {
                                    labelId = labels.get(0).label_id;
                                    if (labels.size() > 1) {
                                        view.showLabels(labels);
                                    }
                                }
                            }
                            if (maxPrice == -1) {
                                loadPriceConfig();
                            } else {
                                view.dismissLoading();
                                view.showToastWithDuration(R.string.live_data_loaded, Gravity.CENTER);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            view.dismissLoading();
                            Logger.debug("获取标签失败:" + throwable.getMessage());
                            view.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Cancels compression, detaches the share listener, deletes the compressed cover file and
     * drops the view. Pending callbacks then see a null view and do nothing visible.
     */
    public void release() {
        if (compressTask != null) compressTask.cancel(true);
        if (sharePlatform != null) sharePlatform.setPlatformActionListener(null);
        if (!TextUtils.isEmpty(coverPath)) {
            File cover = new File(coverPath);
            if (cover.exists()) {
                cover.delete();
            }
        }
        view = null;
    }

    /**
     * Index 0 means free. For a positive index, four checks run in order, and each rejection
     * returns before price changes, so the previous price is kept. The checks are: unknown limit,
     * VIP-only course, unverified non-premium user, and premium user above maxPrice.
     */
    public void setPrice(int priceIndex) {
        if (priceIndex == 0) {
            view.setPriceText(AppHelper.getString(R.string.live_publish_live));
        } else if (priceIndex > 0) {
            if (maxPrice == -1) {
                view.setPriceEnabled(false);
                view.setPriceSelection(0);
                view.showLoadFailed();
                return;
            } else if (dataType == 1 && onlyVisibleChecked) {
                view.setPriceSelection(0);
                view.showToastWithDuration(R.string.live_lessons_for_vip_students_are_free, Gravity.CENTER);
                return;
            } else if (!CurrentUser.isPremiumUser() && CurrentUser.getVerifyStatus() == 0) {
                view.setPriceSelection(0);
                view.showToast(R.string.live_can_not_open_charge_courses);
                return;
            } else if (CurrentUser.isPremiumUser() && priceIndex > maxPrice) {
                // A premium user who asks for too much gets the selection moved to maxPrice. For
                // example, asking for 8 with a maxPrice of 5 selects 5.
                view.setPriceSelection(maxPrice);
                view.showToast(R.string.live_insufficient_level);
                return;
            }
            // Picks the plural suffix above 1. An index of 1 gets the per-minute singular string,
            // and 3 gets "3" plus the plural one.
            view.setPriceText(priceIndex > 1 ? priceIndex + AppHelper.getString(R.string.live_coins_per_min) : priceIndex + AppHelper.getString(R.string.live_coin_per_min));
        }
        price = priceIndex * 100;
        Logger.debug("价格：" + price);
    }

    /**
     * Reads the launch mode from the intent, then sets up labels and the price limit based on the
     * user's premium and verify status. Request failures here are only logged. They leave labelId
     * empty or maxPrice at -1, which loadInitialData and publishDynamic later detect.
     */
    public void initFromIntent(Intent intent) {
        dataType = intent.getIntExtra("data", 0);
        groupId = intent.getIntExtra("group_id", 0);
        timGroupId = intent.getStringExtra("tim_group_id");
        if (dataType == 1) {
            view.setOnlyVisibleVisibility(View.VISIBLE);
            view.setOnlyVisibleText(AppHelper.getString(R.string.live_only_visible_to_vip_students));
        }
        // If both dataType 1 and a positive groupId are present, the group text wins because it is
        // set last.
        if (groupId > 0) {
            view.setOnlyVisibleVisibility(View.VISIBLE);
            view.setOnlyVisibleText(AppHelper.getString(R.string.live_only_visible_to_group_members));
        }

        shareTitle = CurrentUser.getNickname();
        int verifyStatus = CurrentUser.getVerifyStatus();
        if (CurrentUser.isPremiumUser() || verifyStatus == 0 || verifyStatus == 1) {
            view.setUnverified(false);
            liveRepository.getSecondGradeLabels().observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new Action1<List<PublishLabel>>() {
                @Override
                public void call(List<PublishLabel> results) {
                    if (results != null) {
                        labels = results;
                        if (labels.size() > 0) {
                            labelId = labels.get(0).label_id;
                            if (labels.size() > 1) {
                                view.showLabels(labels);
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    AppLog.logInfo("获取标签失败:" + throwable.getMessage());
                }
            });
            // Status 0, including premium users with that status, is limited to free broadcasts,
            // with a displayed maximum of 2. Only other eligible statuses fetch the grade config.
            if (verifyStatus == 0) {
                maxPrice = 0;
                view.setMaxShowPrice(2);
            } else {
                liveRepository.getGradeConfig(CurrentUser.getUserGrade()).observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilDestroy())
                        .subscribe(new Action1<GradeConfig>() {
                            @Override
                            public void call(GradeConfig gradeConfig) {
                                if (gradeConfig != null) {
                                    priceConfig = gradeConfig;
                                    updatePriceLimit();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.debug("请求等级收费范围失败：" + throwable.toString());
                            }
                        });
            }
        } else {
            // Users who fail the eligibility check are marked unverified and limited to free
            // broadcasts.
            view.setUnverified(true);
            maxPrice = 0;
            view.setMaxShowPrice(2);
        }
        // Every launch starts with the free price selected.
        view.setPriceSelection(0);
    }

    public void onChannelChecked(RadioGroup group, int checkedId) {
        categoryChecked = true;
        // The mapping to channels depends only on the order of the RadioGroup's children, as used
        // by shareLiveRoom.
        shareChannel = group.indexOfChild(group.findViewById(checkedId));
        Logger.debug("点击了索引:" + shareChannel);
    }

    /**
     * Must be called first: it creates the CourseApi that every request uses, and reads the screen
     * width used to size cover images.
     */
    public void attachView(ActivityView view) {
        this.view = view;
        //变量的初始化
        liveRepository = new CourseApi();
        screenWidth = DensityUtil.getScreenWidth();
    }

    /**
     * Matches by display name and keeps the first match. If nothing matches, labelId is unchanged.
     * labels must have been loaded, because iterating a null list throws.
     */
    public void selectLabel(String label) {
        for (PublishLabel publishLabel : labels) {
            if (publishLabel.label_name.equals(label)) {
                labelId = publishLabel.label_id;
                view.showDebugText(label);
                break;
            }
        }
    }

    /**
     * The checkbox changes pricing only when dataType is 1. Checking it resets to free and allows
     * only free. Unchecking restores the loaded limit, falls back to free-only for status 0, or
     * marks the limit unknown with -1.
     */
    public void setOnlyVisible(boolean checked) {
        view.showDebugText("仅可见勾选：" + checked);
        onlyVisibleChecked = checked;
        if (dataType == 1) {
            view.setPriceSelection(0);
            if (onlyVisibleChecked) {
                maxPrice = 0;
                view.setMaxShowPrice(2);
            } else {
                if (priceConfig != null) {
                    updatePriceLimit();
                } else if (CurrentUser.getVerifyStatus() == 0) {
                    maxPrice = 0;
                    view.setMaxShowPrice(2);
                } else {
                    maxPrice = -1;
                    view.setMaxShowPrice(2);
                }
            }
        }
    }

    /**
     * A click that just checked a channel only resets the flag. A click that did not check a
     * channel clears the selection, which lets the user deselect the channel already chosen.
     */
    public void onClearClick() {
        if (!categoryChecked) {
            view.clearChannelSelection();
            Logger.debug("清除点击");
        } else {
            categoryChecked = false;
            Logger.debug("变更点击状态");
        }
    }

    /**
     * Reads the image bounds scaled to the screen width, loads a fit-centred bitmap with Glide,
     * compresses it to a file in the background, and swaps it in as the cover. The loading
     * indicator is dismissed on every outcome, except when the compression task is cancelled.
     */
    public void loadCoverImage(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            view.showLoading(AppHelper.getString(R.string.live_dealing), true);
            BitmapFactory.Options scaledOptions = BitmapUtils.getScaledOptions(uri, screenWidth);
            if (scaledOptions != null) {
                Logger.debug("width:" + scaledOptions.outWidth + "height:" + scaledOptions.outHeight);
                // Unknown dimensions fall back to a square of screen width, for example 1080 by
                // 1080.
                if (scaledOptions.outWidth <= 0 || scaledOptions.outHeight <= 0) {
                    scaledOptions.outWidth = screenWidth;
                    scaledOptions.outHeight = screenWidth;
                }
                // The target is created only once, so its size comes from the first image loaded.
                // Later images reuse that size.
                if (coverTarget == null) {
                    coverTarget = new SimpleTarget<Bitmap>(scaledOptions.outWidth, scaledOptions.outHeight) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                compressTask = new AsyncTask<Bitmap, Object, File>() {
                                    @Override
                                    protected File doInBackground(Bitmap... params) {
                                        Bitmap bitmap = params[0];
                                        Logger.debug("bitmap_width:" + bitmap.getWidth() + "bitmap_height:" + bitmap.getHeight());
                                        return BitmapUtils.compressToFile(bitmap, 400);
                                    }

                                    @Override
                                    protected void onPostExecute(File file) {
                                        if (view != null) {
                                            view.dismissLoading();
                                            if (file != null) {
                                                // The previous compressed cover is deleted before
                                                // coverPath points to the new file, so at most one
                                                // cover file is held at a time.
                                                if (!TextUtils.isEmpty(coverPath)) {
                                                    File old = new File(coverPath);
                                                    if (old.exists()) {
                                                        old.delete();
                                                    }
                                                }
                                                coverPath = file.getAbsolutePath();
                                                Logger.debug("封面图地址:" + coverPath + "大小：" + file.length() / 1024.0 + "kb");
                                                view.showCover(coverPath);
                                            }
                                        }
                                    }
                                };
                                compressTask.execute(bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (view != null) {
                                view.dismissLoading();
                            }
                        }
                    };
                }
                Glide.with(view.getContext())
                        .load(uri)
                        .asBitmap().fitCenter()
                        .into(coverTarget);
            } else {
                view.dismissLoading();
            }
        }
    }

    /**
     * Non-premium users with verify status 2 or -1 are sent to verification. Status 0 publishes
     * only if the server config has student_can_multilive equal to 1. All other cases publish
     * directly.
     */
    public void onPublishClick() {
        int verifyStatus = CurrentUser.getVerifyStatus();
        if (!CurrentUser.isPremiumUser() && (verifyStatus == 2 || verifyStatus == -1)) {
            view.setUnverified(true);
            view.showVerifyDialog();
        } else if (verifyStatus == 0) {
            liveRepository.getServerConfig().observeOn(AndroidSchedulers.mainThread()).compose(view.bindUntilDestroy()).subscribe(new Action1<StudentMultiliveInfo>() {
                @Override
                public void call(StudentMultiliveInfo gradeConfig) {
                    if (gradeConfig != null && gradeConfig.student_can_multilive == 1) {
                        publishDynamic();
                    } else {
                        view.showStudentCannotLive();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.debug("获取服务信息失败（学生是否能开直播）：" + throwable.toString());
                    view.showToast(R.string.live_request_network_failed);
                }
            });
        } else {
            publishDynamic();
        }
    }

    /**
     * Retries whatever is missing. Loading labels first also chains into the price config when
     * needed.
     */
    public void loadInitialData() {
        if (TextUtils.isEmpty(labelId)){
            loadLabels();
        }else if(maxPrice == -1){
            loadPriceConfig();
        }
    }

    /**
     * Fallback for a share that was launched but that no callback has finished yet. It starts the
     * countdown once and clears shareStarted.
     */
    public void onShareCallbackMissing() {
        if (shareStarted) {
            AppLog.logInfo("没有回调成功");
            view.dismissLoading();
            showCountDown();
            shareStarted = false;
        }
    }

    /**
     * Cancelling a share still leads to the countdown, so the broadcast starts whatever the share
     * outcome.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        AppLog.logInfo("取消分享");
        ToastUtil.showResToast(R.string.live_share_cancel);
        if (view != null) {
            view.dismissLoading();
            if (shareStarted) {
                showCountDown();
                shareStarted = false;
            }
        }
    }

    /**
     * A successful share continues the same way as a cancel: dismiss loading, then start the
     * countdown once.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
        AppLog.logInfo("分享成功,3秒后打开直播Activity");
        ToastUtil.showResToast(R.string.live_share_success);
        if (view != null) {
            view.dismissLoading();
            if (shareStarted) {
                showCountDown();
                shareStarted = false;
            }
        }
    }

    /**
     * Share errors are reported as well as shown, but they do not stop the broadcast; the
     * countdown still starts.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        AppLog.logInfo("分享出错:" + throwable.toString());
        ToastUtil.showResToast(R.string.live_share_error);
        if (view != null) {
            view.dismissLoading();
            if (shareStarted) {
                showCountDown();
                shareStarted = false;
            }
        }
        AppHelper.reportError("sharesdk_error", throwable.toString());
    }
}
