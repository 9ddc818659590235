/*
 * Fills an expandable search-results list with three kinds of sections, chosen by
 * ListSection.type: 0 users, 1 groups, anything else content posts. Each section's header shows
 * the matching title, and each row shows only the sub-layout for its kind. User and group sections
 * read their whole list from the first child item. Content rows are bound one UserDynamicBO each,
 * with like, comment, more, follow, media and avatar clicks. Likes go through a SubmitPresenter
 * and follows through a LiveFollowPresenter; the adapter is their view and only shows their
 * messages as toasts. release detaches both presenters when the screen is done.
 */
package com.cyvaza.android.live.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.WatchLiveActivity;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.FindSearchActivity;
import com.cyvaza.android.live.main.activity.FindSearchRelevantGroupActivity;
import com.cyvaza.android.live.main.activity.FindSearchRelevantUserActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;
import com.cyvaza.android.live.main.view.FindSearchGroupLayout;
import com.cyvaza.android.live.main.view.FindSearchUserLayout;
import com.trello.rxlifecycle.LifecycleTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppHelper;
import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.CurrentUser;
import unnamed.DateFormatter;
import unnamed.DensityUtil;
import unnamed.GroupInfo;
import unnamed.ImageHelper;
import unnamed.ImageMessage;
import unnamed.ListSection;
import unnamed.LiveFollowPresenter;
import unnamed.Logger;
import unnamed.SectionAdapter;
import unnamed.ServerConfig;
import unnamed.SubmitPresenter;
import unnamed.ToastUtil;
import unnamed.ToastView;
import unnamed.UserDynamicBO;
import unnamed.UserInfoEntity;
import unnamed.ViewStateCallback;
import unnamed.VideoPathUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.GroupUserBO;
import unnamed.DynamicGroupItem;

/**
 * Acts as an expandable list adapter over the items list and as the view the two presenters report
 * to.
 */
public class FindSearchAdapter extends SectionAdapter implements ViewStateCallback, ToastView {

    private Context context;
    /**
     * Shared with the caller and changed in place: a like click replaces the clicked child item
     * inside its section's itemList.
     */
    private List<ListSection> items;
    private SubmitPresenter praisePresenter;
    private LiveFollowPresenter followPresenter;
    /**
     * Set only when the context is a FindSearchActivity; it is used to hide the keyboard and run
     * the like animation, and every use checks for null because release clears it.
     */
    private FindSearchActivity activity;
    /**
     * Captured once at construction and compared with each user, group or post author to decide
     * between opening the own center page and another user's page.
     */
    private long currentUid;
    /**
     * Passed as the "content" extra to the "view all" user and group screens.
     */
    private String keyword;
    /**
     * Indexed by section.type in getGroupView. The constructor replaces this empty array with
     * three titles in the order user, group, content, so types 0, 1 and 2 map to those titles.
     */
    private String[] headerTitles = new String[3];

    public FindSearchAdapter(Context context, List<ListSection> items, String keyword) {
        this.context = context;
        this.keyword = keyword;
        this.items = items;
        headerTitles = new String[]{AppHelper.getString(R.string.live_find_search_user_txt),
                AppHelper.getString(R.string.live_search_group_txt),
                AppHelper.getString(R.string.live_find_search_content_txt)};
        if (context instanceof FindSearchActivity) {
            activity = (FindSearchActivity) context;
        }
        currentUid = CurrentUser.getLoginUid();
        // Both presenters get this adapter as their view, so results they report reach showMessage
        // below.
        praisePresenter = new SubmitPresenter();
        praisePresenter.setView(this);
        followPresenter = new LiveFollowPresenter();
        followPresenter.attachView(this);
    }

