/*
 * Shows the user's own profile page: follow and fan counts, a new-fans marker, detail text, and
 * entries that open wallet, learning record, follow, fans, settings and edit screens. initViews
 * creates the CenterLogic and links the scroll layout to its inner scroll view; onResume then
 * hands the bound views to CenterLogic on each return to the screen. A layout listener sets the
 * collapsing header offset from measured view bottoms. Returning OK from the fans screen calls
 * readAllFans, which hides the new-fans marker on success.
 */
package com.cyvaza.android.live.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreFragment;
import com.cyvaza.android.core.util.DisplayUtils;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.AttentionActivity;
import com.cyvaza.android.live.center.activity.EditActivity;
import com.cyvaza.android.live.center.activity.FansActivity;
import com.cyvaza.android.live.center.activity.LearningRecordActivity;
import com.cyvaza.android.live.center.activity.SettingActivity;
import com.cyvaza.android.live.center.http.CenterAPI;
import com.cyvaza.android.live.center.presenter.CenterLogic;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.common.view.MScrollView;
import com.cyvaza.android.live.common.view.MScrollableLayout;
import com.cyvaza.android.live.wallet.activity.WalletActivity;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public  class CenterFragment extends CoreFragment {

    @BindView(R.id.center_sl)
    MScrollableLayout mSl;
    @BindView(R.id.center_sv)
    MScrollView mSv;
    @BindView(R.id.center_rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.self_center_header_iv_bg)
    ImageView mIvBg;
    @BindView(R.id.self_center_header_tv_attention)
    TextView mTvAttention;
    @BindView(R.id.self_center_header_tv_fans)
    TextView mTvFans;
    @BindView(R.id.self_center_header_tv_new_fans)
    TextView mTvNewFans;

    @BindView(R.id.center_ll_teacher)
    LinearLayout mLlTeacher;
    @BindView(R.id.center_teacher_tv_self_introduction_content)
    TextView mTvSelfIntroduction;
    @BindView(R.id.center_teacher_tv_label_content)
    TextView mTvLabel;
    @BindView(R.id.center_teacher_tv_teaching_direction_content)
    TextView mTvTeachingDirection;
    @BindView(R.id.center_teacher_tv_grade_content)
    TextView mTvGrade;

    @BindView(R.id.center_rl_wallet)
    RelativeLayout mRlWallet;
    @BindView(R.id.center_rl_learning_record)
    RelativeLayout mRlLearningRecord;


    @BindView(R.id.self_navigation_setting)
    ImageView mSetting;
    @BindView(R.id.self_navigation_edit)
    ImageView mEdit;



    @BindView(R.id.self_center_header_ll_attention)
    LinearLayout mLlAttention;
    @BindView(R.id.self_center_header_ll_fans)
    LinearLayout mLlFans;


    /**
     * Bottoms are in pixels relative to each view's parent and are captured on every layout pass;
     * mWindowHeight is the screen height read once in initViews.
     */
    private int mRlTopBottom;

    private int mSvBottom;
    private int mIvBgBottom;
    private int mWindowHeight;

    private CenterLogic mCenterLogic;

    @Override
    protected int getRootLayoutId() {
        return R.layout.live_fragment_center;
    }

    @Override
    protected void initViews(View rootView) {
        showDefaultLoading();
        // onResume uses this field, so initViews must run before the first onResume.
        mCenterLogic = new CenterLogic();
        mSl.getHelper().setCurrentScrollableContainer(mSv);

        mWindowHeight = DisplayUtils.getHeightPx(getActivity());

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so after returning from any screen opened by onClick the views are
        // handed to CenterLogic again to be filled.
        mCenterLogic.setUserInfo(this, mIvBg, mTvAttention, mTvFans, mTvNewFans, mTvSelfIntroduction, mTvLabel, mTvTeachingDirection, mTvGrade, mLlTeacher);
    }

    @Override
    protected void initListener() {

        // getView() returns the inflated root here. The listener is not removed in this class, so
        // it runs on every global layout pass and recomputes the header offset each time.
        ViewTreeObserver vto = getView().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {


                mRlTopBottom = mRlTop.getBottom();
                mSvBottom = mSv.getBottom();

                mIvBgBottom = mIvBg.getBottom();

                // Amount by which the content overflows the screen: inner scroll bottom plus top
                // bar bottom plus 50dp, minus screen height. Example: 1200 + 150 + 150 (50dp at 3x
                // density) - 1920 = -420, so no overflow.
                int intervalTop = mSvBottom + mRlTopBottom + DisplayUtils.dip2px(getContext(), 50) - mWindowHeight;


                // With overflow the offset shrinks by that amount but never drops below the top
                // bar's bottom; e.g. mSvBottom 2000 gives 380, and with mIvBgBottom 600 the offset
                // is max(220, 150) = 220.
                if (intervalTop > 0) {

                    mSl.setHeaderOffset(Math.max(mIvBgBottom - intervalTop, mRlTopBottom));

                } else {

                    mSl.setHeaderOffset(mIvBgBottom);
                    mSl.getMaxY();
                }

            }
        });


    }


    /**
     * Each id here is also wired by the generated binder; an id added to the annotation needs a
     * case below, or its click does nothing.
     */
    @OnClick({R.id.center_rl_wallet, R.id.center_rl_learning_record, R.id.self_center_header_ll_attention, R.id.self_center_header_ll_fans, R.id.self_navigation_setting, R.id.self_navigation_edit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_rl_wallet:
                startActivity(new Intent(getContext(), WalletActivity.class));
                break;
            case R.id.center_rl_learning_record:
                startActivity(new Intent(getContext(), LearningRecordActivity.class));
                break;
            case R.id.self_center_header_ll_attention://关注
                Intent attIntent = new Intent(getContext(), AttentionActivity.class);
                // The user id goes out as a string extra named data; + "" turns whatever getUid
                // returns into text.
                attIntent.putExtra("data", UserInfoUtils.getUid() + "");
                startActivity(attIntent);
                break;
            case R.id.self_center_header_ll_fans:

                Intent fasIntent = new Intent(getContext(), FansActivity.class);
                fasIntent.putExtra("data", UserInfoUtils.getUid() + "");
                // Request code 17 is the one onActivityResult checks; the fans screen is the only
                // one started for a result.
                startActivityForResult(fasIntent, 17);
                break;
            case R.id.self_navigation_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.self_navigation_edit:
                startActivity(new Intent(getContext(), EditActivity.class));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 17 clears the new-fans marker; cancelled returns and other
        // codes go straight to the superclass call.
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            Timber.e("更新新粉丝");
            readAllFans();





        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void readAllFans() {

        Observable<Void> observable = new CenterAPI().readAllFans();

        // The request runs on an IO thread and its callbacks on the main thread, which onNext
        // needs because it changes a view.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {

                    }

                                      @Override
                    public void onError(Throwable e) {

                        showDebugToast("变更已读失败");
                    }

                                @Override
                    public void onNext(Void someThing) {
                        // INVISIBLE keeps the marker's space in the layout, so hiding it does not
                        // shift the views around it.
                        mTvNewFans.setVisibility(View.INVISIBLE);
                        showDebugToast("变更已读成功");
                    }


                });

    }


}
