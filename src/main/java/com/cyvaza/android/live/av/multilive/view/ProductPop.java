/*
 * A bottom popup anchored to the hosting activity's content view that sells coin packages and,
 * when a course is given, shows the share-reward and invite rows. Construction starts two requests
 * whose results are applied on the main thread. One fetches activity info and sets the visibility,
 * progress and reward text of the share and invite rows. The other fills the list with product
 * rows, and tapping a row opens a TopUpDialog at the same anchor. The share button fetches a
 * live-room path and opens a share panel whose ShareCallbackListener posts ShareSuccessEvent on
 * completion. While this popup is registered, onShareSuccess then fetches the share record, posts
 * the reward and reloads the share status.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.MProgressBar;
import com.cyvaza.android.live.common.view.NoScrollListView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityInfo;
import unnamed.ApiStatus;
import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.AuthPathInfo;
import unnamed.CourseApi;
import unnamed.CourseContent;
import unnamed.DensityUtil;
import unnamed.ItemListAdapter;
import com.alibaba.fastjson.JSON;
import unnamed.LiveInfo;
import unnamed.Logger;
import unnamed.Product;
import rx.functions.Action1;
import unnamed.ServerConfig;
import unnamed.ShareRecord;
import unnamed.ShareSuccessEvent;
import unnamed.ToastUtil;
import unnamed.TopUpDialog;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Bottom popup that lists coin packages and, when a course is given, the share and invite reward
 * rows. It subscribes with EventBus.getDefault().register(this) on construction and unsubscribes with c(this) on every
 * dismiss. show() subscribes again when needed, so onShareSuccess is delivered on every showing.
 */
public class ProductPop extends PopupWindow {
    /**
     * Inflated layout that ButterKnife binds into this popup's fields and that becomes the popup's
     * content.
     */
    private final View contentView;
    /**
     * The activity's content view. The popup is shown at its bottom, and each product row uses it
     * as the anchor for the top-up dialog.
     */
    private View anchorView;
    /**
     * One API instance serves every request this popup makes: activity info, products, share
     * record, invite path and live-room path.
     */
    private final CourseApi productApi;
    /**
     * Holds the caller's listener, because the internal dismiss listener set in the constructor
     * must stay in place to unregister from EventBus.
     */
    private PopupWindow.OnDismissListener dismissListener;
    private ProductListAdapter productAdapter;
    /**
     * The share panel opened most recently. A new share or invite result dismisses it before
     * replacing it, and hide() dismisses it as well.
     */
    private LiveOneKeyShare oneKeyShare;
    private LiveInfo course;
    /**
     * Parsed from course.course_content only when a course exists. Its image becomes the picture
     * in the share panel.
     */
    private CourseContent courseContent;

