/*
 * A RelativeLayout that shows one to five user avatars in a layout chosen by how many users there
 * are. The constructor inflates all five layouts, adds them as children and hides them.
 * setUserData collects the avatar URLs of non-null users and the list size. It then calls
 * showLayout, which makes the matching layout visible, and bindIconViews, which points the icon
 * fields into that layout. Finally loadAvatars loads the small-picture URLs into those icons. A
 * count above five changes no visibility, binds no icons and loads nothing.
 */
package com.cyvaza.android.live.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvaza.android.live.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageHelper;
import unnamed.VideoPathUtil;
import unnamed.UserInfoEntity;

/**
 * Description: 显示多个用户的头像
 *
 */
public class IconGroupView extends RelativeLayout {
    /**
     * Kept for inflating the layouts and for the ImageHelper image loads.
     */
    private Context context;
    private List<UserInfoEntity> userList;
    /**
     * Empty at construction, and replaced by a new list on each non-empty setUserData call.
     */
    private List<String> avatarUrls;
    private View layout1;
    private View layout2;
    private View layout3;
    private View layout4;
    private View layout5;
    /**
     * The icon fields point into whichever layout was bound last. Fields beyond the current count
     * keep the references from an earlier, larger layout.
     */
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;
    /**
     * Starts at 1 and is overwritten with the list size on each non-empty setUserData call.
     */
    private int userCount = 1;


    public IconGroupView(Context context) {
        this(context, null);
    }

    public IconGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        avatarUrls = new ArrayList<String>();

