/*
 * Shows a bottom sheet of share targets and sends the configured title, link, text and image to
 * the one chosen. LiveOneKeyShare holds the content and options, set through its constructors and
 * setters. show() builds a new SharePopupWindow on each call and anchors it to the activity's
 * content view. A grid tap records an analytics event, then, at most once per second, either opens
 * the in-app share screen, broadcasts the content for a browser, or fills ShareSDK parameters for
 * Weibo, Moments, WeChat, QQ or Qzone and shares with the listener attached. Closing runs the
 * slide-out animation, and its end dismisses the popup.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.activity.InnerShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppHelper;
import unnamed.AuthPathInfo;
import unnamed.ItemListAdapter;
import unnamed.BrowserEvent;
import unnamed.NicknameCard;
import unnamed.Logger;
import unnamed.TextCard;
import unnamed.NamedCount;
import unnamed.OptionItem;
import unnamed.ToastUtil;
import unnamed.VideoPathUtil;
import unnamed.CurrentUser;
import unnamed.EventCollector;
import unnamed.UserCard;

public class LiveOneKeyShare {
    private Context context;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    /**
     * Selects the analytics action (1 to 7) and, for 1 to 3, which in-app share screen the app
     * item opens. The content-less constructor sets -1, which matches neither switch.
     */
    private int shareType;
    /**
     * Source of the in-app share card; its value also seeds collectorId.
     */
    private OptionItem shareInfo;
    private String imagePath;
    /**
     * A null or empty id skips the analytics event on a tap.
     */
    private String collectorId;
    private SharePopupWindow popupWindow;
    /**
     * When true, a tap on any item other than the in-app one broadcasts the content instead of
     * calling ShareSDK.
     */
    private boolean sendToBrowser;
    /**
     * Read once, when the popup is built. false drops the first grid entry, the in-app share.
     */
    private boolean showAppItem = true;
    /**
     * Set only by the AuthPathInfo constructor. When true, links supplies per-platform URLs: they
     * replace titleUrl for Weibo, QQ and Qzone, and they replace the web url for the two WeChat
     * targets.
     */
    private boolean hasLinks;
    private AuthPathInfo links;
    /**
     * Default result handler: each outcome is logged and shown as a toast, and errors are also
     * reported under the sharesdk_error tag. Two constructors replace it.
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int action) {
            Logger.log("分享取消");
            ToastUtil.showResToast(R.string.live_share_cancel);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            Logger.log("分享成功");
            ToastUtil.showResToast(R.string.live_share_success);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Logger.log(throwable.toString());
            ToastUtil.showResToast(R.string.live_share_error);
            AppHelper.reportError("sharesdk_error", throwable.toString());
        }
    };

    public LiveOneKeyShare(Context context) {
        // All content starts null and shareType is -1, so until setters run, a tap records no
        // analytics and opens no in-app share screen.
        this(context, null, null, null, null, -1, null);
    }

    public LiveOneKeyShare(Context context, String title, String titleUrl, String text, String imageUrl) {
        // Uses type 6 and hides the in-app item. The flag is cleared after the delegated
        // constructor runs, because that constructor leaves the default true in place.
        this(context, title, titleUrl, text, imageUrl, 6, null);
        showAppItem = false;
    }

    public LiveOneKeyShare(Context context, String title, String titleUrl, String text, String imageUrl, int shareType, OptionItem shareInfo) {
        this.context = context;
        this.title = title;
        this.titleUrl = titleUrl;
        this.text = text;
        this.imageUrl = imageUrl;
        this.shareType = shareType;
        this.shareInfo = shareInfo;
        // collectorId is taken from shareInfo.value here and in setShareInfo; setCollectorId can
        // override it afterwards.
        if (this.shareInfo != null) {
            this.collectorId = this.shareInfo.value;
        }
        this.hasLinks = false;
    }

    public LiveOneKeyShare(Context context, String title, String titleUrl, String text, String imageUrl, int shareType, OptionItem shareInfo, PlatformActionListener listener) {
        this(context, title, titleUrl, text, imageUrl, shareType, shareInfo);
        // Replaces the default toast listener; whatever is passed here is attached to the platform
        // on each share.
        this.listener = listener;
    }

    public LiveOneKeyShare(Context context, String title, String titleUrl, String text, String imageUrl, AuthPathInfo links) {
        // Type 1 with per-platform links. hasLinks and links are set together, because the tap
        // handler reads links.weibo, links.weixin or links.qq whenever hasLinks is true.
        this(context, title, titleUrl, text, imageUrl, 1, null);
        this.links = links;
        this.hasLinks = true;
        this.showAppItem = false;
    }

    public LiveOneKeyShare(Context context, String title, String titleUrl, String text, String imageUrl, PlatformActionListener listener) {
        this(context, title, titleUrl, text, imageUrl, 1, null);
        this.listener = listener;
        this.showAppItem = false;
    }

    private View getRootView(Context context) {
        // Anchor for the popup: the first child of the activity's content frame. context must be a
        // CoreActivity, or the cast throws ClassCastException.
        return ((ViewGroup) (((CoreActivity) context).findViewById(android.R.id.content))).getChildAt(0);
    }

    public void show() {
        // A fresh popup is built on each call, so a showAppItem change takes effect on the next
        // show. The previous popup reference is replaced, and dismiss() then acts only on the
        // newest one.
        popupWindow = new SharePopupWindow(context);
        popupWindow.showAt(getRootView(context));
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareInfo(OptionItem shareInfo) {
        this.shareInfo = shareInfo;
        // A null shareInfo leaves the previous collectorId in place.
        if (this.shareInfo != null) {
            this.collectorId = this.shareInfo.value;
        }
    }

    /**
     * This and the other content setters take effect on the next grid tap, even while a popup is
     * open, because the tap handler reads these fields at that moment.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSendToBrowser(boolean sendToBrowser) {
        this.sendToBrowser = sendToBrowser;
    }

    public void dismiss() {
        if (popupWindow != null) {
            // Detaches the listener from the last platform used, so share results stop
            // reaching it, and closes the popup.
            popupWindow.clearListener();
            popupWindow.dismiss();
        }
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * Affects only popups built by later show() calls, since the item list is built in the popup
     * constructor.
     */
    public void setShowAppItem(boolean showAppItem) {
        this.showAppItem = showAppItem;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCollectorId(String collectorId) {
        this.collectorId = collectorId;
    }

    /**
     * Bottom popup holding the share grid. Being an inner class, its tap handler reads the outer
     * share fields live.
     */
    class SharePopupWindow extends PopupWindow {
        private Animation inAnimation;
        private Animation outAnimation;
        /**
         * Last platform chosen. It is kept across taps so clearListener can detach the listener
         * from it.
         */
        private Platform platform;
        private final View contentView;
        private int[] itemIcons;
        private String[] itemNames;
        private String selectedName;
        /**
         * Time of the last accepted tap, 0 at first, used by the one-second guard.
         */
        private long lastClickTime;
        private final ShareAdapter adapter;
        @BindView(R.id.gv)
        GridView mGv;

        public SharePopupWindow(Context context) {
            super(context);
            // itemNames and itemIcons are parallel arrays, with the in-app item at index 0. Taps
            // are matched against these names, not against grid positions.
            itemNames = new String[]{AppHelper.getString(R.string.live_app_name_share_txt),
                    AppHelper.getString(R.string.live_weibo),
                    AppHelper.getString(R.string.live_wechat_moments),
                    AppHelper.getString(R.string.live_WeChat_txt),
                    "QQ",
                    AppHelper.getString(R.string.live_qq_zone)};
            itemIcons = new int[]{
                    R.drawable.live_educhat,
                    R.drawable.live_weibo,
                    R.drawable.live_friend,
                    R.drawable.live_wechat,
                    R.drawable.live_qq,
                    R.drawable.live_space};

            contentView = View.inflate(context, R.layout.live_pop_share, null);
            // Binding must come before the mGv use below, because it is what assigns mGv from the
            // inflated layout.
            ButterKnife.bind(this, contentView);
            setContentView(contentView);
            setBackgroundDrawable(new ColorDrawable(0x60000000));
            // Focusable plus outside-touchable, with the background drawable set, lets the
            // framework dismiss the popup on back or an outside tap, without the slide-out
            // animation.
            setFocusable(true);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);

            List<NamedCount> items = new ArrayList<>();
            // Starting at 1 skips the in-app entry. For example, with showAppItem false the grid
            // holds 5 items and position 0 is Weibo. The icon resource id is carried in
            // NamedCount.count.
            for (int i = showAppItem ? 0 : 1; i < itemNames.length; i++) {
                items.add(new NamedCount(itemNames[i], itemIcons[i]));
            }
            adapter = new ShareAdapter(context, items);
            mGv.setAdapter(adapter);
            mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Analytics runs before the one-second guard, so every tap with a collectorId
                    // records an event, including taps the guard then ignores. Types outside 1 to
                    // 7 record nothing.
                    Logger.log("XcCollectorId:" + collectorId + "---Type:" + shareType);
                    if (!TextUtils.isEmpty(collectorId)) {
                        //自定义Event事件
                        JSONObject params = new JSONObject();
                        params.put("id", collectorId);
                        switch (shareType) {
                            case 1:
                                ToastUtil.logToast("XcCollectorId:" + collectorId + "---Type:TYPE_LIVE");
                                EventCollector.recordAction("share_course", params.toString());
                                break;
                            case 2:
                                ToastUtil.logToast("XcCollectorId:" + collectorId + "---Type:TYPE_MOMENT");
                                EventCollector.recordAction("share_moment", params.toString());
                                break;
                            case 3:
                                ToastUtil.logToast("XcCollectorId:" + collectorId + "---Type:TYPE_USER");
                                EventCollector.recordAction("share_user", params.toString());
                                break;
                            case 4:
                                ToastUtil.logToast("XcCollectorId:" + collectorId + "---Type:TYPE_COURSE_WARE");
                                EventCollector.recordAction("share_courseware", params.toString());
                                break;
                            case 5:
                                ToastUtil.logToast("XcCollectorId:" + collectorId + "---Type:TYPE_H5");
                                EventCollector.recordAction("share_h5", params.toString());
                                break;
                            case 6:
                                ToastUtil.logToast("XcCollectorId:" + collectorId + "---Type:TYPE_GROUP");
                                EventCollector.recordAction("share_group", params.toString());
                                break;
                            case 7:
                                ToastUtil.logToast("XcCollectorId:" + collectorId + "---Type:TYPE_FAVORITE");
                                EventCollector.recordAction("share_favorites", params.toString());
                                break;
                        }
                    }

                    // The chosen label decides the branch. Comparing it with itemNames keeps the
                    // mapping right whether or not the in-app item is shown.
                    selectedName = adapter.getItem(position).name;
                    long now = System.currentTimeMillis();
                    // Taps within 1000 ms of the last accepted one do nothing further. After a
                    // share at 5000 ms, a tap at 5600 is ignored and one at 6100 goes through. The
                    // first tap passes because lastClickTime starts at 0.
                    if (now - lastClickTime > 1000) {
                        // In-app share needs shareInfo. Types 1, 2 and 3 open the inner share
                        // screen with a nickname, text or user card; any other type opens nothing
                        // but still closes the popup.
                        if (selectedName.equals(itemNames[0]) && shareInfo != null) {
                            switch (shareType) {
                                case 1:
                                    InnerShareActivity.startWithUserInfo(1, context, new NicknameCard(shareInfo.title, shareInfo.image, shareInfo.value, shareInfo.text));
                                    break;
                                case 2:
                                    InnerShareActivity.startWithGroupInfo(2, context, new TextCard(shareInfo.title, shareInfo.image, shareInfo.value, shareInfo.text));
                                    break;
                                case 3:
                                    InnerShareActivity.startWithMessageInfo(3, context, new UserCard(shareInfo.title, shareInfo.image, shareInfo.value, shareInfo.text, shareInfo.userType));
                                    break;
                            }
                            mGv.startAnimation(outAnimation);
                            lastClickTime = now;
                        } else if (sendToBrowser) {
                            //分享到浏览器
                            BrowserEvent browserEvent =
                                    new BrowserEvent(title, titleUrl, text, imagePath, selectedName, imageUrl);
                            // The receiver must listen for the live.browser.SHARE action and read
                            // the BrowserEvent from the data extra. Here imageUrl is passed as
                            // given, without the VideoPathUtil.getLocalPath step used on the
                            // ShareSDK path.
                            Intent intent = new Intent();
                            intent.setAction("live.browser.SHARE");
                            intent.putExtra("data", browserEvent);
                            context.sendBroadcast(intent);
                            mGv.startAnimation(outAnimation);
                            lastClickTime = now;
                        } else {
                            // Title and titleUrl are set only when non-empty; the platform
                            // branches below may overwrite titleUrl or add a url.
                            Platform.ShareParams params = new Platform.ShareParams();
                            if (!TextUtils.isEmpty(title)) {
                                params.setTitle(title);
                            }
                            if (!TextUtils.isEmpty(titleUrl)) {
                                params.setTitleUrl(titleUrl);
                            }

                            // Image priority is imageUrl (through VideoPathUtil.getLocalPath), then
                            // imagePath, then the session's default share image.
                            if (!TextUtils.isEmpty(imageUrl)) {
                                params.setImageUrl(VideoPathUtil.getLocalPath(imageUrl));
                            } else if (!TextUtils.isEmpty(imagePath)) {
                                params.setImagePath(imagePath);
                            } else {
                                params.setImageUrl(CurrentUser.getShareHeadBackUrl());
                            }

                            // Weibo puts the link into the body: text (or a default string), then
                            // titleUrl with null read as empty, then a fixed suffix string.
                            if (selectedName.equals(itemNames[1])) {//新浪微博
                                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                                if (!TextUtils.isEmpty(text)) {
                                    params.setText(text + (titleUrl == null ? "" : titleUrl) + AppHelper.getString(R.string.live_share_from_educhat));
                                } else {
                                    params.setText(AppHelper.getString(R.string.live_friend_qqzome_weibo_share_text) + (titleUrl == null ? "" : titleUrl) + AppHelper.getString(R.string.live_share_from_educhat));
                                }
                                if (hasLinks) {
                                    params.setTitleUrl(links.weibo);
                                }
                            } else if (selectedName.equals(itemNames[2])) {//微信朋友圈
                                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                                // Moments and WeChat share as a web page, so the link goes in url
                                // rather than in titleUrl.
                                params.setShareType(Platform.SHARE_WEBPAGE);
                                if (!TextUtils.isEmpty(text)) {
                                    params.setText(text);
                                } else {
                                    params.setText(AppHelper.getString(R.string.live_friend_qqzome_weibo_share_text));
                                }
                                if (hasLinks) {
                                    params.setUrl(links.weixin);
                                } else {
                                    params.setUrl(titleUrl);
                                }
                            } else if (selectedName.equals(itemNames[3])) {//微信
                                platform = ShareSDK.getPlatform(Wechat.NAME);
                                params.setShareType(Platform.SHARE_WEBPAGE);
                                if (!TextUtils.isEmpty(text)) {
                                    params.setText(text);
                                } else {
                                    params.setText(AppHelper.getString(R.string.live_wechat_qq_share_text));
                                }
                                if (hasLinks) {
                                    params.setUrl(links.weixin);
                                } else {
                                    params.setUrl(titleUrl);
                                }
                            } else if (selectedName.equals(itemNames[4])) {
                                platform = ShareSDK.getPlatform(QQ.NAME);
                                if (!TextUtils.isEmpty(text)) {
                                    params.setText(text);
                                } else {
                                    params.setText(AppHelper.getString(R.string.live_wechat_qq_share_text));
                                }
                                if (hasLinks) {
                                    params.setTitleUrl(links.qq);
                                }
                            } else if (selectedName.equals(itemNames[5])) {
                                platform = ShareSDK.getPlatform(QZone.NAME);
                                if (!TextUtils.isEmpty(text)) {
                                    params.setText(text);
                                } else {
                                    params.setText(AppHelper.getString(R.string.live_friend_qqzome_weibo_share_text));
                                }
                                if (hasLinks) {
                                    params.setTitleUrl(links.qq);
                                }
                            }
                            // The listener is attached again on each share, so a listener removed
                            // by clearListener is back in place for the next share.
                            if (platform != null) {
                                platform.setPlatformActionListener(listener);
                                platform.share(params);
                            }
                            // Closing starts right after share() is called; the result arrives
                            // later through the listener.
                            mGv.startAnimation(outAnimation);
                            lastClickTime = now;
                        }
                    }
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the content view ignores further outside taps while the slide-out
                    // animation runs.
                    contentView.setEnabled(false);
                    mGv.startAnimation(outAnimation);
                }
            });

            // Loaded after the listeners that use it. This works because they read the field only
            // on a tap, after this constructor has finished.
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // dismiss() is handed to AppHelper.post instead of running inside the
                    // animation callback, so each path that plays outAnimation ends in dismissal.
                    AppHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        }

        public void clearListener() {
            // Null before any platform share, in which case there is nothing to detach.
            if (platform != null) {
                platform.setPlatformActionListener(null);
            }
        }

        public void showAt(View scrollView) {
            // Re-enables the content view that an outside tap may have disabled, then slides the
            // grid in from the bottom.
            contentView.setEnabled(true);
            showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
            mGv.startAnimation(inAnimation);
        }

        class ShareAdapter extends ItemListAdapter<NamedCount> {
            public ShareAdapter(Context context, List<NamedCount> items) {
                super(context, items);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused and only a missing one creates a new ShareItemView;
                // the icon and label are reset on every call.
                if (convertView == null) {
                    convertView = new ShareItemView(context);
                }
                ShareItemView itemView = (ShareItemView) convertView;
                NamedCount item = items.get(position);
                // count carries the drawable resource id taken from itemIcons.
                itemView.mIv.setImageResource(item.count);
                itemView.mTv.setText(item.name);
                return convertView;
            }
        }

        /**
         * Grid cell inflated from live_view_share_item. Its binding class assigns mIv and mTv, and
         * setupViews and initData do nothing.
         */
        class ShareItemView extends CoreView {
            @BindView(R.id.iv)
            public ImageView mIv;
            @BindView(R.id.tv)
            public TextView mTv;

            public ShareItemView(Context context) {
                super(context);
            }

            @Override
            protected int getRootLayoutId() {
                return R.layout.live_view_share_item;
            }

            @Override
            protected void setupViews() {
            }

            @Override
            protected void initData() {
            }
        }
    }
}
