/*
 * Screen for rating a session, run by a RatingPresenter in both directions. onCreate binds the
 * views and creates the presenter, passes it the launch intent, and asks it to load data. It then
 * forwards share, rating-change and tag clicks to the presenter. The presenter calls back through
 * the LiveChatView methods to fill text, visibility, labels and the share dialog. onDestroy
 * dismisses any share dialog, detaches the presenter and sets CoreService state to 1.
 */
package com.cyvaza.android.live.av.singlelive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.LabelEditText;
import com.cyvaza.android.live.common.view.LiveOneKeyShare;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.RatingBar;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import unnamed.AppHelper;
import unnamed.CoursePrice;
import unnamed.ImageHelper;
import unnamed.LiveChatView;
import unnamed.OptionItem;
import unnamed.RatingPresenter;
import com.zhy.view.flowlayout.TagAdapter;

/**
 * The rating screen, driven by the presenter through LiveChatView callbacks. Most callbacks set
 * the visibility or text of one particular widget.
 */
public class RatingActivity extends CoreActivity implements LiveChatView {
    @BindView(R.id.tb)
    TitleBar mTb;
    @BindView(R.id.tv_remind)
    TextView mTvRemind;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_unpay)
    TextView mTvUnpay;
    @BindView(R.id.tv_grade)
    TextView mTvGrade;
    @BindView(R.id.rb)
    RatingBar mRb;
    @BindView(R.id.tfl)
    TagFlowLayout mTfl;
    @BindView(R.id.tv_later)
    TextView mTvLater;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.let)
    LabelEditText mLet;
    @BindView(R.id.tv_discount)
    TextView mTvDiscount;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.iv_vip_student_qualify)
    ImageView mIvVipStudentQualify;

    /**
     * Created in onCreate. onDestroy null-checks it before detaching.
     */
    private RatingPresenter presenter;
    /**
     * Holds the share dialog currently shown, if any. showShareDialog replaces it and onDestroy
     * dismisses it.
     */
    private LiveOneKeyShare shareDialog;

    /**
     * Starts from the application context through AppHelper. The three extras end up in the
     * presenter through initData(getIntent()), so their keys have to match what it reads.
     */
    public static void launch(String teacherId, String recordId, CoursePrice livePreBillBO) {
        // livePreBillBO goes in as an extra, so CoursePrice must be a type putExtra accepts, such
        // as Serializable or Parcelable.
        Intent intent = new Intent(AppHelper.getContext(), RatingActivity.class);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("live_bill_bo", livePreBillBO);
        intent.putExtra("record_id", recordId);
        AppHelper.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_rating);
        // Views are bound before the presenter exists, so view fields are already set for any
        // callback it makes during initData or loadData.
        ButterKnife.bind(this);
        initPresenter();
        loadData();
        bindListeners();
    }

    private void initPresenter() {
        presenter = new RatingPresenter();
        // The view is attached before initData and loadData, so the presenter has a view to call
        // back into during both.
        presenter.attachView(this);
        // 数据
        presenter.initData(getIntent());
    }

    private void loadData() {
        // 数据
        presenter.loadData();
    }

    private void bindListeners() {
        //点击分享课程
        mTb.setOnRightImgEventClickListener(new TitleBar.OnRightImgEventClickListener() {
            @Override
            public void onRightImgEventClick() {
                presenter.shareCourse();
            }
        });

        // 更新用户的最终评分
        mRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int ratingCount) {
                // Every change of the rating bar is pushed to the presenter as an int count;
                // nothing is stored in the activity.
                presenter.setRating(ratingCount);
            }
        });

        // label选择改变
        mTfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the position is passed on, so the presenter must index the same labels
                // array it gave to showOptions.
                presenter.selectLabel(position);
                return true;
            }
        });
    }


    @Override
    public void setRemind(SpannableStringBuilder stringBuilder) {
        mTvRemind.setText(stringBuilder);
    }



    @Override
    public void showShareDialog(String recordId, String liveHighlightPicUrl, String duration, String courseTitle, long shareTimeStamp, int courseType) {
        // Any earlier dialog is dismissed first, so repeated share taps leave at most one dialog
        // open.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        // The timestamp is passed to OptionItem as a decimal string.
        OptionItem optionItem = new OptionItem(recordId, courseTitle, String.valueOf(shareTimeStamp), duration);
        shareDialog = new LiveOneKeyShare(this, recordId, liveHighlightPicUrl, null, courseTitle, 3, optionItem);
        shareDialog.show();
    }

    @Override
    public void showOptions(String[] labels) {

        // Each call installs a new adapter, replacing earlier labels. Each tag is inflated with
        // mTfl as parent but not attached, so it gets the flow layout's layout params.
        mTfl.setAdapter(new TagAdapter<String>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(RatingActivity.this).inflate(R.layout.live_tv_evaluation_label, mTfl, false);
                tv.setText(s);
                return tv;
            }
        });
        // The tag area becomes visible here, when options arrive.
        mTfl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMaxLabelCount(int count) {
        mLet.setMaxLabelCount(count);
    }

    @Override
    public void setTeacherName(SpannableStringBuilder name) {
        mTvGrade.setText(name);
    }

    @Override
    public void setShowReturn(boolean showReturn) {
        mTb.setShowReturn(showReturn);
    }

    @Override
    public void setUnpaidVisibility(int visibility) {
        mTvUnpay.setVisibility(visibility);
    }

    @Override
    public void setVipVisibility(int visibility) {
        mIvVip.setVisibility(visibility);
    }

    @Override
    public void setDuration(String duration) {
        mTvDuration.setText(duration);
    }

    @Override
    public void setQualifyVisibility(int visibility) {
        mIvVipStudentQualify.setVisibility(visibility);
    }

    @Override
    public void setCost(String cost) {
        mTvCost.setText(cost);
    }

    @Override
    public void setUnpaid(String unpaid) {
        mTvUnpay.setText(unpaid);
    }

    @Override
    public void setAvatar(String avatarUrl) {
        ImageHelper.loadLiveCover(this, mIvAvatar, avatarUrl);
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, so the presenter gets a UI context, not the application
        // context.
        return this;
    }

    @Override
    public void addLabel(String label) {
        mLet.addLabel(label);
    }

    @Override
    public void showDiscountPrice(String price) {
        mTvDiscount.setText(price);
        // The discount view is made visible together with its text.
        mTvDiscount.setVisibility(View.VISIBLE);
    }

    @Override
    public String getLabels() {
        // Selected labels are read back from the LabelEditText as one string, for the presenter to
        // use when needed.
        return mLet.getLabelString();
    }

    @Override
    public void strikeThroughCost() {
        // The strike-through flag is OR-ed into the existing paint flags so other flags stay set.
        // Nothing in this class clears it.
        mTvCost.setPaintFlags(mTvCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }


    @OnClick({R.id.tv_later, R.id.tv_commit})
    public void onClick(View view) {
        // "Later" just behaves like back, with no commit. "Commit" leaves submission to the
        // presenter.
        switch (view.getId()) {
            case R.id.tv_later:
                onBackPressed();
                break;
            case R.id.tv_commit:
                presenter.commit();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (presenter != null) {
            // The presenter is detached before the activity is torn down, so it stops holding this
            // view.
            presenter.detachView();
        }
        CoreService.setState(1);
        super.onDestroy();
    }
}
