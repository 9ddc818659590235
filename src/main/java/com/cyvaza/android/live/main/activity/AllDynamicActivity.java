/*
 * Shows a pager of feed items and the bottom-sheet menus that act on one chosen item. onCreate
 * binds views, then initHelpers creates the presenter, the single all-users fragment, six popup
 * menus and the share helper, and initMenus then fills those menus and attaches the pager adapter,
 * so that order must hold. showMenu and the EventBus handler onReport store the chosen DynamicItem
 * in dynamicEntity, which every menu listener and onShareUrl read later. Share items ask the
 * attached presenter to load a share path. onShareUrl, a callback of the implemented view
 * interfaces, turns a path into the share link and fills in the title and text.
 */
package com.cyvaza.android.live.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.common.activity.ComplaintActivity;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.main.fragment.AllUserDynamicFragment;
import com.cyvaza.android.live.main.view.particle.ParticleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CategoryPresenter;
import unnamed.ComplaintInfo;
import unnamed.ContentFiller;
import unnamed.CurrentUser;
import unnamed.BottomPopupMenu;
import unnamed.DynamicItem;
import unnamed.EmptyView;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageMessage;
import unnamed.Logger;
import unnamed.NetSpeedTester;
import unnamed.OptionItem;
import unnamed.ProgressCallback;
import unnamed.ServerConfig;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserInfoEntity;

/**
 * 所有动态列表界面
 */

