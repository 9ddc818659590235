/*
 * Shows a user's profile page. It reads a UserDataBO from the launching intent, fills a header
 * with a blurred copy of the avatar, the avatar itself, name, city, gender icon, rating and follow
 * counts, and hosts two fragment tabs under a sticky header. initViews creates the fragments and
 * two bottom pop-up menus. initData attaches the follow presenter, wires the pager and tab strip
 * and fills the header, and initEvents sets up the scroll and menu listeners, so each step needs
 * what the one before it built. Clicks reach onClick through the generated binder; following is
 * toggled locally and sent to the presenter, whose message returns through toResult.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.BitmapUtils;
import com.cyvaza.android.core.util.ToastUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.AttentionActivity;
import com.cyvaza.android.live.center.activity.FansActivity;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.util.ImageUtils;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.main.fragment.FollowMvpView;
import com.cyvaza.android.live.main.fragment.UserDynamicFragment;
import com.cyvaza.android.live.main.fragment.UserInfoFragment;
import com.cyvaza.android.live.main.persenter.FollowUserPresenter;
import com.cyvaza.android.live.main.view.DynamicBottomPopwindow;
import com.cyvaza.android.live.main.view.StickyNavLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

import timber.log.Timber;

/**
 * Implements FollowMvpView so that FollowUserPresenter can report follow results back through
 * toResult.
 */
public class UserInfoActivity extends CoreActivity implements FollowMvpView{