        // Inflating with a null root ignores the layout's root layout attributes. addView without
        // params then gives each child RelativeLayout's default wrap_content params.
        layout1 = LayoutInflater.from(this.context).inflate(R.layout.live_item_group_icon_view_layout1,
                null);
        addView(layout1);
        // Every layout starts hidden, so nothing shows until setUserData receives a non-empty
        // list.
        layout1.setVisibility(GONE);
        layout2 = LayoutInflater.from(this.context).inflate(R.layout.live_item_group_icon_view_layout2,
                null);
        addView(layout2);
        layout2.setVisibility(GONE);
        layout3 = LayoutInflater.from(this.context).inflate(R.layout.live_item_group_icon_view_layout3,
                null);
        addView(layout3);
        layout3.setVisibility(GONE);
        layout4 = LayoutInflater.from(this.context).inflate(R.layout.live_item_group_icon_view_layout4,
                null);
        addView(layout4);
        layout4.setVisibility(GONE);
        layout5 = LayoutInflater.from(this.context).inflate(R.layout.live_item_group_icon_view_layout5,
                null);
        addView(layout5);
        layout5.setVisibility(GONE);
    }

    private void showLayout(int userCount) {
        // For a count of 1 to 5, exactly one layout ends up visible. Any other count falls to the
        // default case and leaves visibility as it was.
        switch (userCount) {
            case 1:
                layout1.setVisibility(VISIBLE);
                layout2.setVisibility(GONE);
                layout3.setVisibility(GONE);
                layout4.setVisibility(GONE);
                layout5.setVisibility(GONE);
                break;

            case 2:
                layout2.setVisibility(VISIBLE);
                layout1.setVisibility(GONE);
                layout3.setVisibility(GONE);
                layout4.setVisibility(GONE);
                layout5.setVisibility(GONE);
                break;

            case 3:
                layout3.setVisibility(VISIBLE);
                layout2.setVisibility(GONE);
                layout1.setVisibility(GONE);
                layout4.setVisibility(GONE);
                layout5.setVisibility(GONE);
                break;

            case 4:
                layout4.setVisibility(VISIBLE);
                layout2.setVisibility(GONE);
                layout3.setVisibility(GONE);
                layout1.setVisibility(GONE);
                layout5.setVisibility(GONE);
                break;

            case 5:
                layout5.setVisibility(VISIBLE);
                layout2.setVisibility(GONE);
                layout3.setVisibility(GONE);
                layout4.setVisibility(GONE);
                layout1.setVisibility(GONE);
                break;

            default:
                break;
        }

        // Binding runs after visibility is set, so the icons come from the layout that is now
        // shown.
        bindIconViews(userCount);
    }

    private void bindIconViews(int userCount) {
        // All five layouts reuse the ids group_icon1 and upward, so each lookup searches the
        // chosen layout. A lookup on this whole view could return an icon from a hidden layout.
        switch (userCount) {
            case 1:
                icon1 = (ImageView) layout1
                        .findViewById(R.id.group_icon1);
                break;

            case 2:
                icon1 = (ImageView) layout2
                        .findViewById(R.id.group_icon1);
                icon2 = (ImageView) layout2
                        .findViewById(R.id.group_icon2);
                break;

            case 3:
                icon1 = (ImageView) layout3
                        .findViewById(R.id.group_icon1);
                icon2 = (ImageView) layout3
                        .findViewById(R.id.group_icon2);
                icon3 = (ImageView) layout3
                        .findViewById(R.id.group_icon3);
                break;

            case 4:
                icon1 = (ImageView) layout4
                        .findViewById(R.id.group_icon1);
                icon2 = (ImageView) layout4
                        .findViewById(R.id.group_icon2);
                icon3 = (ImageView) layout4
                        .findViewById(R.id.group_icon3);
                icon4 = (ImageView) layout4
                        .findViewById(R.id.group_icon4);
                break;

            case 5:
                icon1 = (ImageView) layout5
                        .findViewById(R.id.group_icon1);
                icon2 = (ImageView) layout5
                        .findViewById(R.id.group_icon2);
                icon3 = (ImageView) layout5
                        .findViewById(R.id.group_icon3);
                icon4 = (ImageView) layout5
                        .findViewById(R.id.group_icon4);
                icon5 = (ImageView) layout5
                        .findViewById(R.id.group_icon5);
                break;

            default:
                break;
        }

        loadAvatars(userCount);
    }

    private void loadAvatars(int userCount) {
        // Images load only when the URL count equals the user count. Null users are skipped when
        // collecting URLs but still counted, so three users with one null give two URLs against a
        // count of three, nothing loads, and the icons keep their earlier images.
        if (avatarUrls.size() == userCount) {
            switch (userCount) {
                case 1:
                    // URL i goes to icon i+1 in list order, each passed through
                    // VideoPathUtil.getSmallPicPath first.
                    ImageHelper.loadLiveCoverNoAnim(context, icon1, VideoPathUtil.getSmallPicPath(avatarUrls.get(0)));
                    break;

                case 2:
                    ImageHelper.loadLiveCoverNoAnim(context, icon1, VideoPathUtil.getSmallPicPath(avatarUrls.get(0)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon2, VideoPathUtil.getSmallPicPath(avatarUrls.get(1)));
                    break;

                case 3:
                    ImageHelper.loadLiveCoverNoAnim(context, icon1, VideoPathUtil.getSmallPicPath(avatarUrls.get(0)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon2, VideoPathUtil.getSmallPicPath(avatarUrls.get(1)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon3, VideoPathUtil.getSmallPicPath(avatarUrls.get(2)));
                    break;

                case 4:
                    ImageHelper.loadLiveCoverNoAnim(context, icon1, VideoPathUtil.getSmallPicPath(avatarUrls.get(0)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon2, VideoPathUtil.getSmallPicPath(avatarUrls.get(1)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon3, VideoPathUtil.getSmallPicPath(avatarUrls.get(2)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon4, VideoPathUtil.getSmallPicPath(avatarUrls.get(3)));
                    break;

                case 5:
                    ImageHelper.loadLiveCoverNoAnim(context, icon1, VideoPathUtil.getSmallPicPath(avatarUrls.get(0)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon2, VideoPathUtil.getSmallPicPath(avatarUrls.get(1)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon3, VideoPathUtil.getSmallPicPath(avatarUrls.get(2)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon4, VideoPathUtil.getSmallPicPath(avatarUrls.get(3)));
                    ImageHelper.loadLiveCoverNoAnim(context, icon5, VideoPathUtil.getSmallPicPath(avatarUrls.get(4)));
                    break;

                default:
                    break;
            }
        }
    }

    public void setUserData(List<UserInfoEntity> userInfos) {
        // A null or empty list returns without touching the views or the stored data.
        if (userInfos != null && userInfos.size() != 0) {
            userList = userInfos;

            avatarUrls = new ArrayList<>();
            // Null users add no URL, but a user whose avatar is null still adds a null entry.
            for (UserInfoEntity userInfo : userList) {
                if (userInfo != null) {
                    avatarUrls.add(userInfo.getAvatar());
                }
            }

            // The size includes null entries, which is why loadAvatars can find a mismatch.
            userCount = userList.size();
            showLayout(userCount);
        }
    }

}
