/*
 * Fills the end-of-class summary shown to a student: the feed's image and message, the teacher's
 * nickname, and a billing block with cost, discount, unpaid amount, course length, watch time and
 * a courseware button. onViewCreated hides the unpaid line, then binds the three held models in
 * order, writing the billing block last so its own-view branch can overwrite the nickname. Amounts
 * are divided by 100 and turned into coin strings by formatCoins and formatPrice, and localized
 * templates are filled through fillPlaceholder. The courseware button opens the courseware list
 * only when both the feed item and the teacher are present.
 */
package com.cyvaza.android.live.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CoursewareListActivity;

import java.math.BigDecimal;

import unnamed.ServerConfig;
import unnamed.CourseBillingInfo;
import unnamed.DynamicItem;
import unnamed.ImageMessage;
import unnamed.ImageHelper;
import unnamed.UserInfoEntity;
import unnamed.AppHelper;
import unnamed.CurrentUser;

public class LiveFinishStudentFragment extends CoreFragment {
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.follow_btn)
    TextView followBtn;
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
    @BindView(R.id.join_low_group_btn)
    TextView joinLowGroupBtn;
    @BindView(R.id.join_low_group_btn_layout)
    RelativeLayout joinLowGroupBtnLayout;
    @BindView(R.id.courseware_btn)
    TextView coursewareBtn;
    @BindView(R.id.courseware_btn_layout)
    RelativeLayout coursewareBtnLayout;

    private UserInfoEntity teacherInfo;
    private CourseBillingInfo finishInfo;
    private DynamicItem feedItem;

    /**
     * Chooses the own-view branch in bindFinishInfo: total price label, the current user's
     * nickname and no watch-time line.
     */
    private boolean isSelf = false;
    private boolean isViewCreated = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_live_finish_student_layout, container, false);
    }

    /**
     * Drops the fraction for whole numbers, else rounds half-up to two decimals: 3.0 gives "3",
     * and 2.5 gives "2.5" because the rounded BigDecimal is turned back into a double.
     */
    public String formatPrice(double price) {
        if ((price - (int) price) == 0) {
            return String.valueOf((int) price);
        }
        BigDecimal bigDecimal = new BigDecimal(price);
        return String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        // The unpaid line starts hidden; bindFinishInfo shows it only in the branches that fill
        // it.
        hideUnPayCost();
        bindAll();
    }

    /**
     * Replaces every "[content]" in the template place with tem, so "[content] min" with "45"
     * gives "45 min". Returns null when the template is empty or has no marker.
     */
    private String fillPlaceholder(String tem, String place) {
        if (!TextUtils.isEmpty(place) && place.contains("[content]")) {
            return place.replace("[content]", tem);
        }
        return null;
    }

    public void showTeacher(UserInfoEntity teacherInfo) {
        if (teacherInfo != null) {
            nickName.setText(teacherInfo.getNickname());
        }
    }

    private void hideUnPayCost() {
        unPayCost.setVisibility(View.GONE);
    }

    private void bindFeedItem(DynamicItem feedItem) {
        if (feedItem != null) {
            // Nothing is drawn unless both the feed item and its image message exist. The icon
            // loads only for a non-empty image name, joined to the configured user image base URL
            // with a slash.
            ImageMessage imageMsgBO = feedItem.imageMsgBO;
            if (imageMsgBO != null) {
                if (!TextUtils.isEmpty(imageMsgBO.image)) {
                    ImageHelper.loadImage(AppHelper.getContext(), userIcon, ServerConfig.config.userImageUrl + "/" + imageMsgBO.image);
                }
                content.setText(imageMsgBO.msg);
            }
        }
    }

    /**
     * Divides by 100, then picks the plural unit for values of 2 or more: 250 becomes "2.5" with
     * the plural string, 200 becomes "2" plural, and 150 becomes "1.5" with the singular.
     */
    public String formatCoins(double coins) {
        coins = coins / 100;
        if (coins >= 2) {
            return String.format("%s%s", formatPrice(coins), AppHelper.getString(R.string.live_learning_coins));
        }
        return String.format("%s%s", formatPrice(coins), AppHelper.getString(R.string.live_learning_coin));
    }

    private void bindFinishInfo(CourseBillingInfo finishInfo) {
        if (finishInfo != null) {
            costLayout.setVisibility(View.VISIBLE);
            if (isSelf) {
                // 自己
                costType.setText(R.string.live_living_finish_total_price);
                deleteLineView.setVisibility(View.GONE);
                nickName.setText(CurrentUser.getNickname());
                deleteLineView.setVisibility(View.GONE);
                cost.setText(formatCoins(finishInfo.total_price));
                // The unpaid amount appears only when positive; otherwise the line stays hidden
                // from onViewCreated.
                if (finishInfo.unpay_price > 0) {
                    unPayCost.setVisibility(View.VISIBLE);
                    unPayCost.setText(fillPlaceholder(formatCoins(finishInfo.unpay_price), getString(R.string.live_living_finish_stu_un_get)));
                }
            } else {
                // 别人
                costType.setText(R.string.live_living_finish_stu_total_price);
                // A discount exists when the total is below the original price. The original goes
                // in cost with the strike line visible, and the discounted total goes in the
                // unpaid line, followed by the unpaid amount if there is one.
                if (finishInfo.total_price < finishInfo.original_price) {
                    // 有优惠
                    deleteLineView.setVisibility(View.VISIBLE);
                    String orign = formatCoins(finishInfo.original_price);
                    cost.setText(orign);
                    unPayCost.setVisibility(View.VISIBLE);
                    String discount = "";
                    // With nothing unpaid the total fills the whole template; otherwise the total
                    // is prefixed to the filled unpaid template.
                    if (finishInfo.unpay_price <= 0) {
                        discount = fillPlaceholder(formatCoins(finishInfo.total_price), getString(R.string.live_living_finish_stu));
                    } else {
                        discount = formatCoins(finishInfo.total_price) +
                                fillPlaceholder(formatCoins(finishInfo.unpay_price), getString(R.string.live_living_finish_stu_un_pay));
                    }
                    unPayCost.setText(discount);
                } else {
                    // 无优惠
                    deleteLineView.setVisibility(View.GONE);
                    cost.setText(formatCoins(finishInfo.total_price));
                    if (finishInfo.unpay_price > 0) {
                        unPayCost.setVisibility(View.VISIBLE);
                        unPayCost.setText(fillPlaceholder(formatCoins(finishInfo.unpay_price), getString(R.string.live_living_finish_stu_un_pay)));
                    }
                }
            }

            int course_total_duration = finishInfo.course_total_duration;
            // Values above 1 use the plural template; 0 and 1 use the singular.
            if (course_total_duration > 1) {
                totalTime.setText(fillPlaceholder(String.valueOf(course_total_duration), getString(R.string.live_living_finish_total_times)));
            } else {
                totalTime.setText(fillPlaceholder(String.valueOf(course_total_duration), getString(R.string.live_living_finish_total_time)));
            }
            int has_courseware = finishInfo.has_courseware;
            // Only the flag value 1 shows the courseware button; any other value hides it.
            if (has_courseware == 1) {
                coursewareBtnLayout.setVisibility(View.VISIBLE);
            } else {
                coursewareBtnLayout.setVisibility(View.GONE);
            }
            int duration = finishInfo.duration;
            // Shown by default, then hidden for the own view or a zero duration; durations above 1
            // use the plural template, while 1 or negative values use the singular.
            userWatchTimeTextview.setVisibility(View.VISIBLE);
            if (isSelf) {
                userWatchTimeTextview.setVisibility(View.GONE);
            } else {
                if (duration > 1) {
                    userWatchTimeTextview.setText(AppHelper.getFormattedString(R.string.live_live_finish_watch_time_txts, new Object[]{
                            String.valueOf(duration)
                    }));
                } else if (duration == 0) {
                    userWatchTimeTextview.setVisibility(View.GONE);
                } else {
                    userWatchTimeTextview.setText(AppHelper.getFormattedString(R.string.live_live_finish_watch_time_txt, new Object[]{
                            String.valueOf(duration)
                    }));
                }
            }
        }
    }

    private void bindAll() {
        // showTeacher sets the nickname before bindFinishInfo, so the own-view branch can replace
        // it with the current user's.
        bindFeedItem(feedItem);
        showTeacher(teacherInfo);
        bindFinishInfo(finishInfo);
    }

    @OnClick(R.id.courseware_btn)
    public void onClick() {
        // Both models are needed because the list opens with the feed's type, id, time and owner
        // plus the teacher's nickname and avatar.
        if (feedItem != null && teacherInfo != null) {
            CoursewareListActivity.start(getContext(), feedItem.type, feedItem.dynamic_id,
                    teacherInfo.getNickname(), teacherInfo.getAvatar(), feedItem.create_time, feedItem.owner_uid);
        }
    }
}
