/*
 * Renders one row of a wallet history list from one of three record types: a one-on-one trial
 * coupon, a live trade record or a trade order. Each bind method fills the avatar, title, detail
 * line, crown badges and signed amount. The trade and order paths then choose between two amount
 * fields: the primary field when there is neither an unpaid part nor a higher original price,
 * otherwise the second field beside a struck-through original price. setupViews puts the row back
 * into a blank state and is the fallback for null input. resetMargins zeroes the right margins of
 * the amount and unpaid labels.
 */
package com.cyvaza.android.live.wallet.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

import unnamed.AppHelper;
import unnamed.CurrentUser;
import unnamed.Coupon;
import unnamed.CrownUtils;
import unnamed.DensityUtil;
import unnamed.ImageHelper;
import unnamed.LiveTradeHistory;
import unnamed.MoneyFormatUtil;
import unnamed.ServerConfig;
import unnamed.TradeHistory;
import unnamed.VideoPathUtil;

/**
 * The annotated fields below are assigned by WalletMainHistoryItem_ViewBinding from the inflated
 * row and cleared again by its unbind, so every bind method here must run between those two
 * points.
 */
public class WalletMainHistoryItem extends CoreView {
    @BindView(R.id.center_wallet_main_list_item_avatar)
    ImageView centerWalletMainListItemAvatar;
    @BindView(R.id.center_wallet_main_list_item_title_tv)
    TextView centerWalletMainListItemTitleTv;
    @BindView(R.id.center_wallet_main_list_item_detail_tv)
    TextView centerWalletMainListItemDetailTv;
    /**
     * Tips icon; resetMargins and bindTransaction hide it, and nothing in this class makes it
     * visible.
     */
    @BindView(R.id.center_wallet_main_list_item_tips)
    ImageView centerWalletMainListItemTips;
    /**
     * Unpaid-remainder label; in the trade and order paths it is GONE whenever its text is empty,
     * and non-empty text moves the signed amount into the second amount field.
     */
    @BindView(R.id.center_wallet_main_list_item_needPay)
    TextView centerWalletMainListItemNeedPay;
    /**
     * Primary amount field; in the trade and order paths it holds text only when there is no
     * unpaid part and no higher original price, otherwise it is blanked and
     * centerWalletMainListItemAmount2 carries the amount.
     */
    @BindView(R.id.center_wallet_main_list_item_amount)
    TextView centerWalletMainListItemAmount;
    @BindView(R.id.wallet_layout)
    public RelativeLayout walletLayout;
    /**
     * Original price shown beside the second amount; setupViews gives it a strike-through paint
     * flag.
     */
    @BindView(R.id.center_wallet_main_list_item_origin_money)
    TextView centerWalletMainListItemOriginMoney;
    @BindView(R.id.center_wallet_main_list_item_amount2)
    TextView centerWalletMainListItemAmount2;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    /**
     * Dot that bindOrder shows when the order carries a repay message id.
     */
    @BindView(R.id.iv_wallet_dot)
    ImageView ivWalletDot;
    @BindView(R.id.iv_vip_student_qualify)
    ImageView ivVipStudentQualify;

    public WalletMainHistoryItem(Context context) {
        super(context);
    }

    public WalletMainHistoryItem(Context context, AttributeSet
            attrs) {
        super(context, attrs);
    }

    /**
     * Nothing to load here; every value comes in through the bind methods.
     */
    @Override
    protected void initData() {

    }

    /**
     * Layout resource this row is built from, handed to the base class through this override.
     */
    @Override
    protected int getRootLayoutId() {
        return R.layout.live_item_center_wallet_main_history;
    }

