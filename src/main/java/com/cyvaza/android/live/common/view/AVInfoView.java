/*
 * Inflates a fixed layout into this FrameLayout and binds its nickname, watch-count, avatar and
 * VIP views with ButterKnife. Its setters then push data into those views. The two watch-text
 * setters write at once when AppHelper.isMainThread() reports true, and otherwise wrap the same
 * writes in a Runnable. The other setters always write directly.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import unnamed.AppHelper;
import unnamed.ImageHelper;

/**
 * Shows the avatar, VIP badge, nickname and watch count.
 */
public class AVInfoView extends FrameLayout{

    /**
     * ButterKnife.bind in the constructor fills these fields, so they are null before then and
     * again after the generated binding is unbound.
     */
    @BindView(R.id.tv_nickname) TextView mTvNickname;
    @BindView(R.id.tv_watch_number) TextView mTvWatchNumber;
    @BindView(R.id.iv_avatar) ImageView mIvAvatar;
    @BindView(R.id.iv_vip) ImageView mIvVip;

    public AVInfoView(Context context) {
        this(context, null);
    }

    public AVInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before ButterKnife.bind, because the binding looks up these children
        // by id under this view.
        LayoutInflater.from(context).inflate(R.layout.live_layout_av_corner_info, this, true);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){

    }

    /**
     * No method in this class sets the badge back to another visibility, so once shown it stays
     * shown.
     */
    public void showVip(){
        mIvVip.setVisibility(VISIBLE);
    }

    public void setAvatar(String avatarUrl){
        ImageHelper.loadLiveCover(getContext(), mIvAvatar, avatarUrl);
    }

    public void setNickName(String nickName){
        mTvNickname.setText(nickName);
    }

    public void setWatchMessage(final String string){
        // The TextView is written directly only when AppHelper.isMainThread() holds; otherwise the
        // same update is handed to AppHelper.post.
        if(AppHelper.isMainThread()) {
            // Unlike setWatchNumber, this path also clears any compound drawables on the count
            // view before setting the text.
            mTvWatchNumber.setCompoundDrawables(null, null, null, null);
            mTvWatchNumber.setText(string);
            return;
        }
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                mTvWatchNumber.setCompoundDrawables(null, null, null, null);
                mTvWatchNumber.setText(string);
            }
        });
    }

    public void setWatchNumber(final int number){
        if(AppHelper.isMainThread()) {
            // The count is concatenated with no separator, so 12 becomes "12" followed directly by
            // the resource text.
            mTvWatchNumber.setText(number + getContext().getString(R.string.live_person_watching));
            return;
        }
        AppHelper.post(new Runnable() {
            @Override
            public void run() {
                mTvWatchNumber.setText(number + getContext().getString(R.string.live_person_watching));
            }
        });
    }

}
