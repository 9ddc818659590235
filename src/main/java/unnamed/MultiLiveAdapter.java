/*
 * Binds group-lesson learning records to MultiLiveItem rows. Each row shows the time, a cover and
 * title parsed from the course content, the nickname, duration, prices, and the courseware and pay
 * buttons. Each record's showCheck picks the row layout: 0 and 1 are settled states with or
 * without the check mark, while 2 and 3 run the shrink and grow width animations. Those animations
 * share startWidth, widthDelta and checkedWidth across all rows. When one finishes, it sets every
 * record to 0 or 1 and refreshes, so the rows redraw settled, using the width that animation left.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.center.fragment.MultiLiveFragment;
import com.cyvaza.android.live.center.view.MultiLiveItem;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;

import java.util.Date;

/**
 * 多人课适配器
 */
public class MultiLiveAdapter extends ItemListAdapter<LearningRecord> {
    private final MultiLiveFragment fragment;
    private Animation animation;
    private int widthDelta;// 宽度变化差值
    private int startWidth; // 动画开始前宽度,第一次测量的值作为参考
    private int fullWidth; // 屏幕宽度
    private int checkedWidth; // 全部item预留checkBox时的宽度

    /**
     * 多人课
     * @param fragment
     * @param context
     */
    public MultiLiveAdapter(MultiLiveFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // fullWidth is the screen width, and it is the body width a row gets when no check mark is
        // shown.
        fullWidth = DensityUtil.getScreenWidth(fragment.getActivity());
    }