    @Override
    public int getGroupCount() {
        // A null list is treated as no sections.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions, a null section or a null itemList all count as zero children
        // rather than throwing.
        if (items != null && items.size() > groupPosition) {
            ListSection listSection = items.get(groupPosition);
            if (listSection != null) {
                List<DynamicGroupItem> list = listSection.itemList;
                if (list != null) {
                    return list.size();
                }
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int groupPosition, int childPosition) {
        // Returns null for any position that is out of range or whose section or list is null.
        if (items != null && items.size() > groupPosition) {
            ListSection listSection = items.get(groupPosition);
            if (listSection != null) {
                List<DynamicGroupItem> list = listSection.itemList;
                if (list != null && list.size() > childPosition) {
                    return list.get(childPosition);
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public void onStateChanged() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getDynamicId() {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void showMessage(String message) {
        // The only view callback here that shows anything: it posts the presenter's message as a
        // toast.
        ToastUtil.showToast(message);
    }

    @Override
    public void showToast(String content) {

    }

    @Override
    public void showToast(int message) {

    }

    @Override
    public void showToastWithDuration(int message, int duration) {

    }

    @Override
    public void showLongToast(String msg) {

    }

    @Override
    public void showLoading(String msg, boolean cancelable) {

    }

    @Override
    public void showDefaultLoading(boolean cancelable) {

    }

    @Override
    public void showDefaultLoading() {

    }

    @Override
    public void showNonCancelableLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row creates a ViewHolder, which binds the fields and sizes the media views
            // once. The holder is then kept as the row's tag so a recycled row skips both steps.
            convertView = LayoutInflater.from(context).inflate(R.layout.live_adapter_find_search_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ListSection section = this.items.get(groupPosition);
        final ViewHolder viewHolder = holder;
        // Type 0 shows only the user strip, type 1 only the group strip, and any other type only
        // the content post.
        if (section.type == 0) {
            viewHolder.searchUserLayout.setVisibility(View.VISIBLE);
            viewHolder.searchGroupLayout.setVisibility(View.GONE);
            viewHolder.searchContentLayout.setVisibility(View.GONE);
        } else if (section.type == 1) {
            viewHolder.searchUserLayout.setVisibility(View.GONE);
            viewHolder.searchGroupLayout.setVisibility(View.VISIBLE);
            viewHolder.searchContentLayout.setVisibility(View.GONE);
        } else {
            viewHolder.searchUserLayout.setVisibility(View.GONE);
            viewHolder.searchGroupLayout.setVisibility(View.GONE);
            viewHolder.searchContentLayout.setVisibility(View.VISIBLE);
        }

        if (section.type == 0) {
//  user 数据渲染
            List<DynamicGroupItem> itemList = section.itemList;
            DynamicGroupItem item = null;
            List<GroupUserBO> users = null;
            // A user section holds a single child whose mUserList carries every matched user; an
            // empty or null list passes null on to the layout.
            if (itemList != null && itemList.size() > 0) {
                item = itemList.get(0);
                if (item != null) {
                    users = item.mUserList;
                }
            }
            viewHolder.searchUserLayout.setData(users);
            final List<GroupUserBO> tempUsers = users;
            viewHolder.searchUserLayout.setOnItemClickListener(new FindSearchUserLayout.UserItemClickListener() {
                @Override
                public void onItemClick(View view, int maxLimit, int limit) {
                    if (activity != null) {
                        activity.hideKeyboard();
                    }
                    // The callback's maxLimit is used as an index into the list, so clicks are
                    // ignored when the list is empty or shorter than that index.
                    if (tempUsers == null || tempUsers.size() == 0 || tempUsers.size() < maxLimit) {
                        return;
                    }
                    // With more than four users, a click where maxLimit + 1 equals limit opens the
                    // full list. For example, six users with maxLimit 4 and limit 5 open
                    // FindSearchRelevantUserActivity with a copy of all six and the keyword. Any
                    // other click opens the user at index maxLimit.
                    if (tempUsers.size() > 4) {
//                        查看全部
                        if (maxLimit + 1 == limit) {
                            // Copied into an ArrayList so the list can be put into the intent as a
                            // serializable extra.
                            ArrayList<GroupUserBO> list = new ArrayList<>();
                            list.addAll(tempUsers);
                            Intent intent = new Intent(context, FindSearchRelevantUserActivity.class);
                            intent.putExtra("data", list);
                            intent.putExtra("content", keyword);
                            context.startActivity(intent);
                        } else {
//                        点击了用户item
                            GroupUserBO bo = tempUsers.get(maxLimit);
                            if (bo != null) {
                                // Clicking your own entry opens your own center page; any other
                                // uid opens that user's info page.
                                if (currentUid == bo.uid) {
//                                      自己
                                    CenterActivityV3.startCenterActivity(context);
                                } else {
                                    LiveUserInfoActivity.open(context, bo.uid);
                                }
                            }
                        }
                    } else {
                        GroupUserBO bo = tempUsers.get(maxLimit);
                        if (bo != null) {
                            if (currentUid == bo.uid) {
//                                      自己
                                CenterActivityV3.startCenterActivity(context);
                            } else {
                                LiveUserInfoActivity.open(context, bo.uid);
                            }
                        }
                    }
                }
            });
        } else if (section.type == 1) {
//            group 数据渲染
            List<DynamicGroupItem> itemList = section.itemList;
            DynamicGroupItem item = null;
            List<GroupInfo> groupItems = null;
            // Same one-child layout as the user section, here reading mLowGroupItemBOList for the
            // matched groups.
            if (itemList != null && itemList.size() > 0) {
                item = itemList.get(0);
                if (item != null) {
                    groupItems = item.mLowGroupItemBOList;
                }
            }
            viewHolder.searchGroupLayout.setData(groupItems);
            final List<GroupInfo> tempItems = groupItems;
            viewHolder.searchGroupLayout.setOnItemClickListener(new FindSearchGroupLayout.GroupItemClickListener() {
                @Override
                public void onItemClick(View view, int maxLimit, int limit) {
                    if (activity != null) {
                        activity.hideKeyboard();
                    }
                    if (tempItems == null || tempItems.size() == 0 || tempItems.size() < maxLimit) {
                        return;
                    }
                    // Mirrors the user rule: more than four groups and maxLimit + 1 == limit opens
                    // the full group search with only the keyword. Otherwise the group at index
                    // maxLimit opens with -1 for both numeric arguments and true as the flag.
                    if (tempItems.size() > 4) {
//                        查看全部点击
                        if (maxLimit + 1 == limit) {
                            Intent intent = new Intent(context, FindSearchRelevantGroupActivity.class);
                            intent.putExtra("content", keyword);
                            context.startActivity(intent);
                        } else {
                            GroupInfo bo = tempItems.get(maxLimit);
                            if (bo != null) {
//                            点击了私聊群item
                                LowGroupDataActivity.start(context, bo.group_id, -1L, -1L, true);
                            }
                        }
                    } else {
                        GroupInfo bo = tempItems.get(maxLimit);
                        if (bo != null) {
//                            点击了私聊群item
                            LowGroupDataActivity.start(context, bo.group_id, -1L, -1L, true);
                        }
                    }
                }
            });
        } else {
            // Content sections have one post per child, so the child position selects the post.
            UserDynamicBO bo = section.itemList.get(childPosition).userDynamicBO;
//            点赞
            holder.clickLikeBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the like animation on the count view even when the post is already
                    // liked.
                    if (activity != null) {
                        activity.play(viewHolder.clickLikeNum);
                    }
                    // Re-reads the post at click time rather than using the bound copy, because an
                    // earlier click may have replaced the list entry.
                    UserDynamicBO dynamicBO = section.itemList.get(childPosition).userDynamicBO;
                    // Liking is one-way and optimistic: the flag and count change locally first,
                    // and the list entry is swapped for a new item wrapping the same post. Only
                    // then is the server request sent and the icon and count updated in place,
                    // with no full refresh.
                    if (dynamicBO != null && !dynamicBO.is_praised) {
                        dynamicBO.is_praised = true;
                        dynamicBO.praise_count++;
                        section.itemList.remove(childPosition);
                        section.itemList.add(childPosition, new DynamicGroupItem(dynamicBO));
//                    提交点赞
                        praisePresenter.praiseDynamic(dynamicBO.dynamic_id);
                        viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
                        viewHolder.clickLikeNum.setText(String.valueOf(dynamicBO.praise_count));
                    }
                }
            });
//        评论点击
            viewHolder.clickCommentBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current like count along with the post id and author uid so the
                    // comment screen can show it.
                    UserDynamicBO dynamicBO = section.itemList.get(childPosition).userDynamicBO;
                    if (dynamicBO != null) {
                        DynamicCommentActivity.start(context, dynamicBO.dynamic_id,
                                dynamicBO.uid, dynamicBO.praise_count);
                    }
                }
            });
//        更多点击
            viewHolder.clickMoreBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the clicked post on the default EventBus; whatever subscribes to
                    // UserDynamicBO handles the "more" menu.
                    EventBus.getDefault().post(section.itemList.get(childPosition).userDynamicBO);
                }
            });
//        有评论数，就显示评论数量
            if (bo != null && bo.comment_count != 0) {
                viewHolder.clickCommentNum.setText(String.valueOf(bo.comment_count));
            } else {
                viewHolder.clickCommentNum.setText("");
            }
//        有赞数，就显示赞数量
            if (bo != null && bo.praise_count != 0) {
                viewHolder.clickLikeNum.setText(String.valueOf(bo.praise_count));
            } else {
                viewHolder.clickLikeNum.setText("");
            }
//        如果已经被赞过，则更换资源
            if (bo != null && bo.is_praised) {
                viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise2, 0, 0, 0);
            } else {
                viewHolder.clickLikeNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_praise, 0, 0, 0);
            }
            if (bo != null) {
//            只有没有关注过，并且作者不是自己，关注按钮才会显示
                if (bo.isNoticed) {
                    viewHolder.followBtn.setVisibility(View.GONE);
                } else {
                    if (bo.uid == currentUid) {
                        viewHolder.followBtn.setVisibility(View.GONE);
                    } else {
                        viewHolder.followBtn.setVisibility(View.VISIBLE);
                    }
                }
//            关注
                final UserDynamicBO dynamicBO = bo;
                viewHolder.followBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log(" ** followUser() ** ");

                        // Marks the author as followed right after sending the request, then
                        // refreshes the whole list. The rebind then hides the button on every
                        // visible post whose UserDynamicBO object was marked.
                        followPresenter.follow(String.valueOf(dynamicBO.uid));
                        dynamicBO.isNoticed = true;
                        notifyDataSetChanged();
                    }
                });
