/*
 * List adapter for learning records that also animates a selection mode. Each record's showCheck
 * value chooses the row layout: 0 is a narrow body with the check icon, 1 is full width without
 * it, 2 runs the shrink animation and 3 runs the stretch animation. When the shrink or stretch
 * animation finishes, it sets showCheck on every record to 0 or 1 and refreshes, so the whole list
 * settles into the new mode. deleteItem collapses one row, removes its record, then sets every
 * record to 3 so all rows stretch back. The width fields are shared by the animations of all rows.
 */
package com.cyvaza.android.live.center.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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
import com.cyvaza.android.live.center.view.MultiLiveItem;
import com.cyvaza.android.live.common.model.GsonCourseContent;
import com.cyvaza.android.live.common.util.FileDownloadUtils;
import com.cyvaza.android.live.common.util.JsonUtils;

import java.util.Date;

import org.xutils.x;

public class MultiLiveAdapter extends CoreListAdapter<GsonLearningRecord.ContentEntity> {

    private Activity mActivity;
    /**
     * Screen width in pixels, read once in the constructor; it is the full body width for state 1
     * and the target width of the stretch animation.
     */
    private int mScreenWidth;
    private Animation mAnimation;
    /**
     * Body width at the moment the latest shrink or stretch animation was initialized; all rows
     * share it, so each new animation overwrites it.
     */
    private int mBodyWidth;
    /**
     * mWidth is the narrowed body width recorded when a shrink finishes and applied to rows in
     * state 0. mScale is the pixel distance the current animation moves the body.
     */
    private int mWidth, mScale;

    public MultiLiveAdapter(Activity activity, Context ctx) {
        super(ctx);
        mActivity = activity;
        mScreenWidth = DisplayUtils.getWidthPx(mActivity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new MultiLiveItem(mContext);
        }

        MultiLiveItem sli = (MultiLiveItem) convertView;
        GsonLearningRecord.ContentEntity contentEntity = list.get(position);

        long createTime = contentEntity.getCreate_time();
        // create_time is treated as epoch milliseconds and shown as month, day and 24-hour time.
        String prettyTime = DateUtils.dateToString(new Date(createTime), "MM月dd日 HH:mm");

        sli.mTvTime.setText(prettyTime);

        // Every field is set in both branches because rows are recycled; an empty course_content
        // clears the avatar and title left over from a previous record.
        if (!TextUtils.isEmpty(contentEntity.getCourse_content())) {
            // course_content holds a JSON string; its image name is turned into an avatar URL that
            // xUtils binds to the avatar view.
            GsonCourseContent courseContent = JsonUtils.parseObject(contentEntity.getCourse_content(), GsonCourseContent.class);
            x.image().bind(sli.mIvAvatar, FileDownloadUtils.getAvatarUrl(courseContent.getImage()));
            if (!TextUtils.isEmpty(courseContent.getMsg())) {
                sli.mTvTitle.setText(courseContent.getMsg());
            } else {
                sli.mTvTitle.setText("");
            }
        } else {
            sli.mIvAvatar.setImageDrawable(null);
            sli.mTvTitle.setText("");
        }
        if (!TextUtils.isEmpty(contentEntity.getNickname())) {
            sli.mTvNickname.setText(contentEntity.getNickname());
        } else {
            sli.mTvNickname.setText("");
        }

        // The duration text is the raw duration value placed between two string resources.
        sli.mTvDuration.setText(AppUtils.getAppCtx().getString(R.string.live_total) + contentEntity.getDuration() + AppUtils.getAppCtx().getString(R.string.live_minutes));

        // The price is shown divided by 100, and so is the unpaid amount below.
        sli.mTvPrice.setText(AppUtils.getAppCtx().getString(R.string.live_cost_learning_coin) + contentEntity.getPrice() / 100);

        // A nonzero unpaid amount shows the pay button and appends the unpaid amount in
        // parentheses; zero hides the button and clears the text.
        if (contentEntity.getUnpay_price() != 0) {
            sli.mTvPay.setVisibility(View.VISIBLE);
            sli.mTvUnpay.setText(" (" + AppUtils.getAppCtx().getString(R.string.live_unpay_learning_coin) + (contentEntity.getUnpay_price() / 100) + ")");
        } else {
            sli.mTvPay.setVisibility(View.GONE);
            sli.mTvUnpay.setText("");
        }
        // Values outside 0 to 3 match no case and leave the recycled row's width and icon as they
        // were.
        switch (contentEntity.getShowCheck()) {
            case 0:
                // mWidth is set only when a shrink finishes, so state 0 assumes a shrink has
                // completed at least once; until then mWidth is 0.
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
                shrink(sli, contentEntity);
                break;
            case 3:
                stretch(sli, contentEntity);
                break;
        }
        // The root's selected state mirrors the record's checked flag.
        sli.mRlRoot.setSelected(contentEntity.isCheck() ? true : false);

        return convertView;

    }

