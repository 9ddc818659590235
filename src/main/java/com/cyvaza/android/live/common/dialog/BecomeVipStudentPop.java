/*
 * Shows a full-screen popup that offers a paid VIP-student membership for one teacher. The
 * constructor binds the views, colours the teacher's nickname in the title, disables the pay
 * button and calls loadProduct. loadProduct fetches the teacher's product, stores it in product,
 * enables the pay button and shows each perk row whose count is positive. Tapping pay runs pay(),
 * which does nothing until product is set; it then buys the membership, notifies the PayListener
 * and preloads the group chat, or on failure maps the HTTP code to a toast, a dismissal or the
 * top-up screen. Results are observed on the main thread, so the callbacks can update views
 * directly.
 */
package com.cyvaza.android.live.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;

import java.io.IOException;

import unnamed.AppHelper;
import unnamed.BuyVipStudent;
import unnamed.ContactStore;
import unnamed.CurrentUser;
import unnamed.GroupApi;
import rx.functions.Action1;
import unnamed.Logger;
import unnamed.ProductInfo;
import unnamed.ToastUtil;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 购买超级会员券弹窗
 **/
public class BecomeVipStudentPop extends PopupWindow {

    /**
     * Bound by ButterKnife.bind in the constructor and set back to null by the binding's unbind,
     * which is why the async callbacks null-check these views before touching them.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_free_coin)
    TextView mTvFreeCoin;
    @BindView(R.id.tv_10m_coupon)
    TextView mTv10mCoupon;
    @BindView(R.id.tv_30m_coupon)
    TextView mTv30mCoupon;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_no)
    TextView mTvNo;
    @BindView(R.id.tv_valid)
    TextView mTvValid;
    @BindView(R.id.ll_free_coin)
    LinearLayout mLlFreeCoin;
    @BindView(R.id.ll_10m_coupon)
    LinearLayout mLl10mCoupon;
    @BindView(R.id.ll_30m_coupon)
    LinearLayout mLl30mCoupon;

    /**
     * Used for strings, colours and for starting TopUpActivity on a code 306 failure.
     */
    private Context context;
    private long teacherId;
    private GroupApi repository;
    /**
     * Null until loadProduct succeeds; pay() is a no-op while it is null.
     */
    private ProductInfo product;
    /**
     * Optional; every call site null-checks it.
     */
    private PayListener listener;

    public BecomeVipStudentPop(Context context, String teacherNickname, long teacherId) {
        super(context);
        this.context = context;
        this.teacherId = teacherId;
        repository = new GroupApi();

        // Inflating with a null root ignores the layout root's own size, so the popup's width and
        // height are set explicitly below.
        View view = View.inflate(context, R.layout.live_dialog_become_vip_student, null);
        // Must run before any m* view field is used in the rest of the constructor.
        ButterKnife.bind(this, view);
        setContentView(view);
        setFocusable(true);
        // A semi-transparent black background; with MATCH_PARENT width and height it dims the
        // whole screen behind the card.
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        String whosVipStudent = context.getString(R.string.live_become_whos_vip_student, teacherNickname);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(whosVipStudent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorOrange));
        // Colours only the first occurrence of the nickname, e.g. the nickname "Li" found at index
        // 5 is coloured over the range 5 to 7.
        int indexOf = whosVipStudent.indexOf(teacherNickname);
        spannableStringBuilder.setSpan(colorSpan, indexOf, indexOf + teacherNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTitle.setText(spannableStringBuilder);

        // Placeholder state until the product arrives: validity 0, "loading" on the pay button,
        // and the button disabled.
        mTvValid.setText(this.context.getString(R.string.live_become_vip_student_explaint7, 0));
        mTvPay.setText(this.context.getString(R.string.loading));
        mTvPay.setEnabled(false);

        // Asynchronous; the views are filled in later by the success callback on the main thread.
        loadProduct();
    }

