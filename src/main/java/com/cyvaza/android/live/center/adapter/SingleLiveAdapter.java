/*
 * Binds learning-record entries to SingleLiveItem rows and runs the width animations for the rows'
 * check mode. getView fills in the time, avatar, nickname, evaluation state, duration, cost and
 * unpaid amount, then reads each entry's showCheck to set the row body's width. States 2 and 3
 * start a shrink or stretch animation. When either animation ends, it sets showCheck on every
 * entry to 0 or 1 and calls notifyDataSetChanged, so every row is redrawn at the settled width.
 * deleteItem collapses a row's height and then restores it.
 */
package com.cyvaza.android.live.center.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyvaza.android.core.CoreListAdapter;
import com.cyvaza.android.core.util.AppUtils;
import com.cyvaza.android.core.util.DateUtils;
import com.cyvaza.android.core.util.DisplayUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.model.GsonLearningRecord;
import com.cyvaza.android.live.center.view.SingleLiveItem;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.ImageUtils;

import java.util.Date;

import org.xutils.x;

public class SingleLiveAdapter extends CoreListAdapter<GsonLearningRecord.ContentEntity> {
    private Activity mActivity;
    /**
     * Row-body width for state 0. It is written only when a shrink animation ends, so it stays 0
     * until the first shrink has finished.
     */
    private int mWidth;
    /**
     * mBodyWidth and mScale are shared by every row's animation and are overwritten each time an
     * animation initializes.
     */
    private int mBodyWidth;
    private int mScale;
    private Animation mAnimation;
    private int mScreenWidth;

    public SingleLiveAdapter(Activity activity, Context context) {
        super(context);
        mActivity = activity;
        // Screen width in pixels, read once. State 1 and both animations measure the row body
        // against it.
        mScreenWidth = DisplayUtils.getWidthPx(mActivity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is created only when there is no recycled view, so every field below must
            // be set on both branches.
            convertView = new SingleLiveItem(AppUtils.getAppCtx());
        }
        final SingleLiveItem sli = (SingleLiveItem) convertView;
        final GsonLearningRecord.ContentEntity entity = list.get(position);
        long createTime = entity.getCreate_time();
        // create_time is passed to Date as milliseconds since the epoch; the date pattern depends
        // on whether the app runs in Chinese.
        String time = DateUtils.dateToString(new Date(createTime), AppUtils.isZh() ?
                "MM月dd日 HH:mm" : "MM/dd/yyyy HH:mm");
        sli.mTvTime.setText(time);
        // The else branches clear values so a recycled row does not keep the previous entry's
        // avatar or nickname.
        if (entity.getPicture() != null) {
            x.image().bind(sli.mIvAvatar,
                    FileDownloadUtils.getAvatarUrl(entity.getPicture()),
                    ImageUtils.getCircularOption());
        } else {
            sli.mIvAvatar.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(entity.getNickname())) {
            sli.mTvNickname.setText(entity.getNickname());
        } else {
            sli.mTvNickname.setText("");
        }
        // Status 0 shows an enabled evaluate button; any other status shows the already-evaluated
        // text and disables it.
        if (entity.getEvaluate_status() == 0) {
            sli.mTvEvaluate.setText(AppUtils.getString(R.string.live_evaluate));
            sli.mTvEvaluate.setEnabled(true);
        } else {
            sli.mTvEvaluate.setText(AppUtils.getString(R.string.live_have_evaluation));
            sli.mTvEvaluate.setEnabled(false);
        }
        sli.mTvDuration.setText(AppUtils.getString(R.string.live_total) + entity.getDuration()
                + AppUtils.getString(R.string.live_minutes));
        // The stored price is divided by 100 before it is appended to the cost label.
        sli.mTvPrice.setText(AppUtils.getString(R.string.live_cost_learning_coin) +
                entity.getPrice() / 100);
        // A nonzero unpaid amount shows the pay button and the unpaid text; zero hides the button
        // and clears the text.
        if (entity.getUnpay_price() != 0) {
            sli.mTvPay.setVisibility(View.VISIBLE);
            sli.mTvUnpay.setText(" (" + AppUtils.getString(R.string.live_unpay_learning_coin) +
                    entity.getUnpay_price() / 100 + ")");
        } else {
            sli.mTvPay.setVisibility(View.GONE);
            sli.mTvUnpay.setText("");
        }
        // State 0 narrows the body to mWidth and shows the check icon, 1 uses the full screen
        // width, 2 and 3 animate. Any other value leaves the recycled view's width unchanged.
        switch (entity.getShowCheck()) {
            case 0:
                sli.mRlBody.getLayoutParams().width = mWidth;
                sli.mRlBody.requestLayout();
                sli.mIvCheck.setVisibility(View.VISIBLE);
                break;
            case 1:
                sli.mIvCheck.setVisibility(View.GONE);
                sli.mRlBody.getLayoutParams().width = mScreenWidth;
                sli.mRlBody.requestLayout();
                break;
            case 2:
                shrink(sli, entity);
                break;
            case 3:
                stretch(sli, entity);
                break;
        }
        sli.mRlRoot.setSelected(entity.isCheck());
        return convertView;

    }