public class AllDynamicActivity extends CoreActivity implements EmptyView,
        ProgressCallback {

    /**
     * Created in initMenus. getItem and getCount read the fragments list each time they are
     * called.
     */
    private FragmentPagerAdapter pagerAdapter = null;

    /**
     * Pages of the pager, in page order. initHelpers fills it with one fragment.
     */
    private List<CoreFragment> fragments = null;

    /**
     * Kept apart from the list so the confirm-delete action can reach this fragment's presenter.
     */
    private AllUserDynamicFragment allUserFragment;

    @BindView(R.id.dynamic_all_btn)
    TextView dynamicAllBtn;

    @BindView(R.id.dynamic_my_btn)
    TextView dynamicMyBtn;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.particle_view)
    ParticleView particleView;

    /**
     * Which of the first four menus opens is decided in showMenu from ownership, type and
     * live_status. confirmDeleteMenu and reportMenu are second-level sheets opened from those
     * menus.
     */
    private BottomPopupMenu ownDynamicMenu = null;

    private BottomPopupMenu otherDynamicMenu = null;

    private BottomPopupMenu ownDynamicDeleteMenu = null;

    private BottomPopupMenu ownMomentDeleteMenu = null;

    private BottomPopupMenu confirmDeleteMenu = null;

    private BottomPopupMenu reportMenu = null;

    /**
     * Resolved once in initMenus before any item list is built. The same texts appear in several
     * menus at different indexes.
     */
    private String coursewareText;

    private String shareText;

    private String complaintText;

    private String deleteText;

    private String confirmDeleteText;

    private LiveOneKeyShare shareHelper;

    /**
     * Attached in initHelpers and detached in onDestroy. Its load calls are what lead to
     * onShareUrl.
     */
    private CategoryPresenter dynamicHelper;

    /**
     * Last absolute share link built in onShareUrl.
     */
    private String titleUrl;

    /**
     * The item the open menus act on. It is replaced by showMenu and by every DynamicItem event.
     * While it is null, the menu actions do nothing except show the share sheet.
     */
    private DynamicItem dynamicEntity;

    /**
     * Reset to 0 after a confirmed delete.
     */
    private int position;

    /**
     * Lets the presenter and the menu listeners start activities from this activity.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onShareUrl(int type, String path) {
        // Prefixes resBaseUrl to the path with no separator added. A base "R" and a path "p" give
        // "Rp", so the path must carry any slash that is needed.
        titleUrl = ServerConfig.config.resBaseUrl + path;
        Logger.log(" *** mTitleUrl = " + titleUrl);
        // Without a share helper or a selected item, the link is only stored in titleUrl.
        if (shareHelper != null && dynamicEntity != null) {
            shareHelper.setTitleUrl(titleUrl);
            UserInfoEntity userInfoEntity = dynamicEntity.userInfoEntity;
            ImageMessage imageMessage = dynamicEntity.imageMsgBO;
            // With no user info, only the title link is set on the helper.
            if (userInfoEntity != null) {
                shareHelper.setTitle(userInfoEntity.getNickname());
                // Type 1 uses the live text with the nickname and the message, or an empty string
                // when the message is null. Share info is attached only when an image message
                // exists.
                if (dynamicEntity.type == 1) {
                    if (imageMessage != null) {
                        shareHelper.setText(getString(R.string.live_live_share_text, userInfoEntity
                                .getNickname(), imageMessage.msg == null ? "" : imageMessage.msg));
                        shareHelper.setShareInfo(new OptionItem(imageMessage.msg, imageMessage.image,
                                dynamicEntity.dynamic_id, userInfoEntity.getNickname()));
                    } else {
                        shareHelper.setText(getString(R.string.live_live_share_text, userInfoEntity
                                .getNickname(), ""));
                    }
                } else {
                    // All other types attach share info whenever an image message exists, and use
                    // the moment text, which takes only the nickname.
                    if (imageMessage != null) {
                        shareHelper.setShareInfo(new OptionItem(imageMessage.msg, imageMessage.image,
                                dynamicEntity.dynamic_id, userInfoEntity.getNickname()));
                    }
                    shareHelper.setText(getString(R.string.live_moment_share_text, userInfoEntity.getNickname()));
                }
            }
            shareHelper.setTitleUrl(titleUrl);
        }
    }

    private void initHelpers() {
        NetSpeedTester.startDefaultSpeedTest();
        dynamicHelper = new CategoryPresenter();
        dynamicHelper.attachView(this);
        EventBus.getDefault().register(this);

        fragments = new ArrayList<>();
        allUserFragment = new AllUserDynamicFragment();
        allUserFragment.setOtherInfo(false);
        fragments.add(allUserFragment);

        ownDynamicMenu = new BottomPopupMenu(this);
        otherDynamicMenu = new BottomPopupMenu(this);
        ownDynamicDeleteMenu = new BottomPopupMenu(this);
        ownMomentDeleteMenu = new BottomPopupMenu(this);
        confirmDeleteMenu = new BottomPopupMenu(this);
        reportMenu = new BottomPopupMenu(this);

        shareHelper = new LiveOneKeyShare(this);
    }

    /**
     * In each menu, an item's index in its list is the case its listener switches on, so a list
     * and its switch must be reordered together.
     */
    private void initMenus() {
        coursewareText = getString(R.string.live_bottom_courseware);
        shareText = getString(R.string.live_bottom_share);
        complaintText = getString(R.string.live_bottom_complaint);
        deleteText = getString(R.string.live_bottom_dynamic_delete);
        confirmDeleteText = getString(R.string.live_bottom_dynamic_confirm_delete);

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Returns 0 while the list is null, so an adapter set before initHelpers reports
                // no pages.
                return fragments != null ? fragments.size() : 0;
            }
        };

        viewPager.setAdapter(pagerAdapter);


        // ownDynamicMenu: 0 opens the courseware list, 1 shares, 2 opens the report reasons.
        List<String> itemList = new ArrayList<>();
        itemList.add(coursewareText);
        itemList.add(shareText);
        itemList.add(complaintText);
        ownDynamicMenu.setItems(itemList);
        ownDynamicMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                // Each listener hides its own sheet before it acts on the selection.
                ownDynamicMenu.hideMenu();
                switch (position) {
                    case 0:
                        // 课件列表
                        if (dynamicEntity != null) {
                            UserInfoEntity userInfoEntity = dynamicEntity.userInfoEntity;
                            // The courseware screen needs the owner's nickname, avatar and uid, so
                            // it is skipped when user info is missing.
                            if (userInfoEntity != null) {
                                CoursewareListActivity.start(getContext(), dynamicEntity.type, dynamicEntity
                                                .dynamic_id, userInfoEntity.getNickname(),
                                        userInfoEntity.getAvatar(), dynamicEntity.create_time,
                                        userInfoEntity.getUid());
                            }
                        }
                        break;
                    case 1:
                        if (dynamicEntity != null) {
                            // Type 1 loads a live share and sets share type 1, and type 3 loads a
                            // dynamic share and sets share type 2. Any other type, such as 2,
                            // loads nothing, but the sheet still opens with whatever shareHelper
                            // already holds.
                            if (dynamicEntity.type == 1) {
                                dynamicHelper.loadLiveShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (dynamicEntity.type == 3) {
                                dynamicHelper.loadDynamicShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        // 分享
                        shareHelper.show();
                        break;
                    case 2:
                        // The report sheet is anchored on the pager, not on the view that opened
                        // the first menu.
                        reportMenu.show(viewPager);
                        break;
                    default:
                        break;
                }
            }
        });

        // otherDynamicMenu: 0 shares, 1 opens the report reasons.
        List<String> itemList1 = new ArrayList<>();
        itemList1.add(shareText);
        itemList1.add(complaintText);
        otherDynamicMenu.setItems(itemList1);
        otherDynamicMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                otherDynamicMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (dynamicEntity != null) {
                            if (dynamicEntity.type == 1) {
                                dynamicHelper.loadLiveShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (dynamicEntity.type == 3) {
                                dynamicHelper.loadDynamicShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        // 分享
                        shareHelper.show();
                        break;
                    case 1:
                        reportMenu.show(viewPager);
                        break;
                    default:
                        break;
                }
            }
        });

        // ownDynamicDeleteMenu: 0 opens the courseware list, 1 shares, 2 asks for delete
        // confirmation.
        List<String> itemList2 = new ArrayList<>();
        itemList2.add(coursewareText);
        itemList2.add(shareText);
        itemList2.add(deleteText);
        ownDynamicDeleteMenu.setItems(itemList2);
        ownDynamicDeleteMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                ownDynamicDeleteMenu.hideMenu();
                switch (position) {
                    case 0:
                        // 课件列表
                        if (dynamicEntity != null) {
                            UserInfoEntity userInfoEntity = dynamicEntity.userInfoEntity;
                            if (userInfoEntity != null) {
                                CoursewareListActivity.start(getContext(), dynamicEntity.type, dynamicEntity
                                                .dynamic_id, userInfoEntity.getNickname(),
                                        userInfoEntity.getAvatar(), dynamicEntity.create_time,
                                        userInfoEntity
                                                .getUid());
                            }
                        }
                        break;
                    case 1:
                        if (dynamicEntity != null) {
                            if (dynamicEntity.type == 1) {
                                dynamicHelper.loadLiveShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (dynamicEntity.type == 3) {
                                dynamicHelper.loadDynamicShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        // 分享
                        shareHelper.show();
                        break;
                    case 2:
                        confirmDeleteMenu.show(viewPager);
                        break;
                    default:
                        break;
                }
            }
        });

        // ownMomentDeleteMenu: 0 shares, 1 asks for delete confirmation.
        List<String> itemList4 = new ArrayList<>();
        itemList4.add(shareText);
        itemList4.add(deleteText);
        ownMomentDeleteMenu.setItems(itemList4);
        ownMomentDeleteMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                ownMomentDeleteMenu.hideMenu();
                switch (position) {
                    case 0:
                        if (dynamicEntity != null) {
                            if (dynamicEntity.type == 1) {
                                dynamicHelper.loadLiveShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(1);
                            } else if (dynamicEntity.type == 3) {
                                dynamicHelper.loadDynamicShare(dynamicEntity.dynamic_id);
                                shareHelper.setShareType(2);
                            }
                        }
                        shareHelper.show();
                        break;
                    case 1:
                        confirmDeleteMenu.show(viewPager);
                        break;
                    default:
                        break;
                }
            }
        });

        // A single-item sheet, so index 0 is the only confirmation.
        List<String> confirmDeleteItems = new ArrayList<>();
        confirmDeleteItems.add(confirmDeleteText);
        confirmDeleteMenu.setItems(confirmDeleteItems);
        confirmDeleteMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                confirmDeleteMenu.hideMenu();
                switch (position) {
                    case 0:
                        // Needs the fragment's presenter and a selected item; otherwise the
                        // selection does nothing.
                        if (allUserFragment != null && allUserFragment.presenter != null &&
                                dynamicEntity != null) {
                            allUserFragment.presenter.reportDynamic(dynamicEntity.dynamic_id);
                            // Posts the dynamic_id on EventBus so subscribers for that value's
                            // type can react. onReport here takes a DynamicItem, so it does not
                            // receive this event.
                            EventBus.getDefault().post(dynamicEntity.dynamic_id);
                            AllDynamicActivity.this.position = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Final because the listener maps the chosen position back to its reason text.
        final List<String> reportItemList = new ArrayList<>();
        reportItemList.add(getResources().getString(R.string.live_bottom_report_con1));
        reportItemList.add(getResources().getString(R.string.live_bottom_report_con2));
        reportItemList.add(getResources().getString(R.string.live_bottom_report_con3));
        reportItemList.add(getResources().getString(R.string.live_bottom_report_con4));

        reportMenu.setItems(reportItemList);
        reportMenu.setOnItemSelectListener(new BottomPopupMenu.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                reportMenu.hideMenu();
                if (dynamicEntity != null) {
                    // Opens the complaint screen with category 3, the item id, the owner uid and
                    // the chosen reason text. For example, position 2 sends the third reason
                    // string.
                    ComplaintActivity.start(getContext(), new ComplaintInfo(3, dynamicEntity.dynamic_id,
                            dynamicEntity
                                    .owner_uid, reportItemList.get(position)));
                }
            }
        });
    }

    private void initPageListener() {
        // Keeps the two tab buttons in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the all tab. Any other index highlights the my tab.
                if (position == 0) {
                    selectAllTab();
                } else {
                    selectMyTab();
                }
            }
        });
    }

    /**
     * Highlights the all button in red with the left background and resets the other button to
     * white on transparent, then moves the pager. setCurrentItem re-enters through onPageSelected
     * only when the page actually changes, and that second call finds the page already current, so
     * there is no loop.
     */
    private void selectAllTab() {
        dynamicAllBtn.setTextColor(getResources().getColor(R.color.colorRed));
        dynamicAllBtn.setBackgroundResource(R.drawable.live_live_dynamic_item_left_bg);
        dynamicMyBtn.setTextColor(getResources().getColor(R.color.white));
        dynamicMyBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
        viewPager.setCurrentItem(0);
    }

    /**
     * Mirror of selectAllTab for the my button, using the right-hand background and page 1.
     */
    private void selectMyTab() {
        dynamicMyBtn.setTextColor(getResources().getColor(R.color.colorRed));
        dynamicMyBtn.setBackgroundResource(R.drawable.live_live_dynamic_item_right_bg);
        dynamicAllBtn.setTextColor(getResources().getColor(R.color.white));
        dynamicAllBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
        viewPager.setCurrentItem(1);
    }


    /**
     * 根据动态的归属和类型弹出对应菜单
     */
    public void showMenu(View view, DynamicItem entity, int position) {
        // Both values are stored before any check, so a null entity or missing user info still
        // replaces the previous selection, and no menu opens.
        this.position = position;
        this.dynamicEntity = entity;
        if (this.dynamicEntity != null) {
            UserInfoEntity userInfoEntity = dynamicEntity.userInfoEntity;
            if (userInfoEntity != null) {
                // Own items open a delete menu: type 1 or 2 opens ownDynamicDeleteMenu, any other
                // type opens ownMomentDeleteMenu. Another user's item with live_status 1 opens
                // otherDynamicMenu. Otherwise type 1 or 2 opens ownDynamicMenu (courseware, share,
                // report), for example another user's type 2 item with live_status 0. All other
                // cases open otherDynamicMenu.
                if (userInfoEntity.getUid() == CurrentUser.getLoginUid()) {
                    // 自己的动态
                    if (dynamicEntity.type == 1 || dynamicEntity.type == 2) {
                        ownDynamicDeleteMenu.show(view);
                    } else {
                        ownMomentDeleteMenu.show(view);
                    }
                } else {
                    // 他人的动态
                    if (dynamicEntity.live_status == 1) {
                        otherDynamicMenu.show(view);
                    } else {
                        if (dynamicEntity.type == 1 || dynamicEntity.type == 2) {
                            ownDynamicMenu.show(view);
                        } else {
                            otherDynamicMenu.show(view);
                        }
                    }
                }
            }
        }
    }

    @OnClick({
            R.id.dynamic_all_btn,
            R.id.dynamic_my_btn,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dynamic_all_btn:
                // 全部
                selectAllTab();
                break;
            case R.id.dynamic_my_btn:
                selectMyTab();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and bound before initMenus, which uses viewPager, and initHelpers
        // must come before initMenus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_my_own_info_layout);
        ButterKnife.bind(this);
        initHelpers();
        initMenus();
        initPageListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initHelpers, so no events reach this destroyed activity.
        EventBus.getDefault().unregister(this);
        if (shareHelper != null) {
            shareHelper.dismiss();
        }
        if (dynamicHelper != null) {
            dynamicHelper.detachView();
        }
    }

    // 从该视图播放粒子效果
    public void play(View view) {
        particleView.showParticleFrom(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReport(DynamicItem entity) {
        Logger.log(" *** userDynamicEntity = " + entity);
        this.dynamicEntity = entity;
        if (entity != null) {
            UserInfoEntity userInfoEntity = entity.userInfoEntity;
            if (userInfoEntity != null) {
                // The nickname-based text is set first. When the item has an image message, its
                // message text overwrites it and its image becomes the share image.
                shareHelper.setTitle(userInfoEntity.getNickname());
                shareHelper.setText(ContentFiller.fillContent(userInfoEntity.getNickname(), getString(R
                        .string.live_share_txt_type_2)));
            }
            ImageMessage imageMessage = entity.imageMsgBO;
            if (imageMessage != null) {
                shareHelper.setText(imageMessage.msg);
                shareHelper.setImageUrl(imageMessage.image);
            }
        }
    }

}
