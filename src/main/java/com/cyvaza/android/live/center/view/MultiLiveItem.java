/*
 * Inflates the group-lesson record row from live_view_multilive_item and looks up each child view
 * once into a public field, which the adapters then read and write directly. CoreView supplies the
 * layout through getRootLayoutId and fills the fields through setupViews, so the fields are only
 * usable after construction has finished.
 */
package com.cyvaza.android.live.center.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

/**
 * Row of the group-lesson learning records, the twin of SingleLiveItem with the lesson's title in
 * place of the rating button. The adapters fill the public fields.
 */
public class MultiLiveItem extends CoreView {

    public RelativeLayout mRlRoot;
    public RelativeLayout mRlBody;
    public ImageView mIvAvatar;
    public ImageView mIvCheck;
    public TextView mTvTime;
    public TextView mTvTitle;
    public TextView mTvNickname;
    public TextView mTvDuration;
    public TextView mTvCourseware;
    public TextView mTvPrice;
    public TextView mTvUnpay;
    public TextView mTvPay;
    public TextView mTvDiscount;

    public MultiLiveItem(Context context) {
        super(context);
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_view_multilive_item;
    }

    @Override
    protected void setupViews() {
        // Every lookup takes an id from live_view_multilive_item. If findViewById returns null for
        // an id, the cast still passes, and the null only shows up when an adapter uses that
        // field.
        mRlRoot = (RelativeLayout) findViewById(R.id.multilive_rl_root);
        mRlBody = (RelativeLayout) findViewById(R.id.multilive_rl_body);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mIvCheck = (ImageView) findViewById(R.id.multilive_iv_check);
        mTvTime = (TextView) findViewById(R.id.multilive_tv_time);
        mTvTitle = (TextView) findViewById(R.id.multilive_tv_title);
        mTvNickname = (TextView) findViewById(R.id.multilive_tv_nickname);
        mTvDuration = (TextView) findViewById(R.id.multilive_tv_duration);
        mTvCourseware = (TextView) findViewById(R.id.multilive_tv_courseware);
        mTvPrice = (TextView) findViewById(R.id.multilive_tv_price);
        mTvUnpay = (TextView) findViewById(R.id.multilive_tv_unpay);
        mTvPay = (TextView) findViewById(R.id.multilive_tv_pay);
        mTvDiscount = (TextView) findViewById(R.id.multilive_tv_discount);
    }

    /**
     * Left empty because the row keeps no data of its own. All content is set by the adapters
     * through the public fields.
     */
    @Override
    protected void initData() {

    }
}