    //预留图片位置时的操作
    private void expandItem(final MultiLiveItem holder, final LearningRecord record) {
        final int checkWidth = holder.mIvCheck.getLayoutParams().width;
        holder.mRlBody.clearAnimation();
        animation = new Animation() {
            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                startWidth = width;
                // widthDelta is the check mark's width plus 9dp, minus any room already free.
                // Example: screen 1080, body 1080, check width 60 and 9dp as 27px give 60 - 0 + 27
                // = 87, so the body narrows toward 993.
                widthDelta = checkWidth - (fullWidth - startWidth) + DensityUtil.dp2px(AppHelper.getContext(), 9.0F);
                setDuration(400);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame does not set the width. It shows the check mark, stores the width
                // the earlier frames left as checkedWidth, and moves every record to state 0, so
                // later binds reuse that width.
                if (interpolatedTime == 1) {
                    holder.mIvCheck.setVisibility(View.VISIBLE);
                    checkedWidth = holder.mRlBody.getLayoutParams().width;
                    for(int i = 0; i < items.size(); i++) {
                        LearningRecord item = items.get(i);
                        item.showCheck = 0;
                    }
                    notifyDataSetChanged();
                } else {
                    // Width falls linearly from startWidth; halfway through the example it is 1080
                    // - 43 = 1037.
                    holder.mRlBody.getLayoutParams().width = startWidth - (int) (widthDelta * interpolatedTime);
                    holder.mRlBody.requestLayout();
                }
            }
        };
        holder.mRlBody.startAnimation(animation);
    }

    private void collapseItem(final MultiLiveItem holder, final LearningRecord record) {
        holder.mRlBody.clearAnimation();
        // The check mark hides at once, while the body grows back over 600 ms.
        holder.mIvCheck.setVisibility(View.GONE);
        animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // At the end every record goes to state 1, and the list redraws at full width.
                if (interpolatedTime == 1) {
                    for(int i = 0; i < items.size(); i++) {
                        LearningRecord item = items.get(i);
                        item.showCheck = 1;
                    }
                    notifyDataSetChanged();
                } else {
                    holder.mRlBody.getLayoutParams().width = startWidth + (int) (widthDelta * interpolatedTime);
                    holder.mRlBody.requestLayout();
                }
            }

            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                startWidth = width;
                // The growth covers exactly the gap to the screen width, for example 993 up to
                // 1080 is 87.
                widthDelta = fullWidth - startWidth;
                setDuration(600);
            }
        };
        holder.mRlBody.startAnimation(animation);
    }

    public void collapseView(View v) {
        // Shrinks a view's height from its measured value toward zero over 200 ms, and the final
        // frame puts the measured height back.
        final int oldHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime != 1) {
                    v.getLayoutParams().height = oldHeight - (int) (oldHeight * interpolatedTime);
                    v.requestLayout();
                } else {
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    lp.height = oldHeight;
                    v.setLayoutParams(lp);
                }
            }
        };
        a.setDuration(200);
        v.startAnimation(a);
    }

    /**
     * 是否图片消息 image+msg  判断的字符串
     * @param lastMsg
     * @return
     */
    public boolean isImageMessage(String lastMsg){
        // This is only a substring test on the raw text, used to gate the JSON parse in getView;
        // for example {"image":"a.jpg","msg":"hi"} passes. getView checks for empty text first,
        // because a null here would throw.
        return (lastMsg.contains("image") && lastMsg.contains("msg"));

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Rows are reused, so every field below is set in both branches to clear what a previous
        // record left.
        if (convertView == null) {
            view = new MultiLiveItem(context);
        } else {
            view = convertView;
        }
        final MultiLiveItem holder = (MultiLiveItem) view;
        final LearningRecord record = getItem(position);

        long time = record.create_time;
        // create_time is read as epoch milliseconds and shown as month, day and time.
        String timeStr = DateFormatter.format(new Date(time), "MM月dd日 HH:mm");
        holder.mTvTime.setText(timeStr);
        final String cover;
        String type = record.course_content;
        // Non-empty content mentioning both image and msg is parsed into CourseContent. Anything
        // else clears the cover and title, and the courseware button then passes a null cover.
        if (!TextUtils.isEmpty(type)&& isImageMessage(type)) {
            CourseContent content = JSON.parseObject(type, CourseContent.class);
            cover = content.image;
            ImageHelper.loadLiveCover(context, holder.mIvAvatar, VideoPathUtil.getLocalPath(content.image));
            if (!TextUtils.isEmpty(content.msg)) {
                holder.mTvTitle.setText(content.msg);
            } else {
                holder.mTvTitle.setText("");
            }
        }else{
            cover = null;
            holder.mIvAvatar.setImageDrawable(null);
            holder.mTvTitle.setText("");
        }

        if (!TextUtils.isEmpty(record.nickname)) {
            holder.mTvNickname.setText(record.nickname);
        } else {
            holder.mTvNickname.setText("");
        }

        holder.mTvDuration.setText(AppHelper.getFormattedString(R.string.live_total_minutes, record.duration));

        // Amounts are stored in hundredths, so 250 becomes 2.5, and the plural string is chosen
        // only for amounts above 1.
        double price = record.price / 100.0;
        double totalPrices = record.original_price / 100.0;
        double unpayPrices = record.unpay_price / 100.0;

        holder.mTvPrice.setText(AppHelper.getFormattedString(totalPrices > 1 ? R.string.live_cost_learning_coins : R.string.live_cost_learning_coin, MoneyFormatUtil.formatNumber(totalPrices)));
        // A discount shows only when the original price is positive and higher than the paid one.
        // For example, original 300 and price 250 show 3 struck through next to 2.5.
        if (totalPrices > 0 && totalPrices > price) {
            holder.mTvDiscount.setText(AppHelper.getFormattedString(price > 1 ? R.string.live_cost_learning_coins : R.string.live_cost_learning_coin, MoneyFormatUtil.formatNumber(price)));
            holder.mTvDiscount.setVisibility(View.VISIBLE);
            holder.mTvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.mTvDiscount.setVisibility(View.GONE);
            // Clearing all paint flags removes a strike-through left by a recycled row, and
            // anti-aliasing is then turned back on.
            holder.mTvPrice.getPaint().setFlags(0);
            holder.mTvPrice.getPaint().setAntiAlias(true);
        }

        // Any non-zero unpaid amount, even a few hundredths, shows the pay button and the amount
        // owed.
        if (record.unpay_price != 0) {
            holder.mTvPay.setVisibility(View.VISIBLE);
            holder.mTvUnpay.setText(AppHelper.getFormattedString(unpayPrices > 1 ? R.string.live_unpay_learning_coins : R.string.live_unpay_learning_coin, MoneyFormatUtil.formatNumber(unpayPrices)));
        } else {
            holder.mTvPay.setVisibility(View.GONE);
            holder.mTvUnpay.setText("");
        }

        // Values outside 0 to 3 leave the width and check mark as the reused view had them.
        switch (record.showCheck) {
            case 0:
                holder.mRlBody.getLayoutParams().width = checkedWidth;
                holder.mRlBody.requestLayout();
                holder.mIvCheck.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mIvCheck.setVisibility(View.GONE);
                holder.mRlBody.getLayoutParams().width = fullWidth;
                holder.mRlBody.requestLayout();
                break;
            case 2:
                expandItem(holder, record);
                break;
            case 3:
                collapseItem(holder, record);
                break;
        }
        holder.mRlRoot.setSelected(record.isCheck);
        // 课件
        holder.mTvCourseware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //课件的列表。
                CoursewareListActivity.start(context, record.type, record.record_id, record.nickname, cover, record.create_time,record.teacher_uid);
            }
        });
        // 交学费
        holder.mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopUpActivity.class);
                intent.putExtra("position", 1);
                // The top-up screen receives position 1 here, while the one-to-one list passes 0.
                fragment.startActivity(intent);
            }
        });
        return view;
    }
}