//            直播动态显示直播状态
                if (bo.type == 1) {
                    ((ViewHolder) holder).liveLiveStatusLayout.setVisibility(View.VISIBLE);
                    if (bo.is_only_group == 1) {
                        ((ViewHolder) holder).liveCost.setText(R.string.live_low_group_live_txt);
                        ((ViewHolder) holder).liveCost.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                    } else {
                        if (bo.is_superstudent == 1) {
                            ((ViewHolder) holder).liveCost.setText(R.string.live_vip_student_txt);
                            ((ViewHolder) holder).liveCost.setVisibility(View.VISIBLE);
                            ((ViewHolder) holder).liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                        } else {
                            if (bo.course_unit_price > 0) {
                                ((ViewHolder) holder).liveCost.setVisibility(View.GONE);
                                ((ViewHolder) holder).liveStatus.setBackgroundResource(R.drawable.live_live_status_bg);
                            } else {
                                ((ViewHolder) holder).liveCost.setText(R.string.live_find_recomment_course_free_txt);
                                ((ViewHolder) holder).liveCost.setVisibility(View.VISIBLE);
                                ((ViewHolder) holder).liveStatus.setBackgroundResource(R.drawable.live_live_status_left_bg);
                            }
                        }
                    }
                    // Status 0 and 1 show the default live text with the live icon, and 2 and 3
                    // show replay text with no icon. Other values leave the previous text and icon
                    // in place.
                    switch (bo.live_status) {
                        case 0:
                        case 1:
                            ((ViewHolder) holder).liveStatus.setText(R.string.live_live_status_txt_def);
                            ((ViewHolder) holder).liveStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_live_in, 0, 0, 0);
                            break;
                        case 2:
                        case 3:
                            ((ViewHolder) holder).liveStatus.setText(R.string.live_wallet_replay);
                            ((ViewHolder) holder).liveStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            break;
                        default:
                            break;
                    }
                } else {
                    ((ViewHolder) holder).liveLiveStatusLayout.setVisibility(View.GONE);
                }
                // Both crown views get their visibility from helper rules: the teacher icon from
                // VIP status and user type, and the crown from the super-student flag and user
                // type.
                CrownUtils.setCrownVisible(holder.userTeacherIcon, bo.vip_status, bo.user_type);
                CrownUtils.setCrownVisibleWithLog(holder.crownIcon, bo.had_superstudent_qualify, bo.user_type);

                final ImageMessage imageMsgBO = bo.imageMsgBO;
                // A post with an image message shows its text, image and a play button when it has
                // a video. Without one it shows the plain content, the default cover and no play
                // button. INVISIBLE rather than GONE keeps the button's space.
                if (imageMsgBO != null) {
                    ((ViewHolder) holder).msg.setText(imageMsgBO.msg);
                    if (!TextUtils.isEmpty(imageMsgBO.image)) {
                        Glide.with(AppHelper.getContext())
                                .load(VideoPathUtil.getLocalPath(imageMsgBO.image))
                                .centerCrop().crossFade().placeholder(R.drawable.cover2).into(((ViewHolder) holder).image);
                    } else {
                        ((ViewHolder) holder).image.setImageResource(R.drawable.cover2);
                    }
                    if (!TextUtils.isEmpty(imageMsgBO.video)) {
                        ((ViewHolder) holder).playBtn.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).playBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((ViewHolder) holder).image.setImageResource(R.drawable.cover2);
                    ((ViewHolder) holder).playBtn.setVisibility(View.INVISIBLE);
                    ((ViewHolder) holder).msg.setText(bo.content);
                }
                ((ViewHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For live courses, status 1 opens the live room, 2 or 3 opens the
                        // finished-course page (flagging when the viewer is the author), and 0
                        // shows a not-started toast. For type 3 posts, a video plays; otherwise
                        // the image opens full screen from the server's user image URL plus "/"
                        // plus the image name.
                        if (bo.type == 1) {
                            switch (bo.live_status) {
                                case 1:
                                    WatchLiveActivity.openCourseById(context, bo.dynamic_id);
                                    break;
                                case 2:
                                case 3:
                                    LiveFinishActivity.openLiveCourse(context, bo.dynamic_id, bo.uid == currentUid);
                                    break;
                                case 0:
                                    ToastUtil.showResToast(R.string.live_living_teacher_get_ready);
                                    break;
                                default:
                                    break;
                            }
                        } else if (bo.type == 3) {
                            if (imageMsgBO != null && !TextUtils.isEmpty(imageMsgBO.video)) {
                                VideoPlayerActivity.startVideo(VideoPathUtil.getPathWithPrefix(imageMsgBO.video), true);
                            } else if (imageMsgBO != null) {
                                ImageHelper.openScaleImage(context, v, ServerConfig.config.userImageUrl + "/" + imageMsgBO.image);
                            }
                        }
                    }
                });
                // The avatar loads as a bitmap into avatarHelper, which draws into userIconBg;
                // with no avatar, userIconBg gets the default picture directly.
                if (!TextUtils.isEmpty(bo.avatar)) {
                    Glide.with(AppHelper.getContext())
                            .load(VideoPathUtil.getSmallPicPath(bo.avatar))
                            .asBitmap()
                            .centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in)
                            .into(holder.avatarHelper);
                } else {
                    viewHolder.userIconBg.setImageResource(R.drawable.live_default);
                }
                ((ViewHolder) holder).nickName.setText(bo.nickname);
                ((ViewHolder) holder).time.setText(DateFormatter.format(new Date(bo.create_time), "MM-dd HH:mm"));
                viewHolder.userIconBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoEntity infoEntity = new UserInfoEntity();
                        infoEntity.setUid(bo.uid);
                        infoEntity.setAvatar(bo.avatar);
                        infoEntity.setNickname(bo.nickname);
                        infoEntity.setUser_grade(bo.user_grade);
                        infoEntity.setNotice_status(bo.isNoticed ? 1 : 0);
                        infoEntity.setUser_type(bo.user_type);

                        // Reads the logged-in uid at click time instead of the cached currentUid
                        // when choosing between the own center page and the user info page.
                        if (bo.uid == CurrentUser.getLoginUid()) {
                            CenterActivityV3.startCenterActivity(context);
                        } else {
                            LiveUserInfoActivity.open(context, bo.uid);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            layout = (LinearLayout) ((LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.live_adapter_search_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        TextView headerTextView = (TextView) layout.findViewById(R.id.textItem);
        ListSection section = items.get(groupPosition);
        headerTextView.setText(headerTitles[section.type]);
        return layout;
    }

    /**
     * Call when the screen is done: detaching stops the presenters reporting to this adapter.
     * Clearing activity makes later clicks skip hideKeyboard and the like animation, and clearing
     * keyword sends null to the "view all" screens.
     */
    public void release() {
        if (praisePresenter != null) {
            praisePresenter.detachView();
        }
        if (followPresenter != null) {
            followPresenter.detachView();
        }
        activity = null;
        keyword = null;
    }


    /**
     * Inner class so that its constructor can read the adapter's context when sizing the media
     * views.
     */
    class ViewHolder {
        @BindView(R.id.search_user_layout)
        FindSearchUserLayout searchUserLayout;
        @BindView(R.id.search_group_layout)
        FindSearchGroupLayout searchGroupLayout;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.play_btn)
        ImageView playBtn;
        @BindView(R.id.user_icon_bg)
        ImageView userIconBg;
        /**
         * Not bound by id; it is built in the constructor around userIconBg so Glide can load the
         * avatar into that view.
         */
        CircleImageTarget avatarHelper;
        @BindView(R.id.user_teacher_icon)
        ImageView userTeacherIcon;
        @BindView(R.id.user_icon_layout)
        RelativeLayout userIconLayout;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.live_status)
        TextView liveStatus;
        @BindView(R.id.msg)
        TextView msg;
        @BindView(R.id.click_like_num)
        TextView clickLikeNum;
        @BindView(R.id.click_like_btn_layout)
        LinearLayout clickLikeBtnLayout;
        @BindView(R.id.click_comment_num)
        TextView clickCommentNum;
        @BindView(R.id.click_comment_btn_layout)
        LinearLayout clickCommentBtnLayout;
        @BindView(R.id.click_more_btn)
        ImageView clickMoreBtn;
        @BindView(R.id.click_more_btn_layout)
        LinearLayout clickMoreBtnLayout;
        @BindView(R.id.search_content_layout)
        LinearLayout searchContentLayout;
        @BindView(R.id.follow_btn)
        ImageView followBtn;
        @BindView(R.id.live_live_status_layout)
        LinearLayout liveLiveStatusLayout;
        @BindView(R.id.live_cost)
        TextView liveCost;
        @BindView(R.id.crown_icon)
        ImageView crownIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            avatarHelper = new CircleImageTarget(userIconBg);
            // Only an Activity context can provide the screen width. The image becomes a square as
            // wide as the screen, and the play button is centred on it. For example, width 1080,
            // top margin 20 and play size 120 give the button a top margin of 20 + 540 − 60 = 500.
            if (context instanceof Activity) {
                int imageTopMargin = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_image_top_margin);
                int screenWidth = DensityUtil.getScreenWidth((Activity) context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                layoutParams.topMargin = imageTopMargin;
                image.setLayoutParams(layoutParams);
                int playSize = context.getResources().getDimensionPixelSize(R.dimen.live_dynamic_play_video_w_h);
                RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                playParams.topMargin = imageTopMargin + (screenWidth / 2) - (playSize / 2);
                playParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                playBtn.setLayoutParams(playParams);
            }
        }
    }
}