    /**
     * Animates the body narrower by mScale over 400 ms. The end frame switches every entry to
     * state 0 and records the body's last width in mWidth.
     */
    private void shrink(final SingleLiveItem sli, final GsonLearningRecord.ContentEntity entity) {
        int ivCheckWidth = sli.mIvCheck.getLayoutParams().width;
        sli.mRlBody.clearAnimation();
        mAnimation = new Animation() {
            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                mBodyWidth = width;
                // For example, with a full-width body (1080 px screen), a 90 px check icon and 9
                // dp equal to 27 px, mScale is 90 - 0 + 27 = 117, so the body heads toward 963 px.
                mScale = ivCheckWidth - (mScreenWidth - mBodyWidth) + DisplayUtils.
                        dip2px(AppUtils.getAppCtx(), 9);
                setDuration(400);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame sets no width, so mWidth keeps the last width applied by an
                // earlier frame.
                if (interpolatedTime == 1) {
                    sli.mIvCheck.setVisibility(View.VISIBLE);
                    mWidth = sli.mRlBody.getLayoutParams().width;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setShowCheck(0);
                    }
                    notifyDataSetChanged();
                } else {
                    sli.mRlBody.getLayoutParams().width = mBodyWidth -
                            (int) (mScale * interpolatedTime);
                    sli.mRlBody.requestLayout();
                }
            }
        };
        sli.mRlBody.startAnimation(mAnimation);
    }

    /**
     * Hides the check icon first, then widens the body from its current width to the screen width
     * over 600 ms.
     */
    private void stretch(final SingleLiveItem sli, final GsonLearningRecord.ContentEntity entity) {
        sli.mRlBody.clearAnimation();
        sli.mIvCheck.setVisibility(View.GONE);
        mAnimation = new Animation() {
            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                mBodyWidth = width;
                // For example, a 963 px body on a 1080 px screen gets mScale 117, so halfway
                // through it is 963 + 58 = 1021 px.
                mScale = mScreenWidth - mBodyWidth;
                setDuration(600);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // The end frame sets every entry to state 1, so each redrawn row takes
                // mScreenWidth.
                if (interpolatedTime == 1) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setShowCheck(1);
                    }
                    notifyDataSetChanged();
                } else {
                    sli.mRlBody.getLayoutParams().width = mBodyWidth +
                            (int) (mScale * interpolatedTime);
                    sli.mRlBody.requestLayout();
                }
            }
        };
        sli.mRlBody.startAnimation(mAnimation);
    }

    /**
     * Shrinks the given row's height from its measured height to 0 over 200 ms, for instance 150
     * px at interpolated time 0.4 becomes 90 px.
     */
    public void deleteItem(final View view, final GsonLearningRecord.ContentEntity contentEntity) {
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime != 1) {
                    view.getLayoutParams().height = originHeight -
                            ((int) (originHeight * interpolatedTime));
                    view.requestLayout();
                } else {
                    // On the final frame the original height is put back so the view is full
                    // height when it is reused.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = originHeight;
                    view.setLayoutParams(params);
                }
            }
        };
        animation.setDuration(200);
        view.startAnimation(animation);
    }
}
