/*
 * Runs the launch screen: it shows a locale-specific logo, reads an optional deep link into an
 * H5JumpInfo, and then, after at least one second, either goes straight on or shows one stored
 * advert with a countdown first. The advert step is skipped when a deep link is present.
 * navigateToNext is the single exit, opening MainActivity or LoginActivity depending on login
 * state and forwarding any jump info. On the first run an intro activity is started for result
 * instead, and onActivityResult does the database preparation and navigation. Pending delayed work
 * and the countdown timer are kept in fields so that onDestroy, clicks and the countdown can
 * cancel one another.
 */
package com.cyvaza.android.live.splash;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.LoginActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Advert;
import unnamed.AppHelper;
import unnamed.AppConstants;
import unnamed.AppLog;
import unnamed.BitmapUtils;
import unnamed.CacheManager;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.FileUtils;
import unnamed.H5JumpInfo;
import com.alibaba.fastjson.JSON;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.RecordDao;
import unnamed.SimpleSubscriber;
import unnamed.DensityUtil;
import unnamed.ServerApi;
import unnamed.ServerConfig;
import unnamed.AreaDao;

public class SplashActivity extends CoreActivity {

    /**
     * Minimum time in ms between onCreate and the advert or navigation step.
     */
    private static final long WAIT_MIN_TIME = 1000L;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.iv_advert)
    ImageView mIvAdvert;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.fl_skip)
    FrameLayout mFlSkip;

    private long startTime;
    private Runnable delayedTask;
    private Bitmap logoBitmap;
    /**
     * Set from the launch intent or from an advert click; when it is non-null the advert step is
     * skipped, and it travels as the jump_bo extra.
     */
    private H5JumpInfo jumpInfo;
    private Timer countdownTimer;

    private Advert adToShow;
    private List<Advert> candidateAds;
    private Advert repeatAd;

    /**
     * Set after the first handled click, so later taps on the advert or the skip button are
     * ignored.
     */
    private boolean clicked;

    @Override
    public boolean shouldDoubleBackExit() {
        return true;
    }

    private void waitThenNavigate() {
        // If onCreate started 300 ms ago, the step is posted to run after the remaining 700 ms;
        // otherwise it runs right away.
        long spentTime = System.currentTimeMillis() - startTime;
        if (spentTime >= WAIT_MIN_TIME) {
            if (jumpInfo == null) {//不需要从特定页面启动，则加载广告
                loadAdvert();
            } else {
                navigateToNext();
            }
        } else {
            delayedTask = new Runnable() {
                @Override
                public void run() {
                    // Cleared once it runs, so onDestroy only removes a task that is still
                    // pending.
                    delayedTask = null;
                    if (jumpInfo == null) {
                        //不需要从特定页面启动，则加载广告
                        loadAdvert();
                    } else {
                        navigateToNext();
                    }
                }
            };
            AppHelper.postDelayed(delayedTask, WAIT_MIN_TIME - spentTime);
        }
    }

    private void loadAdvert() {
        List<Advert> adverts = RecordDao.getInstance().findAll(Advert.class);
        //要显示的广告不存在，则直接进入应用
        if (adverts == null || adverts.size() == 0) {
            navigateToNext();
            return;
        }

        // Used ads are skipped, and only ads whose begin and end times enclose now (both ends
        // inclusive) are kept. Ads flagged need_repeat_show go to repeatAd, where a later one in
        // the list replaces an earlier one.
        candidateAds = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < adverts.size(); i++) {
            Advert advert = adverts.get(i);
            if (advert.isUsed) continue;
            if (advert.begin_time <= now && advert.end_time >= now) {
                if (advert.need_repeat_show == 1) {
                    repeatAd = advert;
                } else {
                    candidateAds.add(advert);
                }
            }
        }

        // Among the other candidates the earliest begin_time wins, and the strict comparison keeps
        // the first in list order on ties; for example, begin times 100, 50, 50 pick the second
        // ad. The repeat ad is used only when no other candidate exists.
        if (candidateAds.size() > 0) {
            adToShow = candidateAds.get(0);
            if (candidateAds.size() > 1) {
                for (int i = 1; i < candidateAds.size(); i++) {
                    Advert advert = candidateAds.get(i);
                    if (advert.begin_time < adToShow.begin_time) {
                        adToShow = advert;
                    }
                }
            }
        } else {
            adToShow = repeatAd;
        }

        if (adToShow == null) {//没有广告要显示，则直接进入应用
            navigateToNext();
            return;
        }

        Glide.with(SplashActivity.this)
                .load(ServerConfig.config.resBaseUrl + adToShow.res_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight()) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        navigateToNext();
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mIvAdvert.setImageDrawable(resource);
                        mIvAdvert.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.advert_crossfade));
                        // Clicks on the advert reach onClick only from this point on, since the
                        // view was disabled in onCreate.
                        mIvAdvert.setEnabled(true);

                        // Ads other than the repeat ad are marked used and saved, so the filter
                        // above skips them on later launches.
                        if (!adToShow.equals(repeatAd)) {
                            adToShow.isUsed = true;
                            RecordDao.getInstance().save(adToShow);
                        }
                        mFlSkip.setVisibility(View.VISIBLE);

                        countdownTimer = new Timer();
                        // The first tick comes at once and then one follows every second. With
                        // show_second 3 the label shows 3, 2, 1, and the fourth tick, about 3 s
                        // in, navigates.
                        countdownTimer.schedule(new TimerTask() {
                            int remainingSeconds = adToShow.show_second;

                            @Override
                            public void run() {
                                // Timer ticks run on the timer's own thread, so the view work is
                                // handed to AppHelper.post.
                                AppHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The null check keeps an already posted tick from
                                        // navigating again after a click has cancelled and cleared
                                        // the timer.
                                        if (remainingSeconds == 0 && countdownTimer != null) {
                                            countdownTimer.cancel();
                                            countdownTimer = null;
                                            if (mTvTime != null) {
                                                mTvTime.setVisibility(View.GONE);
                                            }
                                            navigateToNext();
                                        } else if (mTvTime != null) {
                                            mTvTime.setText(String.valueOf(remainingSeconds--));
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    }
                });
    }

    private void showLogo() {
        // Unknown locale codes get the same logo as en; the bitmap is held in a field that
        // onDestroy clears.
        switch (AppHelper.getLocaleCode()) {
            case "zh_cn":
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo4);
                break;
            case "zh_hant":
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo5);
                break;
            case "en":
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo6);
                break;
            default:
                logoBitmap = BitmapUtils.decodeResource(R.drawable.live_logo6);
        }
        mIvLogo.setImageBitmap(logoBitmap);
    }

    private void parseJumpIntent() {
        Intent launcherIntent = getIntent();
        AppLog.logInfo(launcherIntent.toString());
        String action = launcherIntent.getScheme();
        // Only intents with scheme exampleopen and host app.example are read; anything else leaves
        // jumpInfo null, and the advert flow runs.
        if (!"exampleopen".equals(action)) {
            return;
        }
        Uri data = launcherIntent.getData();
        if (data == null) {
            return;
        }
        if (!"app.example".equals(data.getHost())) {
            return;
        }
        AppLog.logInfo("被触发h5调起");
        // The existing task is moved to the front as soon as the host matches, before the path is
        // checked.
        bringTaskToFront();

        String path = data.getPath();
        if (TextUtils.isEmpty(path)) {
            AppLog.logInfo("h5调起没有拿到path");
            return;
        }
        // One leading slash or backslash is dropped and the rest is parsed as JSON, so /X is
        // parsed as X. A parse failure is logged, and jumpInfo stays null.
        if (path.charAt(0) == '/' || path.charAt(0) == '\\') {
            path = path.substring(1);
        }
        if (TextUtils.isEmpty(path)) {
            AppLog.logInfo("h5调起path解析失败");
            return;
        }
        AppLog.logInfo(path);
        try {
            jumpInfo = JSON.parseObject(path, H5JumpInfo.class);
            AppLog.logInfo("解析出的jump bo : %s", jumpInfo.toString());
        } catch (Throwable throwable) {
            AppLog.logError("解析jump json失败！");
        }
    }

    private void bringTaskToFront() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Moves to the front the first task, among at most 100 running ones, whose top activity
        // belongs to this package.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
            String packageName = runningTaskInfo.topActivity.getPackageName();
            if (packageName.equals(getPackageName())) {
                manager.moveTaskToFront(runningTaskInfo.id, 0);
                break;
            }
        }
    }

    private void navigateToNext() {
        // Both branches forward jumpInfo under the same extra key, and finishing takes the splash
        // off the back stack.
        if (CurrentUser.isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            if (jumpInfo != null) {
                intent.putExtra("jump_bo", jumpInfo);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            if (jumpInfo != null) {
                intent.putExtra("jump_bo", jumpInfo);
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded first, so the minimum wait counts the time spent in onCreate.
        startTime = System.currentTimeMillis();
        boolean needsWait = true;
        if (AppHelper.isFirstRun()) {
            // On the first run the intro activity takes over and navigation waits for its result,
            // so the timed advert path is skipped.
            startActivityForResult(new Intent(this, SplashAvActivity.class), 0);
            AppHelper.setFirstRun(false);
            needsWait = false;
        }
        // 当前版本第一次运行时向后台报告
        String versionNameFirstRun = PrefsUtil.getString("version_name_first_run");
        // The version name is stored only on success, so a failed report is retried on the next
        // launch.
        if (!AppConstants.versionName.equals(versionNameFirstRun)) {
            new ServerApi().reportDevice().subscribe(new SimpleSubscriber<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String data) {
                    Logger.log("第一次运行,向后台报告成功!");
                    PrefsUtil.putString2("version_name_first_run", AppConstants.versionName);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.log("第一次运行,向后台报告失败!");
                    throwable.printStackTrace();
                }
            });
        }
        parseJumpIntent();
        //发送跳转信息通知
        if (jumpInfo != null) {
            // The jump info is posted before the task-root check below, so it is sent even when
            // this activity finishes at once.
            EventBus.getDefault().post(jumpInfo);
        }

        super.onCreate(savedInstanceState);
        // When the activity is launched into a task it doesn't root and hasMainActivity() returns
        // true, the splash closes before setting up any views.
        if (!isTaskRoot() && hasMainActivity()) {
            finish();
            AppLog.logInfo("非rootTask启动app");
            return;
        }

        setContentView(R.layout.live_activity_splash);
        ButterKnife.bind(this);
        // Stays disabled until an advert image is ready.
        mIvAdvert.setEnabled(false);

        showLogo();
        if (needsWait) {
            prepareCountryDatabase();
            waitThenNavigate();
        }
    }

    protected void prepareCountryDatabase() {
        File dbFile = new File(CacheManager.getDatabaseDir(), "country_info.db");
        //替换本地数据库
        if (!dbFile.exists()) {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = getResources().openRawResource(R.raw.country_info);
                outputStream = new FileOutputStream(dbFile);
                FileUtils.copy(inputStream, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                dbFile.delete();
            } finally {
                FileUtils.closeQuietly(inputStream);
                FileUtils.closeQuietly(outputStream);
            }
        } else {
            AreaDao.getInstance().findByCode("");
            // An existing file is overwritten only when the update flag is set, and the flag is
            // cleared only after a copy that threw no IOException.
            if (CurrentUser.isNeedUpdateDb()) {
                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    inputStream = getResources().openRawResource(R.raw.country_info);
                    outputStream = new FileOutputStream(dbFile);
                    FileUtils.copy(inputStream, outputStream);
                    CurrentUser.setNeedUpdateDb(false);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtils.closeQuietly(inputStream);
                    FileUtils.closeQuietly(outputStream);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the first-run intro returns and does the database work and navigation that
        // onCreate skipped.
        prepareCountryDatabase();
        navigateToNext();
    }

    @OnClick({R.id.iv_advert, R.id.fl_skip})
    public void onClick(View view) {
        // Only the first click acts, and both buttons stop the countdown so it cannot navigate a
        // second time.
        if (clicked) return;
        switch (view.getId()) {
            case R.id.iv_advert:
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                // An advert click becomes a jump to that advert only when no deep link is already
                // set and the advert id is not -1.
                if (adToShow != null && jumpInfo == null&&adToShow.id!=-1) {
                    jumpInfo = new H5JumpInfo();
                    // 广告跳转类型
                    jumpInfo.type = 101;
                    jumpInfo.id = adToShow.id;
                }
                navigateToNext();
                break;
            case R.id.fl_skip:
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                navigateToNext();
                break;
        }
        clicked = true;
    }

    @Override
    protected void onResume() {
        // The MobclickAgent calls in onResume and onPause are paired for Umeng session tracking.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removing the pending step and cancelling the timer stop either one from navigating after
        // the activity is destroyed.
        if (delayedTask != null) {
            AppHelper.removeCallbacks(delayedTask);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (logoBitmap != null) {
            logoBitmap = null;
        }
        super.onDestroy();
    }
}