    @BindView(R.id.tv_share_coins)
    TextView mTvShareCoins;
    @BindView(R.id.mpb)
    MProgressBar mPb;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.iv_return)
    ImageView mIvReturn;
    @BindView(R.id.tv_invite_coins)
    TextView mTvInviteCoins;
    @BindView(R.id.tv_invite)
    TextView mTvInvite;
    @BindView(R.id.lv)
    NoScrollListView mLv;
    @BindView(R.id.divider_1)
    View mDivider1;
    @BindView(R.id.divider_2)
    View mDivider2;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.rl_share)
    RelativeLayout mRlShare;
    @BindView(R.id.ll_invite)
    LinearLayout mLlInvite;

    private Context context;
    /**
     * The context cast to CoreActivity. It shows and hides the loading indicator around the share
     * and invite requests.
     */
    private CoreActivity activity;

    public ProductPop(final Context context, LiveInfo course) {
        super(context);
        this.course = course;
        if (this.course != null) {
            // A null course leaves courseContent null and skips the share status request below.
            this.courseContent = JSON.parseObject(this.course.course_content, CourseContent.class);
        }
        this.productApi = new CourseApi();
        this.context = context;
        this.contentView = View.inflate(context, R.layout.live_pop_av_product, null);
        // The cast inside resolveAnchorView means the context passed in must be a CoreActivity, or
        // construction throws ClassCastException.
        anchorView = resolveAnchorView(context);
        // Views are bound before any request starts, so the result callbacks find their fields
        // already set.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // Color 0 gives a fully transparent background, so only the inflated layout is drawn.
        setBackgroundDrawable(new ColorDrawable(0));
        // A focusable popup receives key events, so the back key can dismiss it.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed height of 260 dp, converted to pixels for the current screen density.
        setHeight(DensityUtil.dp2px(this.context, 260f));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        if (this.course != null) {
            loadShareStatus();
        }
        loadProductList();
        //注册分享事件订阅
        EventBus.getDefault().register(this);
        // This calls super because the overridden setOnDismissListener only stores the listener.
        // The internal listener runs the caller's listener first and then unregisters, so no share
        // events reach a dismissed popup.
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                //反注册分享事件订阅
                EventBus.getDefault().unregister(ProductPop.this);
            }
        });
    }

    private View resolveAnchorView(Context context) {
        activity = (CoreActivity) context;
        return activity.getContentView();
    }

    /**
     * 获取分享和好友邀请的数据信息
     */
    private void loadShareStatus() {
        // Both callbacks touch views, so results are observed on the main thread. On error only a
        // log line is written and the rows keep their current visibility.
        productApi.getActivityInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ActivityInfo>() {
            @Override
            public void call(ActivityInfo activityInfo) {
                if (activityInfo != null) {
                    AppLog.logInfo(activityInfo.toString());
                    if (activityInfo.multilive_share_available == 1) {
                        mRlShare.setVisibility(View.VISIBLE);
                        mDivider1.setVisibility(View.VISIBLE);
                        // The bar's maximum is the cycle time. Progress is filled to that maximum
                        // once the share reward is finished, and otherwise shows unpayCount.
                        mPb.setMax(activityInfo.multilive_share_cycle_time);
                        // Money is divided by 100 using integer division, so 250 is shown as "2"
                        // followed by the coins string.
                        mTvShareCoins.setText((activityInfo.multilive_share_cycle_money / 100) + context.getString(R.string.live_coins) + "");
                        // A finished cycle hides the share button and shows the finish label in
                        // its place.
                        if (activityInfo.multilive_share_is_finished == 1) {//如果已领取
                            mTvShare.setVisibility(View.GONE);
                            mTvFinish.setVisibility(View.VISIBLE);
                            mPb.setProgress(activityInfo.multilive_share_cycle_time);
                        } else {
                            mTvShare.setVisibility(View.VISIBLE);
                            mTvFinish.setVisibility(View.GONE);
                            mPb.setProgress(activityInfo.multilive_share_unpayCount);
                            ToastUtil.logToast("已分享次数：" + activityInfo.multilive_share_unpayCount);
                        }
                    } else {
                        mRlShare.setVisibility(View.GONE);
                        mDivider1.setVisibility(View.GONE);
                    }
                    //有邀请好友才显示
                    if (activityInfo.account_invite_available == 1) {
                        mLlInvite.setVisibility(View.VISIBLE);
                        mDivider2.setVisibility(View.VISIBLE);
                        mTvInviteCoins.setText((activityInfo.account_invite_cycle_money / 100) + context.getString(R.string.live_coins) + "");
                    } else {
                        mLlInvite.setVisibility(View.GONE);
                        mDivider2.setVisibility(View.GONE);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.logInfo("请求商品活动失败");
            }
        });
    }


    /**
     * 获取多人直播商品列表
     */
    private void loadProductList() {
        // A null or empty product list leaves the list without a new adapter. A failed request is
        // only logged.
        productApi.getApplePayProducts().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Product>>() {
            @Override
            public void call(List<Product> products) {
                if (products != null && products.size() != 0) {
                    productAdapter = new ProductListAdapter(context, products);
                    mLv.setAdapter(productAdapter);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.logInfo("请求商品信息失败");
            }
        });
    }

    /**
     * 刷新分享的奖励金币数
     */
    private void refreshShareReward() {
        // Reached only from onShareSuccess. It depends on course being set for course_id.
        productApi.getShareRecord(course.course_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ShareRecord>() {
            @Override
            public void call(ShareRecord shareRecord) {
                if (shareRecord != null) {
                    Logger.debug("isFinish:" + shareRecord.is_finished);
                    AppLog.logInfo("增加了一条直播分享记录");
                    // The toast shows whole coins, so a get_money of 150 appears as 1.
                    ToastUtil.logToast("分享获得金币：" + shareRecord.get_money / 100);
                    if (shareRecord.get_money != 0) {
                        // The reward event is posted only when money was actually earned. It
                        // carries the raw get_money value, not the divided figure.
                        EventBus.getDefault().post(new ApiStatus(4, "", shareRecord.get_money));
                    }
                    // Reloading the share status updates the progress bar and can switch the row
                    // to its finished state after this share.
                    loadShareStatus();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                AppLog.logInfo("获取分享记录失败");
                AppLog.logInfo(throwable.getMessage());
            }
        });
    }


    public void show() {
        // Dismissing unregistered the popup, so showing it again must re-register. The
        // isRegistered check avoids registering twice, which EventBus rejects with an exception,
        // including on the first show right after construction.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Shown at the bottom of the activity's content view with no offset.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Any open share panel is closed first. dismiss() then runs the internal listener, which
     * notifies the caller and unregisters.
     */
    public void hide() {
        if (oneKeyShare != null) {
            oneKeyShare.dismiss();
        }
        dismiss();

    }

    @OnClick({R.id.tv_invite, R.id.tv_share, R.id.iv_return})
    public void onClick(View v) {
        // Both request branches read course fields, so they expect the popup to have been built
        // with a course.
        switch (v.getId()) {
            case R.id.tv_invite:
                ToastUtil.logToast("邀请");
                activity.showDefaultLoading();
                //获取邀请码地址
                productApi.getOauth2().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AuthPathInfo>() {
                    @Override
                    public void call(AuthPathInfo authPathInfo) {
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        // The previous panel is dismissed so that only one share panel is open at
                        // a time.
                        if (oneKeyShare != null) {
                            oneKeyShare.dismiss();
                        }
                        oneKeyShare = new LiveOneKeyShare(context, course.course_title, null,
                                AppHelper.getFormattedString(R.string.live_live_share_text, course.nickname, course.course_title), course.course_picture, authPathInfo);
                        oneKeyShare.setCollectorId(course.course_id);
                        oneKeyShare.show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        AppLog.logInfo("获取地址失败");
                        AppLog.logInfo(throwable.getMessage());
                    }
                });
                break;
            case R.id.tv_share:
                ToastUtil.logToast("分享");
                activity.showDefaultLoading(true);
                //直播的时候获取直播间地址
                productApi.createStaticLive(course.course_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        if (oneKeyShare != null) {
                            oneKeyShare.dismiss();
                        }

                        // Unlike the invite panel, this one uses the parsed course content image
                        // and ShareCallbackListener. That listener is the only thing here that
                        // leads to onShareSuccess.
                        oneKeyShare = new LiveOneKeyShare(context, course.course_title, ServerConfig.config.resBaseUrl + path,
                                AppHelper.getFormattedString(R.string.live_live_share_text, course.nickname, course.course_title), courseContent.image, new ShareCallbackListener());
                        oneKeyShare.setCollectorId(course.course_id);
                        oneKeyShare.show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        AppLog.logInfo("获取地址失败");
                    }
                });
                break;
            case R.id.iv_return:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 接收分享成功事件
     *
     * @param ssEvent ShareSuccessEvent 分享成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccess(ShareSuccessEvent ssEvent) {
        // Delivered on the main thread, and only while registered, which is between construction
        // or show() and the next dismiss.
        ToastUtil.showResToast(R.string.live_share_success);
        //如果分享成功那么多人直播获得金币也会增加，这里获取一次分享记录去获取一次金币。
        refreshShareReward();
    }


    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // Stores the caller's listener rather than replacing the internal one. The caller is
        // notified first, and then the popup unregisters.
        this.dismissListener = onDismissListener;
    }

    /**
     * One list row. Its two int fields hold the raw product values written by getView, and a tap
     * on the price hands them to a TopUpDialog.
     */
    class ProductItemView extends CoreView {
        @BindView(R.id.tv_coins)
        public TextView mTvCoins;
        @BindView(R.id.tv_cost)
        public TextView mTvCost;
        /**
         * Raw rmb_money of the bound product, before any division. It becomes the dialog's amount.
         */
        public int rmbMoney;
        /**
         * Raw bank_amount of the bound product. It becomes the dialog's payType.
         */
        public int bankAmount;

        public ProductItemView(Context context) {
            super(context);
        }

        @Override
        protected void setupViews() {

        }

        @Override
        protected void initData() {

        }

        @Override
        protected int getRootLayoutId() {
            return R.layout.live_product_item_view;
        }

        @OnClick({R.id.tv_cost})
        public void onClick(View view) {
            TopUpDialog topUpDialog = new TopUpDialog();
            topUpDialog.amount = rmbMoney;
            topUpDialog.payType = bankAmount;
            // Uses the popup's anchor view, so the dialog opens over the same activity content.
            topUpDialog.show(anchorView);
            AppLog.logInfo("here");
        }
    }

    class ProductListAdapter extends ItemListAdapter<Product> {
        public ProductListAdapter(Context context, List<Product> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and a new row view is created only when the list has none
            // to give.
            if (convertView == null) {
                convertView = new ProductItemView(context);
            }
            ProductItemView view = (ProductItemView) convertView;
            Product product = (Product) getItem(position);
            // Integer division drops the remainder: a bank_amount of 1050 shows "10" plus the
            // coins string, and a rmb_money of 600 shows "¥6".
            view.mTvCoins.setText(product.bank_amount / 100 + context.getString(R.string.live_coins) + "");
            view.mTvCost.setText("¥" + product.rmb_money / 100);
            // Both values are reassigned on every bind, because a recycled row may still hold a
            // previous product's values.
            view.rmbMoney = product.rmb_money;
            view.bankAmount = product.bank_amount;
            return convertView;
        }
    }

    /**
     * Static, with no reference to the popup. On completion it posts to the default EventBus, so
     * any registered ProductPop receives the event.
     */
    static class ShareCallbackListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int i) {
            AppLog.logInfo("分享取消");
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            AppLog.logInfo("分享成功");
            EventBus.getDefault().post(new ShareSuccessEvent());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            AppLog.logInfo("分享错误");
            // Failures are reported with the throwable's text and nothing is posted, so no reward
            // refresh happens.
            AppHelper.reportError("sharesdk_error", throwable.toString());
        }
    }
}
