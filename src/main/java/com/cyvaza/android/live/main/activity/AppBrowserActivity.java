/*
 * Shows a web page in a WebView and lets the user share it from the title bar. onCreate binds
 * views and restores the tracker session id. Then initData reads the URL from the intent, expands
 * its placeholders and prepares shareHelper, loadContent loads the page or shows the network error
 * view, and setupWebView installs the clients and listeners. Link taps either become a broadcast,
 * when they contain the app scheme prefix, or are re-expanded and loaded in the same view. Page
 * titles and the presenter's setShareInfo update shareHelper. Destroying the activity ends its
 * process.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.NetErrorView;

import java.io.File;
import java.net.URLDecoder;

import unnamed.AdShareInfo;
import unnamed.AppLog;
import unnamed.CacheManager;
import unnamed.ChatMemberView;
import unnamed.DetailPresenter;
import unnamed.EventCollector;
import unnamed.H5JumpInfo;
import unnamed.ImageHelper;
import com.alibaba.fastjson.JSON;
import unnamed.NetSpeedTester;
import unnamed.PlaceholderReplacer;
import unnamed.Logger;
import unnamed.ServerConfig;

public class AppBrowserActivity extends CoreActivity implements ChatMemberView {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.net_error_view)
    NetErrorView mNetErrorView;

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;

    private String originalUrl;

    private String url;

    private String bannerId;

    private String defaultIconName = "icLauncher.jpg";

    private String pageTitle;

    private DetailPresenter shareInfoLoader;

    private LiveOneKeyShare shareHelper;

    public static void launch(Context context, String path) {
        // The page path travels as "data" and the session id as "tracker_id", which onCreate
        // passes back to EventCollector.
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra("data", path);
        intent.putExtra("tracker_id", EventCollector.getSessionId());
        context.startActivity(intent);
    }

    /**
     * 支持设置是否显示右上角按钮
     */
    public static void launchWithRightEvent(Context context, String path, boolean showRightEvent) {
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra("data", path);
        // "data2" is read in initData with a default of true, so launch shows the right-hand
        // button.
        intent.putExtra("data2", showRightEvent);
        intent.putExtra("tracker_id", EventCollector.getSessionId());
        context.startActivity(intent);
    }

    private boolean handleAppScheme(String url) {
        // The prefix may appear anywhere in the URL; replace removes every occurrence. The rest is
        // URL-decoded as UTF-8 into JSON. For example, the prefix followed by "%7B%7D" decodes to
        // "{}", which is parsed into H5JumpInfo and broadcast as "live.browser.OPEN".
        if (url.contains("appscheme://jump.example/")) {
            String path = url.replace("appscheme://jump.example/", "");
            try {
                String json = URLDecoder.decode(path, "UTF-8");
                H5JumpInfo info = JSON.parseObject(json, H5JumpInfo.class);
                Intent intent = new Intent();
                intent.setAction("live.browser.OPEN");
                intent.putExtra("data_open", info);
                sendBroadcast(intent);
            } catch (Throwable e) {
                AppLog.logThrowableWithMessage(e, "解析h5 jump bo 失败");
            }
            // Returns true even when parsing failed, so the caller never loads the raw scheme URL.
            return true;
        } else {
            AppLog.logError("跳转url不标准!%s", url);
            // false tells the caller to load the URL in the WebView.
            return false;
        }
    }

    protected void initData() {
        mTitleBar.setTitleMaxEms(10);
        shareInfoLoader = new DetailPresenter();
        shareInfoLoader.attachView(this);
        Intent intent = getIntent();
        originalUrl = intent.getStringExtra("data");
        Logger.log(" **** mOriginalPath = " + originalUrl);
        // url, with all placeholders replaced, is what gets loaded. The share link below is built
        // from the original path with the no-login replacement, so the two can differ.
        url = PlaceholderReplacer.replaceAllPlaceholders(originalUrl);
        Logger.log(" **** mPath = " + url);
        //是否显示分享icon
        boolean showRightEvent = intent.getBooleanExtra("data2", true);
        mTitleBar.setShowRightEvent(showRightEvent);
        bannerId = intent.getStringExtra("data_id");
        Logger.log(" *** mBannerId = " + bannerId);
        shareHelper = new LiveOneKeyShare(this);
        shareHelper.setShowAppItem(false);
        String shareUrl = PlaceholderReplacer.replacePlaceholdersNoLogin(originalUrl);
        shareHelper.setTitleUrl(shareUrl);
        shareHelper.setShareType(5);
        // The expanded page URL also serves as the collector id.
        shareHelper.setCollectorId(url);
        // Makes sure the icon file exists in the picture cache, because onReceivedTitle sets this
        // path as the share image.
        String filepath = CacheManager.getPictureCacheDir() + "/" + defaultIconName;
        File bgFile = new File(filepath);
        if (!bgFile.exists()) {
            // 直接从资源中取
            ImageHelper.saveResourceToFile(R.drawable.ic_launcher, defaultIconName);
        }
    }

    private void loadContent() {
        // When the URL is empty, the web view is still shown but nothing is loaded. stopRefresh
        // runs on both branches, so a retry started from the error view always ends its indicator.
        if (NetSpeedTester.isServerConnected()) {
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
            mNetErrorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setTitleText(getString(R.string.live_network_not_good));
            mNetErrorView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }
        mNetErrorView.stopRefresh();
    }

    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError webErrorCode) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!handleAppScheme(url)) {
                    String adaptUrl = PlaceholderReplacer.replaceAllPlaceholders(url);
                    view.loadUrl(adaptUrl);
                }
                // 始终由本页面自行处理跳转
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Rejects empty titles and titles containing "http" or ".com", such as a URL shown
                // as the title. When a title is rejected, pageTitle keeps its previous value.
                if (!TextUtils.isEmpty(title) && !title.contains("http") &&
                        !title.contains(".com")) {
                    mTitleBar.setTitleText(title);
                    pageTitle = title;
                }
                // Before any title is accepted, the app's share text is the share title.
                if (TextUtils.isEmpty(pageTitle)) {
                    shareHelper.setTitle(getString(R.string.live_app_name_share_txt));
                } else {
                    shareHelper.setTitle(pageTitle);
                }
                // Every title update clears the share text and resets the image to the cached
                // icon. This replaces any values setShareInfo set earlier.
                shareHelper.setText(null);
                String filepath = CacheManager.getPictureCacheDir() + "/" + defaultIconName;
                shareHelper.setImagePath(filepath);
            }
        });
        mTitleBar.setOnRightEventClickListener(new TitleBar.OnRightEventClickListener() {
            @Override
            public void onRightEventClick() {
                // Requests share info and shows the sheet at once. setShareInfo fills in the
                // fields when the data arrives.
                shareInfoLoader.loadData();
                shareHelper.setSendToBrowser(true);
                shareHelper.show();
            }
        });
        mNetErrorView.setOnClickRefreshListener(new NetErrorView.OnRefreshClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
    }

    @Override
    public void setShareInfo(AdShareInfo info) {
        // Only non-empty fields replace the current share values. The picture path is prefixed
        // with resBaseUrl.
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                shareHelper.setTitle(info.title);
            }
            if (!TextUtils.isEmpty(info.desc)) {
                shareHelper.setText(info.desc);
            }
            if (!TextUtils.isEmpty(info.picture_url)) {
                shareHelper.setImageUrl(ServerConfig.config.resBaseUrl + info.picture_url);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String getPageName() {
        // Returns JSON with a single key, for example {"download_url":"<expanded url>"}.
        JSONObject param = new JSONObject();
        param.put("download_url", url);
        return param.toString();
    }

    @Override
    public String getBannerId() {
        // Comes from the "data_id" extra. Neither launch method here sets it, so it stays null
        // unless a caller adds it.
        return bannerId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_app_browser_layout);
        ButterKnife.bind(this);
        // Restored before initData so the session id is in place when the page loads.
        EventCollector.setSessionId(getIntent().getStringExtra("tracker_id"));
        initData();
        loadContent();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // The share helper is dismissed and the presenter detached before super.onDestroy.
        // killProcess then ends the whole process hosting this activity.
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
        if (shareInfoLoader != null) {
            shareInfoLoader.detachView();
        }
        super.onDestroy();
        Process.killProcess(Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history. It closes the activity only when there
        // is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
