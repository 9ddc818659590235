/*
 * Shows the home screen: a title bar, the signed-in user's name and avatar, a list of home-page
 * entries, pull-to-refresh, and a floating button menu with a dimming overlay. A presenter created
 * in the constructor is attached in initViews and asked in initData for three results. It answers
 * through the HomePageFragmentMvpView methods, which fill the list and the user header. Scroll
 * direction from the BottomScrollView drives the menu's show/hide animation, and clicks on the
 * menu items, the overlay and the profile row are handled in one onClick switch.
 */
package com.cyvaza.android.live.main.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.util.ImageUtils;
import com.cyvaza.android.live.common.view.NoScrollListView;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.activity.FindBeingLiveActivity;
import com.cyvaza.android.live.main.activity.MyOwnInfoActivity;
import com.cyvaza.android.live.main.activity.UserInfoActivity;
import com.cyvaza.android.live.main.adapter.MainPageAdapter;
import com.cyvaza.android.live.main.bean.MainPageBO;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.bean.UserDynamic;
import com.cyvaza.android.live.main.persenter.HomePagePersenter;
import com.cyvaza.android.live.main.view.BottomScrollView;
import com.cyvaza.android.live.main.view.FloatButton;
import com.cyvaza.android.live.main.view.FloatButtonMenu;
import com.cyvaza.android.live.av.multilive.activity.PublishMultiActivity;

import java.util.List;

import org.xutils.x;

import timber.log.Timber;