    /**
     * Hides the tips icon and sets the right margins of both amount labels and the unpaid label to
     * zero dp, removing any right margin the layout gave them. It is called first in bindOneOnOne,
     * last in bindTransaction, and after the two-argument bindOrder inside the one-argument
     * overload; the two-argument bindOrder on its own never calls it.
     */
    private void resetMargins() {
        centerWalletMainListItemTips.setVisibility(INVISIBLE);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) centerWalletMainListItemAmount.getLayoutParams();
        layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 0);
        centerWalletMainListItemAmount.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 =
                (RelativeLayout.LayoutParams) centerWalletMainListItemAmount2.getLayoutParams();
        layoutParams2.rightMargin = DensityUtil.dip2px(getContext(), 0);
        centerWalletMainListItemAmount2.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams1 =
                (RelativeLayout.LayoutParams) centerWalletMainListItemNeedPay.getLayoutParams();
        layoutParams1.rightMargin = DensityUtil.dip2px(getContext(), 0);
        centerWalletMainListItemNeedPay.setLayoutParams(layoutParams1);
    }

    /**
     * Blank state: cash icon, empty texts and hidden badges. bindTransaction and bindOrder call it
     * for null input and then return without binding anything else.
     */
    @Override
    protected void setupViews() {
        centerWalletMainListItemAvatar.setImageResource(R.drawable.live_cash);
        centerWalletMainListItemTitleTv.setText("");
        centerWalletMainListItemDetailTv.setText("");
        centerWalletMainListItemAmount.setText("");
        centerWalletMainListItemAmount2.setText("");
        centerWalletMainListItemNeedPay.setText("");
        centerWalletMainListItemOriginMoney.setText("");
        // OR keeps the existing paint flags and adds strike-through, so the original price reads
        // as crossed out; repeating the call leaves the flags unchanged.
        centerWalletMainListItemOriginMoney.setPaintFlags(centerWalletMainListItemOriginMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ivVip.setVisibility(INVISIBLE);
        ivVipStudentQualify.setVisibility(INVISIBLE);
        ivWalletDot.setVisibility(INVISIBLE);

    }

    /**
     * Binds a trial coupon for a one-on-one session; coupon must be non-null, since its fields are
     * read with no check.
     */
    public void bindOneOnOne(final Coupon coupon) {
        resetMargins();
        if (!TextUtils.isEmpty(coupon.avatar)) {
            // Loads the small variant of the avatar path; an empty or null avatar falls back to
            // the default drawable below.
            ImageHelper.loadLiveCoverNoAnim(getContext(), this.centerWalletMainListItemAvatar, VideoPathUtil.getSmallPicPath(coupon.avatar));

        } else {
            centerWalletMainListItemAvatar.setImageResource(R.drawable.live_default);
        }
        centerWalletMainListItemTitleTv.setText(coupon.nickname);
        CrownUtils.setCrownVisible(ivVip, coupon.vip_status, coupon.user_type);
        CrownUtils.setCrownVisibleWithLog(ivVipStudentQualify, coupon.had_superstudent_qualify, coupon.user_type);
        // The detail reads as a payment when the signed-in user owns the coupon, and as income for
        // anyone else.
        if (coupon.owner_uid == CurrentUser.getLoginUid()) {
            centerWalletMainListItemDetailTv.setText(AppHelper.getString(R.string.live_one_on_one_payment));
        } else {
            centerWalletMainListItemDetailTv.setText(AppHelper.getString(R.string.live_one_on_one_income));
        }
        // Coupon rows show a duration instead of money, e.g. duration 30 gives "30 " followed by
        // the minutes string and the trial coupon string, with no space between those two.
        centerWalletMainListItemAmount.setText(coupon.duration + " " + AppHelper.getString(R.string.live_minutes) + AppHelper.getString(R.string.live_trial_coupon));
        // Nulls clear the second amount, unpaid and original price labels left from any earlier
        // bind.
        centerWalletMainListItemAmount2.setText(null);
        centerWalletMainListItemNeedPay.setText(null);
        centerWalletMainListItemOriginMoney.setText(null);


    }

    /**
     * Binds a live trade record; payType 2 is treated as outgoing and any other value as incoming.
     * It builds the title, sign, colour and unpaid text first, then picks which amount field shows
     * the total.
     */
    public void bindTransaction(LiveTradeHistory liveTradeHistory) {
        if (liveTradeHistory == null) {
            setupViews();
            return;
        }
        centerWalletMainListItemTips.setVisibility(INVISIBLE);
        String txtAmount;
        // Incoming default colour; only the outgoing branch overrides it.
        int textColor = AppHelper.getColor(R.color.color00B87E);
        String txtNopay = "";
        String txtTit;
        centerWalletMainListItemAmount2.setText("");
        // Titles depend only on itemType: 2 is a reward, 1 is a gift, and any other value gives a
        // plain income line whose wording differs by direction.
        if (liveTradeHistory.payType == 2) {
            // outgoing
            if (liveTradeHistory.itemType == 2) {
                txtTit = getContext().getString(R.string.live_wallet_get_reward);
            } else if (liveTradeHistory.itemType == 1) {
                txtTit = getContext().getString(R.string.live_gift);
            } else {
                txtTit = getContext().getString(R.string.live_wallet_put_income);
            }
            txtAmount = "-";
            textColor = AppHelper.getColor(R.color.color33);
            // An unpaid part adds the no-pay label followed by the formatted unpay_price; the sign
            // is unchanged.
            if (liveTradeHistory.unpay_price > 0) {
                txtNopay = String.format("%s %s", getContext().getString(R.string.live_wallet_no_pay), MoneyFormatUtil.formatCoins(liveTradeHistory.unpay_price));
                txtAmount = "-";
            }
        } else {
            // incoming
            if (liveTradeHistory.itemType == 2) {
                txtTit = getContext().getString(R.string.live_wallet_get_reward);
            } else if (liveTradeHistory.itemType == 1) {
                txtTit = getContext().getString(R.string.live_gift);
            } else {
                txtTit = getContext().getString(R.string.live_wallet_get_income);
            }
            // Incoming records use the same no-pay label as outgoing ones, and both branches give
            // the "+" sign.
            if (liveTradeHistory.unpay_price > 0) {
                txtNopay = String.format("%s %s", getContext().getString(R.string.live_wallet_no_pay), MoneyFormatUtil.formatCoins(liveTradeHistory.unpay_price));
                txtAmount = "+";
            } else {
                txtAmount = "+";
            }
        }
        // Sign and formatted amount are joined with no space, e.g. an outgoing amount of 80 gives
        // "-" followed by formatCoins(80).
        txtAmount = String.format("%s%s", txtAmount, MoneyFormatUtil.formatCoins(liveTradeHistory.amount));
        centerWalletMainListItemDetailTv.setText(txtTit);
        centerWalletMainListItemAmount.setText(txtAmount);
        centerWalletMainListItemAmount.setTextColor(textColor);
        centerWalletMainListItemAmount2.setTextColor(textColor);
        centerWalletMainListItemNeedPay.setText(txtNopay);
        // Reward and gift rows get an orange detail line; every other itemType gets color99.
        if (liveTradeHistory.itemType == 1 || liveTradeHistory.itemType == 2) {
            centerWalletMainListItemDetailTv.setTextColor(AppHelper.getColor(R.color.colorOrange));
        } else {
            centerWalletMainListItemDetailTv.setTextColor(AppHelper.getColor(R.color.color99));
        }
        centerWalletMainListItemTitleTv.setText(liveTradeHistory.nickname);
        CrownUtils.setCrownVisible(ivVip, liveTradeHistory.vip_status, liveTradeHistory.user_type);
        CrownUtils.setCrownVisibleWithLog(ivVipStudentQualify, liveTradeHistory.had_superstudent_qualify, liveTradeHistory.user_type);
        if (!TextUtils.isEmpty(liveTradeHistory.avatar)) {
            ImageHelper.loadLiveCoverNoAnim(getContext(), this.centerWalletMainListItemAvatar, VideoPathUtil.getSmallPicPath(liveTradeHistory.avatar));
        } else {
            centerWalletMainListItemAvatar.setImageResource(R.drawable.live_default);
        }
        double originPrice = liveTradeHistory.original_price;
        // isSame starts true only when there is no unpaid text; a higher original price below also
        // clears it.
        boolean isSame = TextUtils.isEmpty(txtNopay);
        if (TextUtils.isEmpty(txtNopay)) {
            centerWalletMainListItemNeedPay.setVisibility(View.GONE);
        } else {
            centerWalletMainListItemNeedPay.setVisibility(View.VISIBLE);
        }
        // Example: amount 80 with original_price 100 and nothing unpaid shows the formatted 100 in
        // the original price label and moves the signed amount into
        // centerWalletMainListItemAmount2. An original price of 0, or one no higher than the
        // amount, leaves the label blank.
        if (originPrice > 0 && originPrice > liveTradeHistory.amount) {
            isSame = false;
            centerWalletMainListItemOriginMoney.setText(MoneyFormatUtil.formatCoins(originPrice));
        } else {
            centerWalletMainListItemOriginMoney.setText("");
        }
        // Only one of the two amount fields holds text afterwards, so the earlier setText on
        // centerWalletMainListItemAmount may be overwritten here.
        if (isSame) {
            centerWalletMainListItemAmount.setText(txtAmount);
            centerWalletMainListItemAmount2.setText("");
        } else {
            centerWalletMainListItemAmount.setText("");
            centerWalletMainListItemAmount2.setText(txtAmount);
        }

        // Runs after the binding so the row ends with the tips icon hidden and the right margins
        // at zero.
        resetMargins();
    }

    /**
     * Full, non-simple order bind followed by the margin reset that the two-argument form skips.
     */
    public void bindOrder(TradeHistory tradeHistory) {
        bindOrder(tradeHistory, false);
        resetMargins();
    }

    /**
     * Binds a trade order. order_src picks the title, the detail line, the title's left margin and
     * whether a fixed icon replaces the avatar. order.type picks the sign and colour, with 1 read
     * as incoming and any other value as outgoing. needSimple swaps some user titles for course
     * titles and drops the amount from the unpaid label. orderDescBO must be non-null for every
     * order_src except 99, which reads userDefined instead.
     */
    public void bindOrder(TradeHistory order, boolean needSimple) {
        if (order == null) {
            setupViews();
            return;
        }
        String txtDetail, txtTit = "";
        int txtColor = AppHelper.getColor(R.color.color00B87E);
        centerWalletMainListItemAmount2.setText("");
        // Both crowns start hidden. They are shown again only for order_src 3, and for 9, 12 and
        // 15 outside the simple form.
        ivVip.setVisibility(INVISIBLE);
        ivVipStudentQualify.setVisibility(INVISIBLE);

        if (!TextUtils.isEmpty(order.repay_message_id)) {
            ivWalletDot.setVisibility(VISIBLE);
        } else {
            ivWalletDot.setVisibility(INVISIBLE);
        }
        // smallImage marks sources whose avatar is set inside the switch, so the avatar loading
        // after it is skipped. paddLeft is the title's left margin in dp: 15 unless a case lowers
        // it to 5 for course titles.
        boolean smallImage = false;
        int paddLeft = 15;
        // Sources not listed fall to default with an empty title and detail, but still load
        // orderDescBO.avatar below.
        switch (order.order_src) {
            case 3:
                //1v1
                paddLeft = 15;
                //用户昵称（1v1）
                txtTit = order.orderDescBO.nickname;
                // The simple form shows a generic one-on-one label; otherwise type 2 reads as a
                // payment and any other type as income.
                if (needSimple) {
                    txtDetail = AppHelper.getString(R.string.live_singlelive);
                } else {
                    if (order.type == 2) {
                        txtDetail = AppHelper.getString(R.string.live_one_on_one_payment);
                    } else {
                        txtDetail = AppHelper.getString(R.string.live_one_on_one_income);
                    }
                }
                break;
            case 8:
                txtTit = order.orderDescBO.nickname;
                txtDetail = getContext().getString(R.string.live_gift);
                break;
            case 5:
                txtTit = order.orderDescBO.nickname;
                txtDetail = getContext().getString(R.string.live_wallet_get_reward);
                break;
            case 6:
                paddLeft = 5;
                // Course titles are wrapped in 《》 brackets, e.g. msg "Intro" gives 《Intro》.
                txtTit = String.format("《%s》", order.orderDescBO.courseContentBO.msg);
                txtDetail = getContext().getString(R.string.live_wallet_barrage);
                break;
            // Sources 9, 12 and 15 share one shape. The simple form titles the row with the course
            // and a 5 dp margin; the full form uses replay_other_nickname, and later its avatar
            // and crowns.
            case 9:
                if (needSimple) {
                    paddLeft = 5;
                    txtTit = String.format("《%s》", order.orderDescBO.courseContentBO.msg);
                } else {
                    txtTit = order.replay_other_nickname;
                    paddLeft = 15;
                }
                txtDetail = getContext().getString(R.string.live_wallet_replay);
                break;
            case 15:
                if (needSimple) {
                    paddLeft = 5;
                    txtTit = String.format("《%s》", order.orderDescBO.courseContentBO.msg);
                } else {
                    txtTit = order.replay_other_nickname;
                    paddLeft = 15;
                }
                txtDetail = getContext().getString(R.string.live_gift);
                break;
            case 2:
                //用户付费购买付费直播
                paddLeft = 5;
                txtTit = String.format("《%s》", order.orderDescBO.courseContentBO.msg);
                txtDetail = getContext().getString(R.string.live_live_lesson);
                break;
            case 12:
                if (needSimple) {
                    paddLeft = 5;
                    txtTit = String.format("《%s》", order.orderDescBO.courseContentBO.msg);
                } else {
                    txtTit = order.replay_other_nickname;
                    paddLeft = 15;
                }
                txtDetail = getContext().getString(R.string.live_wallet_replay_tips);
                break;
            case 10:
                //分享获得虎币
                smallImage = true;
                centerWalletMainListItemAvatar.setImageResource(R.drawable.live_share);
                txtTit = getContext().getString(R.string.live_bottom_share);
                txtDetail = getContext().getString(R.string.live_bottom_share_get_coin);
                break;
            case 11:
                //邀请好友获得虎币
                paddLeft = 15;
                // Only the simple form shows the invitation icon and names the friend in the
                // detail; the full form titles the row with that friend and loads their avatar
                // later.
                if (needSimple) {
                    smallImage = true;
                    centerWalletMainListItemAvatar.setImageResource(R.drawable.live_invitation);
                    txtTit = getContext().getString(R.string.live_invite);
                    txtDetail = String.format(getContext().getString(R.string.live_invite_friend_success), order.orderDescBO.nickname);
                } else {
                    txtTit = order.orderDescBO.nickname;
                    txtDetail = getContext().getString(R.string.live_invite_friend_get_coin);
                }
                break;
            case 13:
                //平台福利获得
                smallImage = true;
                centerWalletMainListItemAvatar.setImageResource(R.drawable.live_welfare);
                txtTit = getContext().getString(R.string.live_wallet_give);
                txtDetail = getContext().getString(R.string.live_wallet_boss_give);
                break;
            case 16:
                smallImage = true;
                centerWalletMainListItemAvatar.setImageResource(R.drawable.live_welfare);
                txtTit = getContext().getString(R.string.live_wallet_give);
                txtDetail = getContext().getString(R.string.live_wallet_bank_tips2);
                break;
            case 1:
                //充值
                paddLeft = 15;
                smallImage = true;
                centerWalletMainListItemAvatar.setImageResource(R.drawable.live_recharge);
                txtTit = getContext().getString(R.string.live_wallet_top_up);
                // recharge_type values 1 to 4 each map to one payment channel label; any other
                // value leaves the detail empty.
                if (order.orderDescBO.recharge_type == 1) {
                    txtDetail = getContext().getString(R.string.live_wallet_top_up_wechat);
                } else if (order.orderDescBO.recharge_type == 2) {
                    txtDetail = getContext().getString(R.string.live_wallet_top_up_paypal);
                } else if (order.orderDescBO.recharge_type == 3) {
                    txtDetail = getContext().getString(R.string.live_wallet_top_up_apple);
                } else if (order.orderDescBO.recharge_type == 4) {
                    txtDetail = getContext().getString(R.string.live_wallet_top_up_alipay);
                } else {
                    txtDetail = "";
                }
                break;
            case 4:
                paddLeft = 15;
                smallImage = true;
                centerWalletMainListItemAvatar.setImageResource(R.drawable.live_package);
                txtTit = getContext().getString(R.string.live_wallet_hongbao);
                txtDetail = getContext().getString(R.string.live_wallet_duihuan_hongbao);
                break;
            case 14:
                paddLeft = 15;
                txtTit = getContext().getString(R.string.live_vip_student);
                // type 1 fills live_became_your_vip_student and any other type fills
                // live_became_vip_student, both with orderDescBO.nickname.
                if (order.type == 1) {
                    txtDetail = String.format(getContext().getString(R.string.live_became_your_vip_student), order.orderDescBO.nickname);
                } else {
                    txtDetail = String.format(getContext().getString(R.string.live_became_vip_student), order.orderDescBO.nickname);
                }
                centerWalletMainListItemAvatar.setImageResource(R.drawable.live_super);
                smallImage = true;
                break;
            case 99:
                TradeHistory.UserDefined obj = order.userDefined;
                // Title and description come in a Chinese and an English form chosen by
                // AppHelper.isChinese; the picture path is appended to
                // ServerConfig.config.resBaseUrl.
                if (AppHelper.isChinese()) {
                    txtTit = obj.title_cn;
                    txtDetail = obj.describe_cn;
                } else {
                    txtTit = obj.title_en;
                    txtDetail = obj.describe_en;
                }
                ImageHelper.loadImage(getContext(), this.centerWalletMainListItemAvatar, ServerConfig.config.resBaseUrl + obj.picture);
                smallImage = true;
                break;
            default:
                txtDetail = "";

                break;
        }
        //金钱
        String txtNoPay;
        String txtAmount;
        // Example: type 2, amount 50, unpay_price 20 and needSimple false give "-" plus
        // formatCoins(50), and a no-pay label followed by a space and formatCoins(20). With
        // needSimple true the unpaid label is the bare no-pay string.
        String origin = MoneyFormatUtil.formatCoins(order.amount);
        // Incoming orders keep the green default colour and use the no-get label for an unpaid
        // part; outgoing ones switch to color33 and use the no-pay label.
        if (order.type == 1) {
            //+
            txtAmount = String.format("+%s", origin);
            if (order.unpay_price > 0) {
                txtNoPay = getContext().getString(R.string.live_wallet_no_get);
                if (!needSimple) {
                    txtNoPay = String.format("%s %s", txtNoPay, MoneyFormatUtil.formatCoins(order.unpay_price));
                }
            } else {
                txtNoPay = "";
            }
        } else {
            //-
            txtAmount = String.format("-%s", origin);
            txtColor = AppHelper.getColor(R.color.color33);
            if (order.unpay_price > 0) {
                txtNoPay = getContext().getString(R.string.live_wallet_no_pay);
                if (!needSimple) {
                    txtNoPay = String.format("%s %s", txtNoPay, MoneyFormatUtil.formatCoins(order.unpay_price));
                }
            } else {
                txtNoPay = "";
            }
        }
        // Avatar loading runs only for sources without a fixed icon. The simple form uses the user
        // avatar for 1v1 orders and the course image for the rest. The full form uses
        // replay_other_avatar for 9, 12 and 15, and the order's user avatar otherwise.
        if (!smallImage) {
            String tmpString = "";
            if (needSimple) {
                if (order.order_src == 3) {
                    tmpString = order.orderDescBO.avatar;
                } else {
                    tmpString = order.orderDescBO.courseContentBO.image;
                }
            } else if (order.order_src == 9 || order.order_src == 12 || order.order_src == 15) {
                tmpString = order.replay_other_avatar;
                CrownUtils.setCrownVisible(ivVip, order.orderDescBO.vip_status, order.orderDescBO.user_type);
                CrownUtils.setCrownVisibleWithLog(ivVipStudentQualify, order.orderDescBO.had_superstudent_qualify, order.orderDescBO.user_type);
            } else {
                tmpString = order.orderDescBO.avatar;
            }
            if (order.order_src == 3) {
                CrownUtils.setCrownVisible(ivVip, order.orderDescBO.vip_status, order.orderDescBO.user_type);
                CrownUtils.setCrownVisibleWithLog(ivVipStudentQualify, order.orderDescBO.had_superstudent_qualify, order.orderDescBO.user_type);
            }
            // An empty path loads the default drawable instead.
            if (!TextUtils.isEmpty(tmpString)) {
                ImageHelper.loadLiveCover(getContext(), this.centerWalletMainListItemAvatar, VideoPathUtil.getSmallPicPath(tmpString));
            } else {
                ImageHelper.loadImage(getContext(), this.centerWalletMainListItemAvatar, R.drawable.live_default);
            }
        }

        centerWalletMainListItemTitleTv.setText(txtTit);
        centerWalletMainListItemDetailTv.setText(txtDetail);
        centerWalletMainListItemAmount.setText(txtAmount);
        centerWalletMainListItemAmount.setTextColor(txtColor);
        centerWalletMainListItemAmount2.setTextColor(txtColor);
        centerWalletMainListItemNeedPay.setText(txtNoPay);
        // Applies paddLeft as the title's left margin, converted from dp to pixels by
        // DensityUtil.dip2px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerWalletMainListItemTitleTv.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), paddLeft);
        centerWalletMainListItemTitleTv.setLayoutParams(layoutParams);
        // Source 99 skips orderDescBO, so its original price counts as 0 and it never shows a
        // struck-through price.
        double originalPrice = order.order_src == 99 ? 0 : order.orderDescBO.original_price;
        setMoneyStyle(txtNoPay, originalPrice, txtAmount, order);
    }

    /**
     * Sets the unpaid label's visibility and chooses which amount field shows txtAmount. The
     * primary field is used only when txtNopay is empty and originPrice is not above order.amount;
     * otherwise a higher original price is shown and the amount moves to the second field. order
     * must be non-null. Example: txtNopay empty, originPrice 120 and amount 100 give
     * formatCoins(120) as the original price and txtAmount in amount2.
     */
    public void setMoneyStyle(String txtNopay, double originPrice, String txtAmount, TradeHistory order) {
        boolean isSame = TextUtils.isEmpty(txtNopay);
        if (TextUtils.isEmpty(txtNopay)) {
            centerWalletMainListItemNeedPay.setVisibility(View.GONE);
        } else {
            centerWalletMainListItemNeedPay.setVisibility(View.VISIBLE);
        }
        if (originPrice > 0 && originPrice > order.amount) {
            isSame = false;
            centerWalletMainListItemOriginMoney.setText(MoneyFormatUtil.formatCoins(originPrice));
        } else {
            centerWalletMainListItemOriginMoney.setText("");
        }
        if (isSame) {
            centerWalletMainListItemAmount.setText(txtAmount);
            centerWalletMainListItemAmount2.setText("");
        } else {
            centerWalletMainListItemAmount.setText("");
            centerWalletMainListItemAmount2.setText(txtAmount);
        }
    }
}
