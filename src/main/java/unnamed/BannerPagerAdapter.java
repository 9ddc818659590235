/*
 * Shows advertisement banners in a ViewPager that keeps scrolling, and turns a tap on a banner
 * into an action. instantiateItem builds a full-size ImageView for a pager position and maps that
 * position onto the banner list with a modulo. It loads the banner image with Glide and wires the
 * click to onBannerClick. onBannerClick logs the tap, then dispatches on the banner's event_type
 * to one of five private openers. Each opener parses the banner's param as JSON, reads its "key"
 * field, and starts an activity or a browser through the adapter's context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.activity.AppBrowserActivity;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;

import java.util.HashMap;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Read on every new page, so it must not be empty when pages are built, since each position is
     * reduced modulo its size.
     */
    private List<AdvertisementBO> banners;
    public BannerPagerAdapter(Context context, List<AdvertisementBO> banners) {
        super();
        this.context = context;
        this.banners = banners;
    }
    /**
     * Every tap is counted first: a pv_banner action carrying the banner id as JSON, plus an
     * on_click_banner report. This happens even when the banner is null or its type is unknown.
     * Types 1 to 5 open a user page, a post's comment page, the in-app browser, an external
     * browser and the course finish page. Any other type, or a null banner, does nothing further.
     */
    public void onBannerClick(AdvertisementBO fadBO) {
        // String.valueOf turns the numeric id into text, so one value feeds both the JSON payload
        // and the report.
        String fadBOId = fadBO == null ? "" : String.valueOf(fadBO.id);
        HashMap<String, String> params = new HashMap<>();
        params.put("", fadBOId);
        EventCollector.recordAction("pv_banner", JSONObject.toJSONString(params));
        AppHelper.reportError("on_click_banner", "" + fadBOId);
        if (fadBO != null) {
            Logger.log(" *** fadBO.event_type = " + fadBO.event_type);
            // The log lines after each opener run even when the opener failed, because every
            // opener catches its own exceptions.
            switch (fadBO.event_type) {
                case 1:
                    openUserInfo(fadBO.param);
                    Logger.log(" *** 打开个人中心 *** ");
                    Logger.log(" 1*** " + fadBO.param);
                    break;
                case 2:
                    Logger.log(" *** 打开动态详情 *** ");
                    Logger.log(" 2*** " + fadBO.param);
                    openDynamicComment(fadBO.param);
                    break;
                case 3:
                    openAppBrowser(fadBO);
                    Logger.log(" 3 **** " + fadBO.open_url);
                    break;
                case 4:
                    openBrowserUrl(fadBO);
                    Logger.log(" 4 **** " + fadBO.param);
                    break;
                case 5:
                    Logger.log("");
                    openFinishPage(fadBO.param);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 打开结课页
     */
    private void openFinishPage(String param) {
        try {
            // param must be a JSON object whose "key" field holds the course key. Parse failures
            // and missing fields are caught and only logged, so a bad banner opens nothing.
            JSONObject json = JSONObject.parseObject(param);
            String key = json.getString("key");
            LiveFinishActivity.openLiveCourse(context, key, false);
        } catch (Exception e) {
            Logger.log("" + e);
        }
    }
    /**
     * 打开链接
     */
    private void openBrowserUrl(AdvertisementBO fadBO) {
        try {
            JSONObject json = JSONObject.parseObject(fadBO.param);
            // Here "key" holds a URL. An empty or missing one skips the launch without an error.
            String url = json.getString("key");
            if (!TextUtils.isEmpty(url)) {
                // Placeholders are substituted before the URL is parsed, so the external app
                // receives the final address.
                String newurl = PlaceholderReplacer.replaceAllPlaceholders(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(newurl);
                intent.setData(content_url);
                // Any failure, such as no installed app handling the VIEW intent, is caught below
                // and only printed.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 打开个人中心
     */
    private void openUserInfo(String param) {
        try {
            JSONObject json = JSONObject.parseObject(param);
            // fastjson's getLongValue yields 0 when "key" is absent, so such a banner is handled
            // as uid 0.
            long uid = json.getLongValue("key");
            UserInfoEntity mUserInfo = new UserInfoEntity();
            mUserInfo.setUid(uid);
            // Example: key 1001 with logged-in uid 1001 opens the user's own center. Any other uid
            // opens that user's profile page.
            if (mUserInfo.getUid() == CurrentUser.getLoginUid()) {
                CenterActivityV3.startCenterActivity(context);
            } else {
                LiveUserInfoActivity.open(context, mUserInfo.getUid());
            }
        } catch (Exception e) {
            Logger.log("" + e);
        }
    }
    /**
     * 打开APP内部浏览器
     */
    private void openAppBrowser(AdvertisementBO fadBO) {
        try {
            JSONObject json = JSONObject.parseObject(fadBO.param);
            String url = json.getString("key");
            Logger.log("" + fadBO.id);
            // The in-app browser starts only with a non-empty URL, passed under "data", with the
            // banner id as a string under "data_id".
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, AppBrowserActivity.class);
                intent.putExtra("data", url);
                intent.putExtra("data_id", String.valueOf(fadBO.id));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 打开动态详情
     */
    private void openDynamicComment(String param) {
        try {
            JSONObject json = JSONObject.parseObject(param);
            String key = json.getString("key");
            Intent intent = new Intent(context, DynamicCommentActivity.class);
            // The post key goes under "data" and the logged-in uid under "data_user_id".
            intent.putExtra("data", key);
            intent.putExtra("data_user_id", CurrentUser.getLoginUid());
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("" + e);
        }
    }
    /**
     * Removes the view that instantiateItem returned as the page key. The cast holds because that
     * key is the ImageView itself.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    /**
     * Integer.MAX_VALUE pages let the user keep swiping. The real banner count only shows through
     * the modulo in instantiateItem.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setLayoutParams(layoutParams);
        // Example: with 3 banners, position 7 gives 7 % 3 = 1, the second banner, so the banners
        // repeat every 3 pages.
        final AdvertisementBO banner = banners.get(position % banners.size());
        // A null entry gets no image, but its click still reaches onBannerClick, which only logs
        // it.
        if (banner != null) {
            // The image URL is the server's resource base plus the banner's relative res_url.
            // cover2 shows until the image loads.
            Glide.with(context).load(ServerConfig.config.resBaseUrl + banner.res_url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.cover2) // 占位图
                    .into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBannerClick(banner);
            }
        });
        // The same view is returned as the page key that isViewFromObject compares and destroyItem
        // removes.
        container.addView(imageView, 0);
        return imageView;
    }
    /**
     * Pages are matched by identity because the key object is the page view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