public class HomePageFragment extends CoreFragment implements HomePageFragmentMvpView {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.info_text)
    TextView infoText;
    @BindView(R.id.main_list_view)
    NoScrollListView mainListView;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.user_time)
    TextView userTime;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.user_trends)
    TextView userTrends;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scroll_view)
    BottomScrollView scrollView;
    @BindView(R.id.bg_view)
    View bgView;
    @BindView(R.id.float_btn_menu_view)
    FloatButtonMenu floatBtnMenuView;
    @BindView(R.id.photo)
    FloatButton photo;
    @BindView(R.id.one_vs_one)
    FloatButton oneVsOne;
    @BindView(R.id.live)
    FloatButton live;
    @BindView(R.id.my_own_layout)
    LinearLayout myOwnLayout;
    @BindView(R.id.search_you_love_btn)
    TextView searchYouLoveBtn;

    /**
     * Replaced as a pair on each non-null toResult call; mList stays null until the first result
     * arrives, and the item click listener reads positions from it.
     */
    private MainPageAdapter adapter = null;
    private List<MainPageBO> mList = null;
    /**
     * The two flags alternate so that only the first event in a new scroll direction passes true
     * to the menu. Repeated events in the same direction pass false.
     */
    private boolean isNeedUpAnim = true;    // 控制多余的更新，优化FloatButton动画
    private boolean isNeedDownAnim = true;
    private HomePagePersenter mHomePagePersenter;

    public HomePageFragment() {
        mHomePagePersenter = new HomePagePersenter();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_fragment_home_page;
    }

    @Override
    protected void initViews(View view) {

        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorOrange));

        // Attaches this fragment as the presenter's view before initData issues requests, so the
        // presenter has a view to report back to.
        mHomePagePersenter.attachView(this);

        titleBar.setTitleText(getResources().getText(R.string.app_name));
    }

    @Override
    protected void initData() {
        // Three independent requests; their results return separately through toUserDynamicResult,
        // toResult and toUserData, in whatever order they complete.
        mHomePagePersenter.getDynamicData();
        mHomePagePersenter.getHomePageData();
        mHomePagePersenter.getMyOwnInfo();
    }

    @Override
    protected void initListener() {
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mList directly because the adapter is built from that same list
                // in toResult. The tapped entry's userData goes to UserInfoActivity under the
                // "data" extra.
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("data", mList.get(position).userData);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // TODO: 具体逻辑有待填补
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        scrollView.setOnScrollBottomListener(new BottomScrollView.OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                // TODO: 加载更多具体逻辑有待填补
                Timber.d(" *** 滑动到底部 *** ");
                scrollView.setIsLoading(true);
            }
        });

        scrollView.setOnScrollDicrectionListener(new BottomScrollView.OnScrollDicrectionListener() {
            @Override
            public void onSlideUp() {
                // Trace: the first slide up passes true and sets up=false, down=true. Further
                // slide-up events pass false. The next slide down passes true and flips the flags
                // back, so each change of direction gets one true call.
                floatBtnMenuView.setMenuGoneOrShowAnim(isNeedUpAnim);
                isNeedUpAnim = false;
                isNeedDownAnim = true;
            }

            @Override
            public void onSlideDown() {
                floatBtnMenuView.setMenuGoneOrShowAnim(isNeedDownAnim);
                isNeedUpAnim = true;
                isNeedDownAnim = false;
            }
        });

        floatBtnMenuView.setOnMenuOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay follows the menu. isShowing is read before toggle() is called, so an
                // open menu hides the overlay and a closed one shows it.
                if (floatBtnMenuView.isShowing) {
                    // INVISIBLE still keeps the overlay's space in the layout. Either way the
                    // overlay stops being shown.
                    bgView.setVisibility(View.INVISIBLE);
                } else {
                    bgView.setVisibility(View.VISIBLE);
                }
                floatBtnMenuView.toggle();
            }
        });

    }

    @Override
    public void toResult(List<MainPageBO> mainPage) {

        // A null result is ignored and leaves the previous list, adapter and search button state
        // as they were.
        if (mainPage != null) {
            mList = mainPage;
            adapter = new MainPageAdapter(getActivity(), mList);
            mainListView.setAdapter(adapter);

            Timber.d(" --- mList.size() ---- " + mList.size());
            // With 25 entries the search button is hidden. With 12 entries it is shown and the
            // scroll view is told there is no more to load, so reaching the bottom should not ask
            // for another page. The null check can't fail here because mList was just assigned a
            // non-null value.
            if (mList != null && mList.size() >= 20){
                searchYouLoveBtn.setVisibility(View.INVISIBLE);
                Timber.d(" 隐藏 emptySearchBtn ");
            } else {
                searchYouLoveBtn.setVisibility(View.VISIBLE);
                scrollView.setIsNoMore(true);
            }
        }
    }

    @Override
    public void toUserDynamicResult(List<UserDynamic> userDynamics) {
        Timber.d(" ------" + userDynamics);
        if (userDynamics != null && userDynamics.size() > 0) {

        }
    }

    @Override
    public void toUserData(UserDataBO userData) {
        Timber.d("------"+ userData);
        if (userData != null) {
            nickName.setText(userData.nickname);
            // The avatar URL is the image host, a slash and the avatar path, so host H and avatar
            // "a.png" load H/a.png. The image is loaded into userIcon with the circular display
            // options from ImageUtils.
            x.image().bind(userIcon, CommonConstants.Url.USER_IMAGE_HOST + "/" + userData.avatar, ImageUtils.getCircularOption());
            Timber.d(" userData.nickname = " + userData.nickname);
            Timber.d(CommonConstants.Url.USER_IMAGE_HOST + userData.avatar);
        }
    }

    @Override
    public void toRefresh() {
    }

    @OnClick({R.id.empty_search_btn, R.id.my_own_layout, R.id.bg_view, R.id.photo, R.id.one_vs_one, R.id.live})
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; the binder attaches this method to six views.
        // Every menu action also calls toggle so the menu closes after a choice.
        switch (view.getId()) {
            case R.id.empty_search_btn:
            case R.id.search_you_love_btn: // 查找喜欢
                ToastUtils.show("寻找你感兴趣的");
                Intent beingLiveIntent = new Intent(getActivity(), FindBeingLiveActivity.class);
                startActivity(beingLiveIntent);
                break;
            case R.id.my_own_layout: //个人信息
                launchActivity(MyOwnInfoActivity.class);
                break;
            // Tapping the overlay flips its own visibility between VISIBLE and GONE and toggles
            // the menu, so the overlay and the menu change state together.
            case R.id.bg_view:
                if (bgView.getVisibility() != View.VISIBLE){
                    bgView.setVisibility(View.VISIBLE);
                }else {
                    bgView.setVisibility(View.GONE);
                }
                floatBtnMenuView.toggle();
                break;
            case R.id.photo:
                // Opens the publish screen first, then toggles the menu closed behind it.
                launchActivity(PublishMultiActivity.class);
                floatBtnMenuView.toggle();
                break;
            case R.id.one_vs_one:
                ToastUtils.show("1 vs 1");
                floatBtnMenuView.toggle();
                break;
            case R.id.live:
                ToastUtils.show("Photo");
                floatBtnMenuView.toggle();
                break;
        }
    }
}
