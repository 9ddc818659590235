/*
 * Hosts the home feed: a two-page ViewPager of child fragments switched by two tab buttons, a
 * floating menu that opens the publish and moment-record screens, and an online toggle.
 * onViewCreated builds the pager, registers for EventBus and starts loading the user's own info,
 * then attaches listeners. The loaded user type, a premium check and EventBus results decide
 * whether the toggle shows and which state it holds. isLiveOn is the last confirmed state, shared
 * between the toggle's click handler and the result handler.
 */
package com.cyvaza.android.live.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.PublishMultiActivity;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.activity.MomentRecordActivity;
import com.cyvaza.android.live.main.view.FloatMenuView;
import com.cyvaza.android.live.main.view.TopSnackBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventCollector;
import unnamed.FlagEvent;
import unnamed.Logger;
import unnamed.ResultCode;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserInfoEntity;
import unnamed.UserInfoView;
import unnamed.OwnInfoPresenter;
import unnamed.ValueWithFlag;

public class MainFragment extends CoreFragment implements UserInfoView.OwnInfoView {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.dynamic_all_btn)
    TextView dynamicAllBtn;
    @BindView(R.id.dynamic_my_btn)
    TextView dynamicMyBtn;
    @BindView(R.id.toggle_button)
    ToggleButton toggleButton;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.bg_view)
    public View bgView;
    @BindView(R.id.float_btn_menu_view)
    public FloatMenuView floatBtnMenuView;
    @BindView(R.id.top_snack_bar)
    TopSnackBar topSnackBar;
    /**
     * The last confirmed online state, starting true; only a successful ValueWithFlag event
     * changes it.
     */
    private boolean isLiveOn = true;
    private FragmentPagerAdapter pagerAdapter = null;
    private List<CoreFragment> fragments = null;
    private OwnInfoPresenter presenter;
    /**
     * Set by showUserInfo, even to null; studentCanMultilive shows the toggle only once it is
     * non-null.
     */
    private UserInfoEntity teacherInfo;
    /**
     * Read from CurrentUser once each time the view is created.
     */
    private int attentionCount;

    private void initPager() {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);

        attentionCount = CurrentUser.getAttentionCount();

        presenter = new OwnInfoPresenter();
        presenter.attachView(this);

        fragments = new ArrayList<>();
        // Page 0 is this dynamic fragment with hasMore set, and page 1 is the hot dynamic
        // fragment; the all and my tab buttons select these indices.
        HomeUserDynamicFragment homeUserDynamicFragment = new HomeUserDynamicFragment();
        homeUserDynamicFragment.setHasMore(true);
        fragments.add(homeUserDynamicFragment);
        fragments.add(new HomeUserHotDynamicFragment());

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Reports 0 pages if the list is null.
                return fragments != null ? fragments.size() : 0;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        Logger.log(" *** attention_count = " + attentionCount);
        // With no followed accounts (a count of 0 or less), the pager opens on page 1 without
        // animation. The page listener is attached only later in initListeners, so the tab styling
        // is applied here directly through selectMyTab.
        if (attentionCount <= 0) {
            viewPager.setCurrentItem(1, false);
            selectMyTab();
        }
    }

    private void startPresenter() {
        if (presenter != null) {
            presenter.loadUserInfo();
        }
    }

    private void initListeners() {
        // bgView becomes visible when an opening animation starts and invisible when a closing
        // animation ends (FloatMenuView passes true to onMenuAnimEnd after closing).
        floatBtnMenuView.setOnFloatMenuAnimListener(new FloatMenuView.AnimListener() {
            @Override
            public void onMenuAnimStart(boolean show) {
                if (show) {
                    bgView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMenuAnimEnd(boolean show) {
                if (show) {
                    bgView.setVisibility(View.INVISIBLE);
                }
            }
        });

        floatBtnMenuView.setOnFloatMenuCloseAnimListener(new FloatMenuView.CloseAnimListener() {
            @Override
            public void onMenuCloseStart(int viewId) {

            }

            @Override
            public void onMenuCloseEnd(int viewId) {
                // Launches a screen when the menu finishes closing for the live or photo button;
                // any other id, such as bg_view, launches nothing.
                switch (viewId) {
                    case R.id.live_btn_layout:
                        launchActivity(PublishMultiActivity.class);
                        break;
                    case R.id.photo_btn_layout:
                        launchActivity(MomentRecordActivity.class);
                        break;
                }

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 styles the all tab and any other page styles the my tab; each select
                // method also sets the pager to that page.
                if (position == 0) {
                    selectAllTab();
                } else {
                    selectMyTab();
                }
                if (floatBtnMenuView != null) {
                    // Every page change also runs the menu's gone-or-show animation with 2 and
                    // records an event under the new page's fragment name.
                    floatBtnMenuView.setMenuGoneOrShowAnim(2);
                }

                EventCollector.recordEvent(getPageName(), "");
            }
        });

        initToggleListener();
    }

    private void selectAllTab() {
        // Highlights the all button and clears the my button's background; selectMyTab is the
        // mirror image for page 1.
        dynamicAllBtn.setTextColor(getResources().getColor(R.color.colorRed));
        dynamicAllBtn.setBackgroundResource(R.drawable.live_live_dynamic_item_left_bg);
        dynamicMyBtn.setTextColor(getResources().getColor(R.color.white));
        dynamicMyBtn.setBackgroundColor(getResources().getColor(R.color.transparent));

        viewPager.setCurrentItem(0);
    }

    private void selectMyTab() {
        dynamicMyBtn.setTextColor(getResources().getColor(R.color.colorRed));
        dynamicMyBtn.setBackgroundResource(R.drawable.live_live_dynamic_item_right_bg);
        dynamicAllBtn.setTextColor(getResources().getColor(R.color.white));
        dynamicAllBtn.setBackgroundColor(getResources().getColor(R.color.transparent));

        viewPager.setCurrentItem(1);
    }


    private void initToggleListener() {
        toggleButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled until onOnlineStateChanged re-enables it, so no second
                // request is sent while one is pending. The request sends 9 while isLiveOn is true
                // and 1 otherwise, with force true.
                toggleButton.setEnabled(false);
                CoreService.setStateAndForce(isLiveOn ? 9 : 1, true);
            }
        });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_main_layout, container, false);
    }

    public String getPageName() {
        String event_name = "";
        if (fragments != null) {
            // Indexes fragments by the pager's current item.
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            event_name = fragment.getClass().getSimpleName();
        }

        // An empty simple name, which is what an anonymous class has, falls back to this
        // fragment's class name.
        if (TextUtils.isEmpty(event_name)) {
            return getClass().getSimpleName();
        }

        return event_name;
    }

    @Override
    public void showUserInfo(UserInfoEntity userInfo) {
        teacherInfo = userInfo;
        if (userInfo != null) {
            // User type 1 hides the toggle and 2 shows it; any other type leaves its visibility
            // unchanged.
            switch (userInfo.getUser_type()) {
                case 1:
                    toggleButton.setVisibility(View.GONE);
                    break;
                case 2:
                    toggleButton.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLoginState(ResultCode resultCode) {
        // Only result code 3 triggers a reload of the user's info.
        if (resultCode.getCode() == 3) {
            if (presenter != null) {
                presenter.loadUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlineStateChanged(ValueWithFlag flag) {
        // Re-enabled on both success and failure, undoing the disable done on click.
        toggleButton.setEnabled(true);
        // On success the new state is value == 1. For example, with isLiveOn true a click sends 9,
        // and a reply with value 0 sets isLiveOn false, unchecks the toggle and shows the off
        // message. On failure the check is reset to the unchanged isLiveOn, reverting the flip the
        // ToggleButton made on click, and a failure message shows.
        if (flag.enabled) {
            isLiveOn = flag.value == 1;
            toggleButton.setChecked(isLiveOn);
            if (isLiveOn) {
                topSnackBar.show(AppHelper.getString(R.string.live_on_line_status_on));
            } else {
                topSnackBar.show(AppHelper.getString(R.string.live_on_line_status_off));
            }
        } else {
            toggleButton.setChecked(isLiveOn);
            topSnackBar.show(AppHelper.getString(R.string.live_failure_operate));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initPager must run first: it creates the presenter that startPresenter uses and the
        // pager that initListeners attaches to.
        initPager();
        startPresenter();
        initListeners();
    }

    @OnClick({R.id.live_btn_layout, R.id.photo_btn_layout, R.id.dynamic_all_btn, R.id.dynamic_my_btn, R.id.bg_view})
    public void onClick(View view) {
        // The live, photo and background views all toggle the floating menu with their own id; the
        // two tab buttons switch pages.
        switch (view.getId()) {
            case R.id.live_btn_layout:
                floatBtnMenuView.toggleMenu(view.getId());
                break;
            case R.id.photo_btn_layout:
                floatBtnMenuView.toggleMenu(view.getId());
                break;
            case R.id.dynamic_all_btn:
                selectAllTab();
                break;
            case R.id.dynamic_my_btn:
                selectMyTab();
                break;
            case R.id.bg_view:
                floatBtnMenuView.toggleMenu(view.getId());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters together with the view, so the EventBus handlers that touch views stop being
        // called once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached after super.onDestroy.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentCanMultilive(FlagEvent centerLayoutRefreshEvent) {
        // The flag is only logged. The toggle is shown when user info has loaded and the user is
        // premium, and this handler never hides it.
        Logger.log(" *** centerLayoutRefreshEvent.isLayoutChanged = " + centerLayoutRefreshEvent.flag);
        if (teacherInfo != null && CurrentUser.isPremiumUser()) {
            toggleButton.setVisibility(View.VISIBLE);
        }
    }
}