    /**
     * The generated binder fills each annotated field from the id named here and sets it to null
     * in unbind, so these views are null before binding and after unbinding.
     */
    @BindView(R.id.id_stickynavlayout_topview)
    RelativeLayout idStickynavlayoutTopview;
    @BindView(R.id.id_stickynavlayout_indicator)
    LinearLayout idStickynavlayoutIndicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager idStickynavlayoutViewpager;
    @BindView(R.id.top_bg_view)
    ImageView topBgView;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.private_letter)
    ImageView privateLetter;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.follow_btn)
    ImageView followBtn;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.follow_count)
    TextView followCount;
    @BindView(R.id.fans_count)
    TextView fansCount;
    @BindView(R.id.call_teacher_btn)
    TextView callTeacherBtn;
    @BindView(R.id.sticky_nav_layout)
    StickyNavLayout stickyNavLayout;
    @BindView(R.id.dynaimc_head_layout)
    LinearLayout dynaimcHeadLayout;
    @BindView(R.id.follow_num_layout)
    LinearLayout followNumLayout;
    @BindView(R.id.fans_num_layout)
    LinearLayout fansNumLayout;
    @BindView(R.id.learning_record_stl)
    SmartTabLayout learningRecordStl;


    /**
     * The order of this list fixes the tab order: index 0 is the dynamic fragment and index 1 is
     * the info fragment, matching TITLE.
     */
    private List<CoreFragment> fragments = null;
    private UserDynamicFragment userDynamicFragment = null;
    private UserInfoFragment userInfoFragment = null;
    private FragmentPagerAdapter mAdapter = null;

    /**
     * This is the profile passed under the intent extra 'data'. When it is null the header stays
     * empty and the follow and count clicks do nothing. onClick also writes notice_status on it to
     * track follow state.
     */
    public UserDataBO userDataEntity = null;
    /**
     * These strings are resolved from the application context when the object is constructed,
     * before any lifecycle call. Entry i labels page i, so TITLE needs at least as many entries as
     * fragments or getPageTitle runs out of bounds.
     */
    private String TITLE[] = {
        AppUtils.getAppCtx().getString(R.string.live_main_dynamic),
        AppUtils.getAppCtx().getString(R.string.live_main_info),
    };

    /**
     * The first menu offers share and report; the second lists report reasons and is opened only
     * from the first.
     */
    private DynamicBottomPopwindow mDynamicBottomPopwindow = null;
    private DynamicBottomPopwindow mReportBottomPopwindow = null;

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_activity_user_info;
    }

    @Override
    protected void initViews() {
        // getParcelableExtra returns null when the extra is absent, and the null checks in
        // initData and onClick cover that case.
        userDataEntity = getIntent().getParcelableExtra("data");
        fragments  = new ArrayList<>();
        userDynamicFragment = new UserDynamicFragment();
        fragments.add(userDynamicFragment);
        userInfoFragment = new UserInfoFragment();
        fragments.add(userInfoFragment);
        // Both pop-ups are built here so that initEvents can configure them and showBottomPop can
        // open the first.
        mDynamicBottomPopwindow = new DynamicBottomPopwindow(UserInfoActivity.this);
        mReportBottomPopwindow = new DynamicBottomPopwindow(UserInfoActivity.this);
    }

    @Override
    protected void initData() {
        // The presenter has to exist before any follow click reaches onClick, and it is attached
        // here so results can return to this view.
        mFollowUserPresenter = new FollowUserPresenter();
        mFollowUserPresenter.attachView(this);

        // FragmentPagerAdapter keeps fragments it has already added in the fragment manager, so
        // getItem only hands over the pre-built instances. getCount reports zero pages if the list
        // is null.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments != null ? fragments.size() : 0;
            }
            // Without @Override this still overrides getPageTitle, which the tab strip reads for
            // its labels.
            public CharSequence getPageTitle(int position) {
                return TITLE[position];
            }

        };
        idStickynavlayoutViewpager.setAdapter(mAdapter);
        idStickynavlayoutViewpager.setCurrentItem(0);
        // setViewPager comes after setAdapter because the tab strip builds one tab per page from
        // the pager's adapter.
        learningRecordStl.setViewPager(idStickynavlayoutViewpager);
        if(userDataEntity  != null){
            // The URL is the image host, a slash, then the stored avatar path; for example avatar
            // 'a/b.png' gives USER_IMAGE_HOST + '/a/b.png'. The same URL feeds both the blurred
            // background and the circular icon.
            x.image().bind(topBgView, CommonConstants.Url.USER_IMAGE_HOST +"/" + userDataEntity.avatar, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    // The bound image is replaced by a blurred copy of the same bitmap; the cast
                    // requires the loader to deliver a BitmapDrawable.
                    BitmapDrawable drawable = (BitmapDrawable) result;
                    Bitmap res = BitmapUtils.fastblur(drawable.getBitmap(), 9);
                    topBgView.setImageBitmap(res);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            // notice_status 0 means not followed, so the button offers to follow; any other value
            // shows the cancel image. onClick keeps the same mapping when it toggles.
            if(userDataEntity.notice_status == 0){
                followBtn.setImageResource(R.drawable.live_follow3);
            }else{
                followBtn.setImageResource(R.drawable.live_cancel_attention);
            }
            x.image().bind(userIcon, CommonConstants.Url.USER_IMAGE_HOST +"/" + userDataEntity.avatar, ImageUtils.getCircularOption());
            nickName.setText(userDataEntity.nickname);
            address.setText(userDataEntity.city);
            // The cast drops any fraction, so a rating of 4.7 sets progress 4.
            ratingBar.setProgress((int) userDataEntity.evaluate_star);
            followCount.setText(String.valueOf(userDataEntity.attention_count));
            fansCount.setText(String.valueOf(userDataEntity.fans_count));
            // gender 0 gets the woman icon; every other value gets the male icon.
            if(userDataEntity.gender == 0){
                Drawable woman = getResources().getDrawable(R.drawable.live_woman);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set from its minimum size first.
                woman.setBounds(0,0,woman.getMinimumWidth(),woman.getMinimumHeight());
                address.setCompoundDrawables(woman,null,null,null);
            }else{
                Drawable man = getResources().getDrawable(R.drawable.live_male);
                man.setBounds(0,0,man.getMinimumWidth(),man.getMinimumHeight());
                address.setCompoundDrawables(man,null,null,null);
            }
            if(userDataEntity.notice_status == 0){
            }
        }
    }

    @Override
    protected void initEvents() {
        // INVISIBLE hides the dynamic header but keeps its space in the layout, so the content
        // below does not shift when isTopBottom changes.
        stickyNavLayout.setOnScrollSwipeTop(new StickyNavLayout.OnScrollSwipeTop() {
            @Override
            public void onSwipeTop(boolean isTopBottom) {
                if(isTopBottom){
                    dynaimcHeadLayout.setVisibility(View.INVISIBLE);
                }else{
                    dynaimcHeadLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        List<String> menuList = new ArrayList<>();
        menuList.add(getResources().getString(R.string.live_bottom_share));
        menuList.add(getResources().getString(R.string.live_bottom_report));
        mDynamicBottomPopwindow.setMenuItem(menuList);
        // Positions 0 and 1 only show fixed toasts here; opening the report list is handled by the
        // out-animation listener below.
        mDynamicBottomPopwindow.setOnItemClickListener(new DynamicBottomPopwindow.OnPopMenuItemListener() {
            @Override
            public void onItemClick(int position) {
                mDynamicBottomPopwindow.hide();
                switch (position){
                    case 0:
                        ToastUtils.show("分享");
                        break;
                    case 1:
                        ToastUtils.show("举报");
                        break;
                    default:
                        break;
                }

            }
        });


        List<String> reportMenuList = new ArrayList<>();
        reportMenuList.add(getResources().getString(R.string.live_bottom_report_con1));
        reportMenuList.add(getResources().getString(R.string.live_bottom_report_con2));
        reportMenuList.add(getResources().getString(R.string.live_bottom_report_con3));
        reportMenuList.add(getResources().getString(R.string.live_bottom_report_con4));
        mReportBottomPopwindow.setMenuItem(reportMenuList);
        // Every reason gives the same success toast, because the position is not read.
        mReportBottomPopwindow.setOnItemClickListener(new DynamicBottomPopwindow.OnPopMenuItemListener() {
            @Override
            public void onItemClick(int position) {
                mReportBottomPopwindow.hide();
                ToastUtils.show(getResources().getString(R.string.live_bottom_report_success));
            }
        });

        // The report menu opens only after the first menu's out-animation finishes and only for
        // position 1, so it appears once the first pop-up has left; it is anchored at the
        // currently focused view.
        mDynamicBottomPopwindow.setOnAnimOutFinishListener(new DynamicBottomPopwindow.OnAnimOutFinishListener() {
            @Override
            public void onFinish(int position) {
                Timber.d(" position = " + position);
                if(position == 1) {
                    mReportBottomPopwindow.show(getCurrentFocus());
                }
            }
        });
    }

    @OnClick({R.id.follow_btn, R.id.private_letter, R.id.follow_num_layout, R.id.fans_num_layout, R.id.call_teacher_btn})
    public void onClick(View view) {
        // All five ids in the annotation arrive here through the binder's debouncing listeners.
        switch (view.getId()) {
            case R.id.follow_btn:
                if(userDataEntity == null) break;
                // The state flips before the presenter answers. With notice_status 0 it calls
                // followUser with the uid as text, sets 1 and shows the cancel image; otherwise it
                // calls unFollowUser, shows the follow image and sets 0. toResult only shows the
                // message and leaves this state as it is.
                if(userDataEntity.notice_status == 0){
                    mFollowUserPresenter.followUser(String.valueOf(userDataEntity.uid));
                    userDataEntity.notice_status = 1;
                    followBtn.setImageResource(R.drawable.live_cancel_attention);
                }else{
                    mFollowUserPresenter.unFollowUser(String.valueOf(userDataEntity.uid));
                    followBtn.setImageResource(R.drawable.live_follow3);
                    userDataEntity.notice_status = 0;
                }
                break;
            case R.id.private_letter:
                ToastUtils.show("消息");
                break;
            case R.id.follow_num_layout:
                if(userDataEntity == null) break;
                // Both count layouts pass the uid as a String under the 'data' extra, while this
                // activity receives a Parcelable under the same key.
                Intent followIntent = new Intent(UserInfoActivity.this, AttentionActivity.class);
                followIntent.putExtra("data",String.valueOf(userDataEntity.uid));
                startActivity(followIntent);
                break;
            case R.id.fans_num_layout:
                if(userDataEntity == null) break;
                Intent fansIntent = new Intent(UserInfoActivity.this, FansActivity.class);
                fansIntent.putExtra("data",String.valueOf(userDataEntity.uid));
                startActivity(fansIntent);
                break;
            case R.id.call_teacher_btn:
                ToastUtils.show("呼叫老师");
                break;
        }
    }

    /**
     * Opens the share/report menu anchored at whichever view currently has focus; it needs
     * initViews to have built the pop-up.
     */
    public void showBottomPop() {
        mDynamicBottomPopwindow.show(getCurrentFocus());
    }

    //关注和取消关注的回调
    @Override
    public void toResult(String msg) {
        // The presenter's text is shown unchanged, because onClick has already updated the follow
        // state and icon.
        ToastUtils.show(msg);
    }

    /**
     * This field is assigned only in initData, which must run before any follow click.
     */
    private FollowUserPresenter mFollowUserPresenter;

    /**
     * scrollTo sets an absolute offset, so repeated calls land on the same vertical position,
     * equal to the layout's mTopViewHeight.
     */
    public void scrollTo() {
        stickyNavLayout.scrollTo(0, stickyNavLayout.mTopViewHeight);
    }
}
