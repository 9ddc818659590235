/*
 * Draws a row of small round images that overlap, for living courses or for users in a one-on-one
 * call. The constructor reads the slot count from the styleable (default 3), sizes each slot from
 * a dimension resource, and inflates every slot up front. Each later slot is shifted by two thirds
 * of the icon width and drawn over the earlier ones. setData binds course image messages and
 * setDataOneVsOne binds user avatars into the first slots. Slots beyond the data are hidden when
 * the list is shorter than the slot count.
 */
package com.cyvaza.android.live.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.ImageMessage;
import unnamed.LivingCourseBO;
import unnamed.UserInfoEntity;
import unnamed.VideoPathUtil;

public class FindSearchUserLiveLayout extends RelativeLayout {
    
    /**
     * Number of overlapping icons, taken from styleable index 0; 3 when the attribute is absent.
     */
    private int itemCount = 3;
    private Context context;
    
    private int itemWidth = 50;
    private int itemHeight = 50;

    public FindSearchUserLiveLayout(Context context) {
        this(context, null);
    }

    public FindSearchUserLiveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindSearchUserLiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FindSearchUserLiveLayout);
        itemCount = ta.getInteger(0, 3);
        ta.recycle();
        // Icons are square, both sides using one dimension resource.
        itemWidth = getResources().getDimensionPixelSize(R.dimen.live_find_liveing_user_icon_w_h_b_2);
        itemHeight = itemWidth;
        
        addItemViews();
        
    }

    private void addItemViews() {
        
        for (int i = 0; i < itemCount; i++) {
            View child = LayoutInflater.from(context).inflate(R.layout.live_adapter_search_user_liveing_layout, null);
            LayoutParams params = new LayoutParams(itemWidth, itemHeight);
            // Icons overlap, each shifted by two thirds of the icon width
            params.leftMargin = itemWidth*2*i / 3;
            child.setLayoutParams(params);
            this.addView(child);
        }
        
    }
    
    public void setData(List<LivingCourseBO> courseList) {
        if (courseList == null || courseList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (courseList == null) {
            return;
        }
        int dataSize = courseList.size();
        int childCount = getChildCount();
        // A list shorter than itemCount hides all slots first; the bound ones are shown again in
        // the loop.
        if (dataSize < itemCount) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                childView.setVisibility(GONE);
            }
        }
        
        // Binds at most itemCount entries; extra courses are ignored.
        int bindSize = dataSize > itemCount ? itemCount : dataSize;
        for (int i = 0; i < bindSize; i++) {
            View childView = getChildAt(i);
            ImageView icon = (ImageView) childView.findViewById(R.id.user_icon);
            if (childView == null) {
                break;
            }
            childView.setVisibility(VISIBLE);
            
            // A course without an image message shows the default icon.
            ImageMessage picMessage = (courseList.get(i)).imageMsgBO;
            if (picMessage != null) {
                if (!TextUtils.isEmpty(picMessage.image)) {
                    // Course images are loaded through getLocalPath, while user avatars elsewhere
                    // use getSmallPicPath.
                    Glide.with(context).load(VideoPathUtil.getLocalPath(picMessage.image)).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(new CircleImageTarget(icon));
                } else {
                    icon.setImageResource(R.drawable.live_default);
                }
            } else {
                icon.setImageResource(R.drawable.live_default);
            }
        }

    }
    
    /**
     * Binds user avatars into the first slots in the same way. A null or empty list hides the row.
     */
    public void setDataOneVsOne(List<UserInfoEntity> users) {
        if (users == null || users.size() == 0) {
            setVisibility(GONE);
        }
        if (users == null) {
            return;
        }
        int dataSize = users.size();
        int childCount = getChildCount();
        if (dataSize < itemCount) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                childView.setVisibility(GONE);
            }
        }
        
        // At most itemCount users are bound, one per slot in order.
        int bindSize = dataSize > itemCount ? itemCount : dataSize;
        for (int i = 0; i < bindSize; i++) {
            View childView = getChildAt(i);
            ImageView icon = (ImageView) childView.findViewById(R.id.user_icon);
            if (childView == null) {
                break;
            }
            childView.setVisibility(VISIBLE);
            
            UserInfoEntity userBO = users.get(i);
            // A null user keeps the slot visible with its earlier image.
            if (userBO != null) {
                if (!TextUtils.isEmpty(userBO.getAvatar())) {
                    Glide.with(context).load(VideoPathUtil.getSmallPicPath(userBO.getAvatar())).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(new CircleImageTarget(icon));
                } else {
                    icon.setImageResource(R.drawable.live_default);
                }
            }
        }
    }

}
