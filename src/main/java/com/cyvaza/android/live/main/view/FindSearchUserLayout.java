/*
 * Shows a single horizontal row of user entries, each with a round avatar, nickname, role badge
 * and crown icon. The constructor divides the display width into four equal slots and inflates one
 * item layout per slot. setData hides the row for an empty list and hides every slot when fewer
 * users than slots arrive. It then binds up to four users into the first slots. With more than
 * four users, the last slot shows a "more" label and a mask over the avatar. Clicks report the
 * slot index and the count of bound slots to the listener.
 */
package com.cyvaza.android.live.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvaza.android.live.R;

import java.util.List;

import unnamed.CircleImageTarget;
import unnamed.CrownUtils;
import unnamed.GroupUserBO;
import unnamed.Logger;
import unnamed.VideoPathUtil;

public class FindSearchUserLayout extends LinearLayout {
    
    /**
     * Number of slots; sets both how many children are created and how many users are bound.
     */
    private int columnCount = 4;
    private Context context;
    /**
     * Slots filled by the last setData; sent with every click.
     */
    private int visibleCount = columnCount;
    
    /**
     * Overwritten in the constructor with the actual display width.
     */
    private int screenWidth = 720;
    /**
     * Slot width in pixels: a 720 px display gives 180 per slot.
     */
    private int itemWidth = screenWidth / columnCount;
    
    private UserItemClickListener onItemClickListener;

    public FindSearchUserLayout(Context context) {
        this(context, null);
    }

    public FindSearchUserLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindSearchUserLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
        setOrientation(LinearLayout.HORIZONTAL);
        
        screenWidth = getScreenWidth(context);
        itemWidth = screenWidth / columnCount;
        
        addItemViews();
        
    }

    private void addItemViews() {
        
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                itemWidth, 
                ViewGroup.LayoutParams.MATCH_PARENT);
        
        // All slots share one LayoutParams; each click handler holds its own fixed index.
        for (int i = 0; i < columnCount; i++) {
            View child = LayoutInflater.from(context).inflate(R.layout.live_adapter_item_find_search_user_layout, null);
            child.setLayoutParams(childParams);
            this.addView(child);
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, visibleCount);
                    }
                }
            });
        }
        
    }
    
    /**
     * Casts the context to Activity to reach its window manager; other contexts cannot be used
     * here.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    
    public UserItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Null or empty input hides the row. An empty list still reaches the loops, which hide every
     * slot and bind none.
     */
    public void setData(List<GroupUserBO> groupUserBOList) {
        if (groupUserBOList == null || groupUserBOList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        if (groupUserBOList == null) {
            return;
        }
        int dataSize = groupUserBOList.size();
        Logger.log(" *** size = " + dataSize);
        int childCount = getChildCount();
        // Fewer users than slots hides all slots first, so slots left over from an earlier, longer
        // list disappear. With 3 users, only slot 3 stays hidden.
        if (dataSize < childCount) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                childView.setVisibility(GONE);
            }
        }
        
        // bindSize is the smaller of the list size and columnCount.
        int bindSize = dataSize > columnCount ? columnCount : dataSize;
        visibleCount = bindSize;
        for (int i = 0; i < bindSize; i++) {
            View childView = getChildAt(i);
            if (childView == null) {
                break;
            }
            childView.setVisibility(VISIBLE);
            ImageView icon = (ImageView) childView.findViewById(R.id.user_icon);
            ImageView mask = (ImageView) childView.findViewById(R.id.user_icon_mask);
            ImageView userRole = (ImageView) childView.findViewById(R.id.user_role);
            TextView nameText = (TextView) childView.findViewById(R.id.user_nike_name);
            ImageView crown = (ImageView) childView.findViewById(R.id.crown_icon1);
            
            Logger.log(" i+1 = " + (i+1) + " *** size = " + bindSize);
            
            GroupUserBO user = groupUserBOList.get(i);
            
            // With five or more users, slot 3 is the "more" entry: badge and crown are hidden
            // explicitly because an earlier bind may have shown them.
            if (dataSize > 4 && i+1 == bindSize) {
                // Last visible slot becomes the "more" entry
                nameText.setText(R.string.live_search_more_user_txt);
                userRole.setVisibility(View.GONE);
                crown.setVisibility(View.GONE);
                mask.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(user.avatar)) {
                    Glide.with(context).load(VideoPathUtil.getSmallPicPath(user.avatar)).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(new CircleImageTarget(icon));
                } else {
                    icon.setImageResource(R.drawable.live_default);
                }
                
                break;
            } else {
                mask.setVisibility(View.GONE);
                // A null user keeps the slot visible with its previous contents.
                if (user != null) {
                    nameText.setText(user.nickname);
                    if (!TextUtils.isEmpty(user.avatar)) {
                        Glide.with(context).load(VideoPathUtil.getSmallPicPath(user.avatar)).asBitmap().centerCrop().placeholder(R.drawable.live_default).animate(R.anim.listview_fade_in).into(new CircleImageTarget(icon));
                    } else {
                        icon.setImageResource(R.drawable.live_default);
                    }
                    // CrownUtils sets the badge and crown visibility from the user's status
                    // fields.
                    CrownUtils.setCrownVisible(userRole, user.vip_status, user.user_type);
                    CrownUtils.setCrownVisibleWithLog(crown, user.had_superstudent_qualify, user.user_type);
                }
            }
            
        }
    }

    /**
     * Receives the tapped slot index (0 to 3) and how many slots the last setData bound.
     */
    public interface UserItemClickListener {
        public void onItemClick(View v, int position, int visibleCount);
    }
    
    public void setOnItemClickListener(UserItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
