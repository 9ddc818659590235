/*
 * Binds one-to-one learning records to SingleLiveItem rows. Each row shows a language-dependent
 * date, an avatar with a default image, VIP and qualification badges, a pluralised duration,
 * prices, and the evaluate, courseware and pay buttons. showCheck chooses among the settled
 * layouts 0 and 1 and the animated shrink and grow 2 and 3. The animations share startWidth,
 * widthDelta and checkedWidth across rows and end by resetting every record. While the check mark
 * is shown or appearing, the evaluate and courseware buttons are disabled. An evaluate click on an
 * unrated record stores its position, and getSelectedItem later reads that record back.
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

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.singlelive.activity.RatingActivity;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;
import com.cyvaza.android.live.center.activity.EvaluateActivity;
import com.cyvaza.android.live.center.fragment.SingleLiveFragment;
import com.cyvaza.android.live.center.view.SingleLiveItem;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;

import java.util.Date;

/**
 * 一对一适配器
 */
public class SingleLiveAdapter extends ItemListAdapter<LearningRecord> {
    private SingleLiveFragment fragment;
    /**
     * Holds the position of the record last sent to the rating screen; it is 0 until any such
     * click.
     */
    private int clickedPosition;
    private int fullWidth; // 屏幕宽度
    private int startWidth; // 动画开始前宽度,第一次测量的值作为参考
    private int widthDelta;// 宽度变化差值
    private int checkedWidth; // 全部item预留checkBox时的宽度
    private Animation animation;

    public SingleLiveAdapter(SingleLiveFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // fullWidth is the screen width, and it is the body width a row gets when no check mark is
        // shown.
        fullWidth = DensityUtil.getScreenWidth(fragment.getActivity());
    }

