/*
 * Fills an end-of-session summary screen from three held values: a message with an optional image,
 * the teacher's profile, and a billing record whose prices are in hundredths of a coin. When the
 * view is created, the unpaid line is hidden and refreshViews writes the message, then the
 * teacher, then the billing record, so the billing step can overwrite the nickname. isTeacherView
 * switches the billing text between a teacher summary and a student summary with discount and
 * watch time. The courseware button opens the courseware list only when both the message and the
 * profile are present.
 */
package com.cyvaza.android.live.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;

import java.math.BigDecimal;

import unnamed.CurrentUser;
import unnamed.DynamicItem;
import unnamed.UserInfoEntity;
import unnamed.AppHelper;
import unnamed.ServerConfig;
import unnamed.ImageHelper;
import unnamed.ImageMessage;
import unnamed.CourseBillingInfo;

public class LiveFinishTeacherFragment extends CoreFragment {
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.cost_type)
    TextView costType;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.delete_line_view)
    View deleteLineView;
    @BindView(R.id.un_pay_cost)
    TextView unPayCost;
    @BindView(R.id.cost_layout)
    LinearLayout costLayout;
    @BindView(R.id.user_watch_time_textview)
    TextView userWatchTimeTextview;
    @BindView(R.id.courseware_btn)
    TextView coursewareBtn;
    @BindView(R.id.courseware_btn_layout)
    LinearLayout coursewareBtnLayout;

    private DynamicItem dynamicMsg;
    private UserInfoEntity userInfo;

    /**
     * Defaults to true, which selects the teacher summary in showCostInfo: total price, the
     * logged-in user's nickname and no watch time. False selects the student summary, which adds a
     * struck-through original price when discounted and a watch-time line.
     */
    private boolean isTeacherView = true;
    private CourseBillingInfo costInfo;

    private boolean viewCreated = false;

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_live_finish_teacher_layout, container, false);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Substitutes value for every "[content]" marker in the template real, e.g. value "2.5" in
     * "Total [content]" gives "Total 2.5". Returns null, not the template, when real is empty or
     * has no marker.
     */
    private String fillPlaceholder(String value, String real) {
        if (!TextUtils.isEmpty(real) && real.indexOf("[content]") != -1) {
            real = real.replace("[content]", value);
            return real;
        }
        return null;
    }

    private void hideUnPayCost() {
        unPayCost.setVisibility(View.GONE);
    }

    /**
     * The avatar URL is the server's user image base URL, a slash, then the image name, and it
     * loads only when a name is present. The message text is set whenever the image part exists,
     * even with no image; a null message or image part leaves the views as they were.
     */
    private void showDynamicMsg(DynamicItem msg) {
        if (msg == null) {
            return;
        }
        ImageMessage imageMsgBO = msg.imageMsgBO;

        if (imageMsgBO != null) {
            if (!TextUtils.isEmpty(imageMsgBO.image)) {
                ImageHelper.loadImage(AppHelper.getContext(), userIcon, ServerConfig.config.userImageUrl + "/" + imageMsgBO.image);
            }
            content.setText(imageMsgBO.msg);
        }
    }

    /**
     * A null record returns before costLayout is made visible, so the cost block keeps whatever
     * visibility the layout gave it.
     */
    private void showCostInfo(CourseBillingInfo costInfo) {
        if (costInfo == null) {
            return;
        }
        costLayout.setVisibility(View.VISIBLE);
        if (isTeacherView) {
            costType.setText(R.string.live_living_finish_total_price);
            deleteLineView.setVisibility(View.GONE);
            // Runs after showTeacher in refreshViews, so in the teacher summary the logged-in
            // user's nickname replaces the profile nickname.
            nickName.setText(CurrentUser.getNickname());
            deleteLineView.setVisibility(View.GONE);
            cost.setText(formatPrice(costInfo.total_price));
            if (costInfo.unpay_price > 0) {
                unPayCost.setVisibility(View.VISIBLE);
                String format = formatPrice(costInfo.unpay_price);
                String unGet = fillPlaceholder(format, getString(R.string.live_living_finish_stu_un_get));
                unPayCost.setText(unGet);
            }
        } else {
            costType.setText(R.string.live_living_finish_stu_total_price);
            // Discounted case: cost shows the original price with the strike line visible, and the
            // unpaid line carries the discounted total. For example, original 300 and total 200
            // show 3 coins struck through and 2 coins below it.
            if (costInfo.total_price < costInfo.original_price) {
                deleteLineView.setVisibility(View.VISIBLE);
                String format = formatPrice(costInfo.original_price);
                cost.setText(format);
                unPayCost.setVisibility(View.VISIBLE);
                String totalCostFormat = formatPrice(costInfo.total_price);
                String unPayCostFormat;
                // With nothing unpaid, the total goes into the paid template; otherwise the total
                // is followed by the unpaid amount inside the unpaid template.
                if (costInfo.unpay_price <= 0) {
                    unPayCostFormat = fillPlaceholder(totalCostFormat, getString(R.string.live_living_finish_stu));
                } else {
                    String unPayCost = formatPrice(costInfo.unpay_price);
                    unPayCostFormat = totalCostFormat + fillPlaceholder(unPayCost, getString(R.string.live_living_finish_stu_un_pay));
                }
                unPayCost.setText(unPayCostFormat);
            } else {
                deleteLineView.setVisibility(View.GONE);
                cost.setText(formatPrice(costInfo.total_price));
                if (costInfo.unpay_price > 0) {
                    unPayCost.setVisibility(View.VISIBLE);
                    String format = formatPrice(costInfo.unpay_price);
                    String unPayString = fillPlaceholder(format, getString(R.string.live_living_finish_stu_un_pay));
                    unPayCost.setText(unPayString);
                }
            }
        }

        int time = costInfo.course_total_duration;
        // Durations above 1 use the plural template, while 1, 0 and negative values use the
        // singular one.
        if (time > 1) {
            totalTime.setText(fillPlaceholder(String.valueOf(time), getString(R.string.live_living_finish_total_times)));
        } else {
            totalTime.setText(fillPlaceholder(String.valueOf(time), getString(R.string.live_living_finish_total_time)));
        }

        if (costInfo.has_courseware == 1) {
            coursewareBtnLayout.setVisibility(View.VISIBLE);
        } else {
            coursewareBtnLayout.setVisibility(View.GONE);
        }

        int duration = costInfo.duration;

        // Made visible first, then hidden for teachers. For students, 0 hides it, a value above 1
        // uses the plural format, and 1 or a negative value uses the singular format.
        userWatchTimeTextview.setVisibility(View.VISIBLE);
        if (isTeacherView) {
            userWatchTimeTextview.setVisibility(View.GONE);
        } else {
            if (duration > 1) {
                String text = AppHelper.getFormattedString(R.string.live_live_finish_watch_time_txts, String.valueOf(duration));
                userWatchTimeTextview.setText(text);
            } else {
                if (duration == 0) {
                    userWatchTimeTextview.setVisibility(View.GONE);
                } else {
                    String text = AppHelper.getFormattedString(R.string.live_live_finish_watch_time_txt, String.valueOf(duration));
                    userWatchTimeTextview.setText(text);
                }
            }
        }
    }

    /**
     * Each show step returns early on null, so any of the three fields may be missing. The order
     * matters because showCostInfo can overwrite the nickname that showTeacher set.
     */
    private void refreshViews() {
        showDynamicMsg(dynamicMsg);
        showTeacher(userInfo);
        showCostInfo(costInfo);
    }

    /**
     * Whole values return without a decimal point, e.g. 3.0 gives "3". Other values are rounded
     * half-up to two places and printed as a double, so trailing zeros drop: 1.5 gives "1.5", not
     * "1.50".
     */
    public String formatAmount(double price) {
        if ((price - (int) price) == 0) {
            return String.valueOf((int) price);
        }
        BigDecimal bigDecimal = new BigDecimal(price);
        //四舍五入
        double d = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        String s = String.valueOf(d);
        return s;
    }

    /**
     * Divides the raw amount by 100 and uses the plural coin string from 2 upward. 250 gives 2.5
     * with the plural string; 150 gives 1.5 and 100 gives 1, both with the singular one.
     */
    public String formatPrice(double value) {
        double tempValue = value / 100;
        String result;
        if (tempValue >= 2) {
            result = String.format("%s%s", formatAmount(tempValue), AppHelper.getString(R.string.live_learning_coins));
        } else {
            result = String.format("%s%s", formatAmount(tempValue), AppHelper.getString(R.string.live_learning_coin));
        }
        return result;
    }

    public void showTeacher(UserInfoEntity userInfo) {
        if (userInfo == null) {
            return;
        }
        nickName.setText(userInfo.getNickname());
    }


    @OnClick(R.id.courseware_btn)
    public void onClick() {
        // The message and the teacher profile both supply arguments for the courseware list, so if
        // either is missing the click does nothing.
        if (dynamicMsg == null || userInfo == null) {
            return;
        }
        CoursewareListActivity.start(getContext(), dynamicMsg.type, dynamicMsg.dynamic_id, userInfo.getNickname(), userInfo.getAvatar(), dynamicMsg.create_time, dynamicMsg.owner_uid);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        // Must run before refreshViews, because showCostInfo only ever makes the unpaid line
        // visible and never hides it.
        hideUnPayCost();
        refreshViews();
    }
}