    // 提前加载群组聊天记录
    private void preload(String groupId) {
        // onLoaded is empty, so nothing here reacts when loading finishes; the call only starts
        // loading the conversation ahead of time.
        ContactStore.getInstance().loadConversation(groupId, new ContactStore.Callback() {
            @Override
            public void onLoaded() {

            }
        });
    }

    // 支付获取群组
    private void pay() {
        if (product != null) {
            ToastUtil.logToast("正在支付");
            // Disabling the button blocks a second purchase request while one is in flight; the
            // success path never re-enables it.
            mTvPay.setEnabled(false);
            mTvPay.setText(R.string.live_paying);
            // Buys for the logged-in user from this teacher; results are delivered on the main
            // thread so the view updates below are allowed.
            repository.buyProduct(CurrentUser.getLoginUid(), teacherId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        public void onSuccess(BuyVipStudent object) {
                            Logger.log(" *** 支付超级学员成功：" + object);
                            ToastUtil.showToast(context.getString(R.string.live_paid_successfully));
                            // 关注数 +1
                            CurrentUser.setAttentionCount(CurrentUser.getAttentionCount() + 1);
                            if (mTvPay != null) {
                                // The price is in hundredths and is divided as an integer, so a
                                // price of 1999 is shown as 19.
                                mTvPay.setText(context.getString(R.string.live_pay_coins, product.price / 100));
                            }
                            if (listener != null) {
                                // object may be null; the listener is still called, just with
                                // null.
                                ToastUtil.logToast("群组ID：" + (object != null ? object.group_id : null));
                                listener.onSuccess(object);
                            }
                            if (object != null) {
                                preload(object.group_id);
                            }
                        }

                        @Override
                        public void call(Object o) {
                            // The raw Action1 passes an Object, which is cast here; a value of any
                            // other type would throw ClassCastException.
                            onSuccess((BuyVipStudent) o);
                        }
                    }, new Action1() {
                        public void onFailure(Throwable error) {
                            Logger.log("支付超级学员失败：" + error.toString());
                            if (mTvPay != null) {
                                mTvPay.setText(context.getString(R.string.live_pay_coins, product.price / 100));
                                mTvPay.setEnabled(true);
                            }
                            // HTTP failures pass the server's code to the listener before the
                            // switch picks a reaction.
                            if (error instanceof HttpException) {
                                HttpException httpException = (HttpException) error;
                                int code = httpException.code;
                                if (listener != null) {
                                    listener.onError(code, error);
                                }
                                // 801 and 802 close the popup. 306 opens the top-up screen but
                                // leaves the popup showing with pay re-enabled. Any other code
                                // reaches only the listener, with no toast.
                                switch (code) {
                                    case 801:
                                        ToastUtil.showToast(context.getString(R.string.live_this_teacher_is_not_activate));
                                        dismiss();
                                        break;
                                    case 802:
                                        ToastUtil.showToast(context.getString(R.string.live_vip_student_no_need_to_buy));
                                        dismiss();
                                        break;
                                    case 306:
                                        ToastUtil.showToast(context.getString(R.string.live_no_money));
                                        Intent recharge = new Intent(BecomeVipStudentPop.this.context, TopUpActivity.class);
                                        context.startActivity(recharge);
                                        break;
                                }
                            } else {
                                if (listener != null) {
                                    // -1 marks a failure that carries no HTTP code, such as a
                                    // network IOException.
                                    listener.onError(-1, error);
                                }
                                ToastUtil.showToast(AppHelper.getString(R.string.live_payment_failed));
                            }
                        }

                        @Override
                        public void call(Object o) {
                            onFailure((Throwable) o);
                        }
                    });
        }
    }

    /**
     * Returns this so it can be chained, e.g. new BecomeVipStudentPop(ctx, name,
     * id).setListener(l).showAt(parent).
     */
    public BecomeVipStudentPop setListener(PayListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each call sends a new request; on success it replaces product and re-renders the price and
     * perk rows.
     */
    public void loadProduct() {
        repository.getTeacherPrice(teacherId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public void onSuccess(ProductInfo object) {
                        // Views are null after unbind; if they are, or the result is null, product
                        // stays null and the pay button stays disabled.
                        if (object != null && mTvValid != null && mTvPay != null) {
                            product = object;
                            mTvValid.setText(context.getString(R.string.live_become_vip_student_explaint7, product.valid_time));
                            mTvPay.setText(context.getString(R.string.live_pay_coins, product.price / 100));
                            mTvPay.setEnabled(true);
                            // 免费赠币
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorf84f18));
                            // present_money is in hundredths like price; the row is only ever made
                            // visible here and nothing hides it again.
                            if (product.present_money > 0) {
                                String show = context.getString(R.string.live_become_vip_student_explaint2, product.present_money / 100);
                                String other = context.getString(R.string.live_unlimited_usage);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(show + other);
                                // The span runs from the end of show to the end of the combined
                                // text, e.g. a show of length 10 plus a suffix of length 6 colours
                                // the range 10 to 16.
                                spannableStringBuilder.setSpan(colorSpan, show.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTvFreeCoin.setText(spannableStringBuilder);
                                mLlFreeCoin.setVisibility(View.VISIBLE);
                            }
                            // 10分钟券
                            int coupon10m = product.coupon_10min_number;
                            if (coupon10m > 0) {
                                // A count of 1 picks the singular string, and 2 or more picks the
                                // plural one.
                                String show = context.getString(coupon10m > 1 ? R.string.live_become_vip_student_explaint4_p : R.string.live_become_vip_student_explaint4_s, coupon10m);
                                String other = context.getString(R.string.live_only_available_with_this_teacher);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(show + other);
                                spannableStringBuilder.setSpan(colorSpan, show.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTv10mCoupon.setText(spannableStringBuilder);
                                mLl10mCoupon.setVisibility(View.VISIBLE);
                            }
                            // 30分钟券
                            int coupon30m = product.coupon_30min_number;
                            if (coupon30m > 0) {
                                String show = context.getString(coupon30m > 1 ? R.string.live_become_vip_student_explaint5_p : R.string.live_become_vip_student_explaint5_s, coupon30m);
                                String other = context.getString(R.string.live_only_available_with_this_teacher);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(show + other);
                                spannableStringBuilder.setSpan(colorSpan, show.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTv30mCoupon.setText(spannableStringBuilder);
                                mLl30mCoupon.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onSuccess((ProductInfo) o);
                    }
                }, new Action1() {
                    public void onFailure(Throwable error) {
                        Logger.log("请求老师价格失败：" + error.toString());
                        // Only IOException shows a toast; any failure changes the button text, and
                        // the button stays disabled from the constructor.
                        if (error instanceof IOException) {
                            ToastUtil.showToast(context.getString(R.string.live_fail_to_load_super_product));
                        }
                        if (mTvPay != null) {
                            mTvPay.setText(R.string.live_loading_failed);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onFailure((Throwable) o);
                    }
                });
    }

    // 防止如果父容器页面已经被销毁，而弹窗却还没来得及销毁时抛出 WindowManager$BadTokenException
    public void showAt(View parent) {
        // A null parent means the popup is simply not shown.
        if (parent != null) {
            try {
                // A BadTokenException is swallowed, leaving the popup unshown.
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            } catch (WindowManager.BadTokenException e) {

            }
        }
    }

    /**
     * Both ids reach this method through the debounced click listeners set in the binding.
     */
    @OnClick({R.id.tv_pay, R.id.tv_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                pay();
                break;
            case R.id.tv_no:
                // Dismisses before calling onClose, so the listener already sees the popup
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            default:
        }
    }

    /**
     * Callbacks for the caller. onClose fires only from the "no" button, not from dismissals after
     * codes 801 or 802.
     */
    public interface PayListener {

        void onClose();

        void onSuccess(BuyVipStudent group);

        void onError(int code, Throwable error);
    }
}