    private void expandItem(final SingleLiveItem holder, final LearningRecord record) {
        final int checkWidth = holder.mIvCheck.getLayoutParams().width;
        holder.mRlBody.clearAnimation();
        animation = new Animation() {
            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                startWidth = width;
                // The delta is the check mark's width plus 9dp, minus room already free. Example:
                // screen 720, body 700, check width 40 and 9dp as 18px give 40 - 20 + 18 = 38, so
                // the body narrows to about 662.
                widthDelta = checkWidth - (fullWidth - startWidth) + DensityUtil.dp2px(AppHelper.getContext(), 9.0F);
                setDuration(400);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame does not set the width. It shows the check mark, stores the width
                // earlier frames left as checkedWidth, and moves every record to state 0 before
                // refreshing.
                if (interpolatedTime == 1) {
                    holder.mIvCheck.setVisibility(View.VISIBLE);
                    checkedWidth = holder.mRlBody.getLayoutParams().width;
                    for(int i = 0; i < items.size(); i++) {
                        LearningRecord item = items.get(i);
                        item.showCheck = 0;
                    }
                    notifyDataSetChanged();
                } else {
                    // Width falls linearly from startWidth by widthDelta over 400 ms.
                    holder.mRlBody.getLayoutParams().width = startWidth - (int) (widthDelta * interpolatedTime);
                    holder.mRlBody.requestLayout();
                }
            }
        };
        holder.mRlBody.startAnimation(animation);
    }

    private void collapseItem(final SingleLiveItem holder, final LearningRecord record) {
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
                // The growth covers exactly the gap to the screen width, for example 662 up to 720
                // is 58.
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

    public LearningRecord getSelectedItem() {
        // Returns the record at the position stored by the last evaluate click on an unrated
        // record, or position 0 before any such click.
        return getItem(clickedPosition);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // New rows are built with the application context rather than the adapter's context.
            view = new SingleLiveItem(AppHelper.getContext());
        } else {
            view = convertView;
        }
        final SingleLiveItem holder = (SingleLiveItem) view;
        final LearningRecord record = getItem(position);

        long time = record.create_time;
        // Chinese shows month and day with Chinese characters, and other languages get
        // month/day/year. In both cases create_time is read as epoch milliseconds.
        String timeStr = DateFormatter.format(new Date(time), AppHelper.isChinese() ? "MM月dd日 HH:mm" : "MM/dd/yyyy HH:mm");
        holder.mTvTime.setText(timeStr);

        // An empty picture shows the default drawable, and otherwise the small version of the
        // picture is loaded.
        if (TextUtils.isEmpty(record.picture)) {
            ImageHelper.loadImage(context, holder.mIvAvatar, R.drawable.live_default);
        } else {
            ImageHelper.loadLiveCover(context, holder.mIvAvatar, VideoPathUtil.getSmallPicPath(record.picture));
        }

        // vip_status is a boxed number read with intValue, and only 1 shows the badge.
        if (record.vip_status.intValue() == 1) {
            holder.mIvVip.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVip.setVisibility(View.GONE);
        }
        if (record.had_superstudent_qualify ==1){
            holder.mIvVipStudentQualify.setVisibility(View.VISIBLE);
        }else{
            holder.mIvVipStudentQualify.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(record.nickname)) {
            holder.mTvNickname.setText(record.nickname);
        } else {
            holder.mTvNickname.setText("");
        }

        if (record.evaluate_status == 0) {
            holder.mTvEvaluate.setText(AppHelper.getString(R.string.live_evaluate));
            holder.mTvEvaluate.setBackgroundResource(R.drawable.live_radius_orange_bg);
            // 评价
        } else {
            holder.mTvEvaluate.setText(AppHelper.getString(R.string.live_have_evaluation));
            holder.mTvEvaluate.setBackgroundResource(R.drawable.live_gray_bg);
        }

        // Only durations above 1 take the plural minutes string, so 0 and 1 both use the singular.
        holder.mTvDuration.setText(AppHelper.getFormattedString((record.duration > 1 ? R.string.live_total_minutes : R.string.live_total_minute), record.duration));

        // Amounts are stored in hundredths, so 250 becomes 2.5, and the plural string is chosen
        // only for amounts above 1.
        double price = record.price / 100.0;
        double totalPrices = record.original_price / 100.0;
        double unpayPrices = record.unpay_price / 100.0;

        holder.mTvPrice.setText(AppHelper.getFormattedString(totalPrices > 1 ? R.string.live_cost_learning_coins
                : R.string.live_cost_learning_coin, MoneyFormatUtil.formatNumber(totalPrices)));
        // A discount shows only when the original price is positive and higher than the paid one.
        // For example, original 300 and price 250 show 3 struck through next to 2.5.
        if (totalPrices > 0 && totalPrices > price) {
            holder.mTvDiscount.setText(AppHelper.getFormattedString(price > 1 ? R.string.live_cost_learning_coins
                    : R.string.live_cost_learning_coin, MoneyFormatUtil.formatNumber(price)));
            holder.mTvDiscount.setVisibility(View.VISIBLE);
            holder.mTvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.mTvDiscount.setVisibility(View.GONE);
            // Clearing all paint flags removes a strike-through left by a recycled row, and
            // anti-aliasing is then turned back on.
            holder.mTvPrice.getPaint().setFlags(0);
            holder.mTvPrice.getPaint().setAntiAlias(true);
        }

        // Any non-zero unpaid amount shows the pay button and the amount owed.
        if (record.unpay_price != 0) {
            holder.mTvPay.setVisibility(View.VISIBLE);
            holder.mTvUnpay.setText(AppHelper.getFormattedString(unpayPrices > 1 ? R.string.live_unpay_learning_coins
                    : R.string.live_unpay_learning_coin, MoneyFormatUtil.formatNumber(unpayPrices)));
        } else {
            holder.mTvPay.setVisibility(View.GONE);
            holder.mTvUnpay.setText("");
        }

        // States 0 and 2 disable evaluate and courseware while the check mark is shown or
        // appearing, and 1 and 3 enable them. Other values leave the reused view unchanged.
        switch (record.showCheck) {
            case 0:
                holder.mRlBody.getLayoutParams().width = checkedWidth;
                holder.mRlBody.requestLayout();
                holder.mIvCheck.setVisibility(View.VISIBLE);
                holder.mTvEvaluate.setEnabled(false);
                holder.mTvCourseware.setEnabled(false);
                break;
            case 1:
                holder.mIvCheck.setVisibility(View.GONE);
                holder.mRlBody.getLayoutParams().width = fullWidth;
                holder.mRlBody.requestLayout();
                holder.mTvEvaluate.setEnabled(true);
                holder.mTvCourseware.setEnabled(true);
                break;
            case 2:
                expandItem(holder, record);
                holder.mTvEvaluate.setEnabled(false);
                holder.mTvCourseware.setEnabled(false);
                break;
            case 3:
                collapseItem(holder, record);
                holder.mTvEvaluate.setEnabled(true);
                holder.mTvCourseware.setEnabled(true);
                break;
        }
        // 选中的状态
        holder.mRlRoot.setSelected(record.isCheck);
        // 评价
        holder.mTvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unrated record opens the rating screen for a result with request code 25,
                // carrying the price details as a CoursePrice. A rated record opens
                // EvaluateActivity with only its record id.
                if (record.evaluate_status == 0) {
                    // The position is stored before launching, so getSelectedItem returns this
                    // record afterwards.
                    clickedPosition = position;
                    CoursePrice price = new CoursePrice(record.duration, record.price, record.unpay_price,record.original_price);
                    Intent intent = new Intent(context, RatingActivity.class);
                    intent.putExtra("teacher_id", String.valueOf(record.teacher_uid));
                    intent.putExtra("live_bill_bo", price);
                    intent.putExtra("record_id", record.record_id);
                    intent.putExtra("type", 1);

                    fragment.startActivityForResult(intent, 25);
                } else {
                    // 已评价
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("record_id", record.record_id);
                    fragment.startActivity(intent);
                }
            }
        });
        // 课件
        holder.mTvCourseware.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoursewareListActivity.start(context, record.type, record.record_id, record.nickname, record.picture, record.create_time,record.teacher_uid);
            }
        });
        // 交费
        holder.mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TopUpActivity.class);
                // The top-up screen receives position 0 here, while the group-lesson list passes
                // 1.
                intent.putExtra("position", 0);
                fragment.startActivity(intent);
            }
        });
        return view;
    }
}