    /**
     * 收缩动画
     */
    private void shrink(final MultiLiveItem sli, GsonLearningRecord.ContentEntity contentEntity) {
        // The check icon's width is read from its layout params before animating, because the body
        // must shrink enough to make room for the icon.
        final int ivCheckWidth = sli.mIvCheck.getLayoutParams().width;
        // Clearing first stops any animation still running on this body, so the new one starts
        // from the current width.
        sli.mRlBody.clearAnimation();
        mAnimation = new Animation() {
            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                mBodyWidth = width;
                // Example: with a 1080 px screen, a 1080 px body, a 60 px check icon and 9 dp = 27
                // px at density 3, mScale = 60 - 0 + 27 = 87, so the body narrows to 993 px.
                mScale = ivCheckWidth - (mScreenWidth - mBodyWidth) + DisplayUtils.dip2px(AppUtils.getAppCtx(), 9);
                setDuration(400);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame does not resize. mWidth takes the width left by the last
                // intermediate frame, then every record moves to state 0 and the refresh draws all
                // rows at that width with the check visible.
                if (interpolatedTime == 1) {
                    sli.mIvCheck.setVisibility(View.VISIBLE);
                    mWidth = sli.mRlBody.getLayoutParams().width;

                    for (int i = 0; i < list.size(); i++) {
                        GsonLearningRecord.ContentEntity moreEntity = list.get(i);
                        moreEntity.setShowCheck(0);
                    }
                    notifyDataSetChanged();
                } else {
                    // The body width falls linearly with interpolated time, from mBodyWidth toward
                    // mBodyWidth - mScale.
                    sli.mRlBody.getLayoutParams().width = mBodyWidth - (int) (mScale * interpolatedTime);
                    sli.mRlBody.requestLayout();
                }

            }
        };

        sli.mRlBody.startAnimation(mAnimation);

    }

    /**
     * 伸长动画
     */
    private void stretch(final MultiLiveItem sli, GsonLearningRecord.ContentEntity contentEntity) {
        sli.mRlBody.clearAnimation();
        // The check icon is hidden before the body starts growing back over its space.
        sli.mIvCheck.setVisibility(View.GONE);

        mAnimation = new Animation() {
            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                mBodyWidth = width;
                // The body grows by the gap to the screen width; for example, a 993 px body on a
                // 1080 px screen gives mScale = 87.
                mScale = mScreenWidth - mBodyWidth;
                setDuration(600);

            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                // On the final frame every record moves to state 1, so the refresh gives all rows
                // full screen width and hides their check icons.
                if (interpolatedTime == 1) {
                    for (int i = 0; i < list.size(); i++) {
                        GsonLearningRecord.ContentEntity moreEntity = list.get(i);
                        moreEntity.setShowCheck(1);
                    }
                    notifyDataSetChanged();
                } else {

                    sli.mRlBody.getLayoutParams().width = mBodyWidth + (int) (mScale * interpolatedTime);
                    sli.mRlBody.requestLayout();
                }
            }
        };

        sli.mRlBody.startAnimation(mAnimation);

    }

    /**
     * Collapses the row view over 300 ms, removes the record from the list and takes every row out
     * of selection mode. The view must be the already measured row showing contentEntity, since
     * its measured height is the starting height.
     */
    public void deleteItem(final View view, final GsonLearningRecord.ContentEntity contentEntity) {

        final int originHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime != 1) {
                    // The height drops linearly toward 0; the final frame is skipped because the
                    // end listener restores the height.
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
        };

        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is by the record object, so the list must hold this record as judged by
                // equals.
                list.remove(contentEntity);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // The height is restored because the adapter reuses this view for another record
                // after the refresh.
                layoutParams.height = originHeight;
                view.setLayoutParams(layoutParams);
                notifyDataSetChanged();
                // A Handler created here uses the UI thread's looper, so this reset runs on a
                // later pass of that looper rather than inside the callback. It unchecks every
                // record and sets each to state 3, making every row run the stretch animation.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsCheck(false);
                            list.get(i).setShowCheck(3);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        animation.setDuration(300);
        animation.setAnimationListener(al);
        view.startAnimation(animation);
    }

}
