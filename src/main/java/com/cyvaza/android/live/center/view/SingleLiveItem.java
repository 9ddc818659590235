/*
 * Describes one live-session list row as a CoreView whose layout is live_view_singlelive_item. Its
 * public view fields are filled from that layout by SingleLiveItem_ViewBinding, and callers
 * populate them, since setupViews and initData do nothing here.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class SingleLiveItem extends CoreView {

    /**
     * These fields are public so code holding the item can fill the row directly. Each one is null
     * until the binding assigns it and becomes null again after unbind.
     */
    @BindView(R.id.singlelive_rl_root) public RelativeLayout mRlRoot;
    @BindView(R.id.singlelive_tv_time) public TextView mTvTime;
    @BindView(R.id.iv_avatar) public ImageView mIvAvatar;
    @BindView(R.id.singlelive_tv_nickname) public TextView mTvNickname;
    @BindView(R.id.singlelive_tv_duration) public TextView mTvDuration;
    @BindView(R.id.singlelive_tv_evaluate) public TextView mTvEvaluate;
    @BindView(R.id.singlelive_tv_courseware) public TextView mTvCourseware;
    @BindView(R.id.singlelive_tv_price) public TextView mTvPrice;
    @BindView(R.id.singlelive_tv_unpay) public TextView mTvUnpay;
    @BindView(R.id.singlelive_tv_pay) public TextView mTvPay;
    @BindView(R.id.singlelive_iv_check) public ImageView mIvCheck;
    @BindView(R.id.singlelive_rl_body) public RelativeLayout mRlBody;
    @BindView(R.id.iv_vip) public ImageView mIvVip;
    @BindView(R.id.singlelive_tv_discount) public TextView mTvDiscount;
    @BindView(R.id.iv_vip_student_qualify) public ImageView mIvVipStudentQualify;

    private Context context;

    public SingleLiveItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override protected int getRootLayoutId() {
        return R.layout.live_view_singlelive_item;
    }

    @Override protected void setupViews() {

    }

    @Override protected void initData() {

    }
}
