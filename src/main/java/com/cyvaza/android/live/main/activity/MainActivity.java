package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.fragment.MainFragment;
import com.cyvaza.android.live.main.view.FloatMenuView;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Advert;
import unnamed.AdvertEvent;
import unnamed.AdvertisementBO;
import unnamed.BannerPagerAdapter;
import unnamed.BrowserEvent;
import unnamed.CurrentUser;
import unnamed.H5JumpInfo;
import unnamed.MainPagerAdapter;
import unnamed.MessageListConfig;
import unnamed.RecordDao;
import unnamed.RoomSettingView;
import unnamed.ShareAdCouponPresenter;
import unnamed.TextWrapper;

/**
 * 主界面: the root screen after login. It hosts the Home, Discover, Messages and Me tabs, loads the
 * room/filter config and the open-screen adverts, and takes the app-wide events: jumps from a link,
 * an advert or a push (H5JumpInfo), shares from the in-app browser, new coupons and advert updates.
 * Extras: "jump_bo" (H5JumpInfo) opens its target, "searchTeacher" shows Discover, and
 * "changeLanguage" rebuilds the screen in the new language and shows Me.
 */
public class MainActivity extends CoreActivity implements RoomSettingView {
    private static final int TAB_FIND = 1;
    private static final int TAB_CENTER = 3;
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_find, R.id.rb_main_news,
            R.id.rb_main_center};

    /**
     * The Discover config (filter button, labels), shared with FindFragment.
     */
    public MessageListConfig newMsgInfo;

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    private ShareAdCouponPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_main);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        tabGroup = (RadioGroup) findViewById(R.id.rg_main_tab);
        viewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabGroup.check(TAB_IDS[position]);
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        viewPager.setCurrentItem(i, false);
                    }
                }
            }
        });

        presenter = new ShareAdCouponPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
        presenter.loadConfig();
        presenter.scheduleAdvertRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("changeLanguage", false)) {
            // The new instance reads the same intent and shows the Me tab.
            recreate();
        } else {
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra("changeLanguage", false)) {
            selectTab(TAB_CENTER);
        } else if (intent.getBooleanExtra("searchTeacher", false)) {
            selectTab(TAB_FIND);
        }
        H5JumpInfo jumpInfo = intent.getParcelableExtra("jump_bo");
        // Handled once: a recreated screen must not open the target again.
        intent.removeExtra("jump_bo");
        openJump(jumpInfo);
    }

    private void selectTab(int position) {
        tabGroup.check(TAB_IDS[position]);
    }

    /**
     * Opens the in-app target that a link, an advert or a push names.
     */
    private void openJump(H5JumpInfo info) {
        if (info == null) {
            return;
        }
        switch (info.type) {
            case H5JumpInfo.JUMP_TYPE_USER_INFO:
                long uid;
                try {
                    uid = Long.parseLong(info.uid);
                } catch (NumberFormatException e) {
                    return;
                }
                if (uid == CurrentUser.getLoginUid()) {
                    CenterActivityV3.startCenterActivity(this);
                } else {
                    LiveUserInfoActivity.open(this, uid);
                }
                break;
            case H5JumpInfo.JUMP_TYPE_WATCH_LIVE:
                LiveFinishActivity.openLiveCourse(this, info.live_id, false);
                break;
            case H5JumpInfo.JUMP_TYPE_JOIN_GROUP:
                LowGroupDataActivity.start(this, info.group_id, -1L, -1L, true);
                break;
            case H5JumpInfo.JUMP_TYPE_DYNAMIC_INFO:
                DynamicCommentActivity.start(this, info.dynamic_id, CurrentUser.getLoginUid(), 0);
                break;
            case H5JumpInfo.JUMP_TYPE_TOP_UP:
                launchActivity(TopUpActivity.class);
                break;
            case H5JumpInfo.JUMP_TYPE_ADVERT_INFO:
            case H5JumpInfo.JUMP_TYPE_ADVERT_Is:
                // The stored open-screen advert carries the same event type and parameter as a
                // banner, and opens the same way.
                Advert advert = RecordDao.getInstance().findById(info.id);
                if (advert != null) {
                    AdvertisementBO banner = new AdvertisementBO();
                    banner.id = advert.id;
                    banner.event_type = advert.event_type;
                    banner.param = advert.param;
                    banner.open_url = advert.open_url;
                    new BannerPagerAdapter(this, null).onBannerClick(banner);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The float menu of the Home tab, which the Home feeds hide and show while they scroll.
     */
    public FloatMenuView getFloatMenuView() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) {
                return ((MainFragment) fragment).floatBtnMenuView;
            }
        }
        return null;
    }

    @Override
    public void setFindConfig(MessageListConfig setting) {
        newMsgInfo = setting;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean shouldDoubleBackExit() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(H5JumpInfo jumpInfo) {
        openJump(jumpInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrowserShare(BrowserEvent event) {
        presenter.share(event);
    }

    /**
     * New coupons (admin command 996); the event is sticky so that a coupon pushed before this
     * screen exists is shown too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNewCoupons(TextWrapper coupons) {
        EventBus.getDefault().removeStickyEvent(coupons);
        presenter.loadCoupons(coupons.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertChanged(AdvertEvent event) {
        presenter.loadAdverts();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
    }
}
